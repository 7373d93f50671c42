/*
 * Keeps one PartnerAccount under the "strava" key and passes sign-in, sign-out, redirect handling
 * and workout upload straight to it. isAuthorized reports that account's signed-in state, which
 * authorize and the redirect set.
 */
package com.torrebex.android.sync.strava;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrebex.android.model.Workout3;
import com.torrebex.android.partner.PartnerAccount;
import com.torrebex.android.partner.PartnerListener;

/**
 * Strava: signed-in users get each saved workout uploaded as an activity.
 */
public class StravaManager {
    private final PartnerAccount account;

    public StravaManager(Context context) {
        account = new PartnerAccount(context, "strava");
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isAuthorized() {
        return account.isSignedIn();
    }

    public void authorize(Activity activity, PartnerListener listener) {
        account.signIn(activity, listener);
    }

    public void deauthorize() {
        account.signOut();
    }

    /**
     * The redirect intent that closes the sign-in is read here; onActivityResult below takes no
     * part in it.
     */
    public void handleIntent(Intent intent) {
        account.acceptRedirect(intent);
    }

    /** The sign-in answers through its redirect, not through an activity result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void uploadActivity(Workout3 workout) {
        account.upload(workout);
    }
}
