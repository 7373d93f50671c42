/*
 * Declares the account and subscription service contract: connecting through an Activity or with a
 * token, handling the Activity result, getting tokens and auth headers per subscription period,
 * signing out, fetching records and syncing a region. Results come back through EventListener or
 * the two nested callback types.
 */
package com.torrebex.android.managers;

import android.app.Activity;
import android.content.Intent;

import java.util.Date;
import java.util.List;

public interface AuthService {
    /**
     * Reports subscription state, expiry date and period together with an error value, so one
     * callback carries both outcomes.
     */
    public interface SyncCallback {
        public void onSubscriptionStatus(boolean option, Date expireDate, StoreManager.SubscriptionPeriod period, Error authError);
    }

    public interface StringListCallback {
        public void onResult(List<String> orders, Error error);
    }

    public int connect(Activity activity, StoreManager.SubscriptionPeriod period, EventListener listener);

    public int connectWithToken(Activity activity, String token, EventListener listener);

    public String handleActivityResult(int requestCode, int resultCode, Intent intent);

    public String getToken(StoreManager.SubscriptionPeriod period);

    public void signOut(Activity activity);

    public void fetchRecords(SyncCallback callback, StringListCallback stringListCallback);

    public void sync(String region, EventListener listener);

    public String getAuthHeader(StoreManager.SubscriptionPeriod period);
}
