/*
 * Connects the app to Google Fit through a PartnerAccount named "googlefit", and keeps a separate
 * "user chose Google Fit" flag in LocalSettingsManager. connect signs in; on success it sets the
 * flag and reports to the callback. disconnect signs out and clears the flag. The sign-in redirect
 * only completes when the hosting activity forwards its result to onActivityResult.
 */
package com.torrebex.android.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.partner.PartnerAccount;
import com.torrebex.android.partner.PartnerCallback;

import java.net.ConnectException;
import java.nio.channels.AlreadyConnectedException;

/**
 * Google Fit as the health provider: once the user chose it, its sign-in is kept, saved workouts
 * are written to it and its steps are read back.
 */
public class GoogleFitProvider {
    /**
     * Settings key of the chosen flag; canSync treats only the exact value "true" as set.
     */
    private static final String CHOSEN = "GoogleFitConnected";

    private final PartnerAccount account;

    public GoogleFitProvider(Context context) {
        account = new PartnerAccount(context, "googlefit");
    }

    public boolean isConnected() {
        return account.isSignedIn();
    }

    /** A background connect only tries when the user chose Google Fit before. */
    public boolean canSync() {
        return "true".equals(LocalSettingsManager.getInstance().getString(CHOSEN));
    }

    public void setFitConnected(boolean connected) {
        if (connected) {
            LocalSettingsManager.getInstance().setString(CHOSEN, "true");
        } else {
            // Removing the key, rather than storing "false", leaves canSync false until the next
            // successful connect.
            LocalSettingsManager.getInstance().remove(CHOSEN);
        }
    }

    public void connect(Activity activity, final PartnerCallback callback, boolean autoResolve) throws ConnectException, AlreadyConnectedException {
        // This check runs before the chosen-flag check, so a signed-in account always gets
        // AlreadyConnectedException, even with no activity.
        if (isConnected()) {
            throw new AlreadyConnectedException();
        }
        // Refuses only when all three hold: no activity to show sign-in, no auto-resolve, and
        // Google Fit never chosen. With an activity, connect always goes on to sign in.
        if (activity == null && !autoResolve && !canSync()) {
            throw new ConnectException("Google Fit was not chosen");
        }
        account.signIn(activity, new com.torrebex.android.partner.PartnerListener() {
            @Override
            public void onSuccess() {
                setFitConnected(true);
                // The third argument is always 0 from this class, on success and on failure alike.
                if (callback != null) callback.onHealthResult(PartnerCallback.HealthService.GoogleFit, true, 0);
            }

            @Override
            public void onFailure() {
                if (callback != null) callback.onHealthResult(PartnerCallback.HealthService.GoogleFit, false, 0);
            }
        });
    }

    public void disconnect() {
        account.signOut();
        setFitConnected(false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on, whatever its request or result code.
        account.acceptRedirect(data);
    }

    public void syncFitData() {
        account.fetch("steps");
    }

    public void uploadWorkout(Workout3 workout) {
        account.upload(workout);
    }
}
