package com.torrebex.android.mmf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrebex.android.model.Workout3;
import com.torrebex.android.partner.PartnerAccount;
import com.torrebex.android.partner.PartnerListener;

/**
 * MapMyFitness: signed-in users get each saved workout uploaded to their workout log.
 */
public class MapMyFitnessManager {
    private final PartnerAccount account;

    public MapMyFitnessManager(Context context) {
        account = new PartnerAccount(context, "mapmyfitness");
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isLoggedIn() {
        return account.isSignedIn();
    }

    public void login2(Activity activity, PartnerListener listener) {
        account.signIn(activity, listener);
    }

    public void logout() {
        account.signOut();
    }

    public void onLoginResult(int requestCode, int resultCode, Intent data) {
        account.acceptRedirect(data);
    }

    public void uploadResults(Workout3 workout) {
        account.upload(workout);
    }
}
