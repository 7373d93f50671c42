/*
 * Wraps one PartnerAccount opened under the "fitbit" key and passes sign-in, sign-out, sign-in
 * answers and workout uploads straight to it. A steps reading fetched from that account is written
 * into the app's step count. isConnected reports the signed-in state that authorize and a later
 * redirect set.
 */
package com.torrebex.android.social.fitbit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.partner.BooleanCallback;
import com.torrebex.android.partner.PartnerAccount;
import com.torrebex.android.partner.PartnerListener;

import org.json.JSONObject;

/**
 * Fitbit: signed-in users get each saved workout logged, and their day's steps read back into the
 * account.
 */
public class FitbitConnector {
    private final PartnerAccount account;

    public FitbitConnector(Context context) {
        account = new PartnerAccount(context, "fitbit");
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isConnected() {
        return account.isSignedIn();
    }

    public void authorize(Activity activity, PartnerListener listener) {
        account.signIn(activity, listener);
    }

    public void disconnect() {
        account.signOut();
    }

    public void handleIntentCallback(Intent intent) {
        account.acceptRedirect(intent);
    }

    /**
     * The request and result codes are not read; the returned intent is handed on as the sign-in
     * redirect, the same way handleIntentCallback does it.
     */
    public void handleAuthResult(int requestCode, int resultCode, Intent data) {
        account.acceptRedirect(data);
    }

    /** Reads today's steps into the account; the callback tells whether any were read. */
    public void fetchStepsActivity(BooleanCallback callback) {
        JSONObject steps = account.fetch("steps");
        // A null answer, or one without a "steps" field, counts as nothing read, so no count is
        // saved and the callback gets false.
        boolean read = steps != null && steps.has("steps");
        if (read) {
            AccountManager.getInstance().saveStepCount(steps.optInt("steps"), AccountManager.StepPeriod.Day, AccountManager.StepSource.Wearable, true);
        }
        callback.onResult(read);
    }

    public void onSync(Workout3 workout) {
        account.upload(workout);
    }
}
