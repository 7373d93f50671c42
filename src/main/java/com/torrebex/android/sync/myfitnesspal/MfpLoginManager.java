/*
 * Wraps one PartnerAccount opened under the name myfitnesspal and passes every call straight to
 * it, so sign-in, sign-out and uploads all go through that single account.
 */
package com.torrebex.android.sync.myfitnesspal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrebex.android.model.Workout3;
import com.torrebex.android.partner.PartnerAccount;
import com.torrebex.android.partner.PartnerListener;

/**
 * MyFitnessPal: signed-in users get each saved workout's calories logged as exercise.
 */
public class MfpLoginManager {
    private final PartnerAccount account;

    public MfpLoginManager(Context context) {
        account = new PartnerAccount(context, "myfitnesspal");
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isLoggedIn() {
        return account.isSignedIn();
    }

    public void login(Activity activity, PartnerListener listener) {
        account.signIn(activity, listener);
    }

    public void logout() {
        account.signOut();
    }

    public void handleIntent(Intent intent) {
        account.acceptRedirect(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are ignored; any returned intent goes to acceptRedirect,
        // the same path handleIntent uses.
        account.acceptRedirect(data);
    }

    public void uploadResults(Workout3 workout) {
        account.upload(workout);
    }
}
