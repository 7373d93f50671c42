package com.torrebex.android.partner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.pear.util.DateUtil;
import com.torrebex.android.pear.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import partnerweb.PartnerWebService;

/**
 * The user's sign-in to one partner service, which the partner connectors share: the access
 * token is kept in private preferences, a sign-in answers its listener once, and a sign-in that
 * ends in a browser comes back as the redirect "<package>://<partner>?access_token=...".
 */
public class PartnerAccount {
    private final Context context;
    private final String partner;
    /**
     * Listener of the sign-in in progress. A new signIn replaces it, so only the latest caller
     * hears the outcome.
     */
    private PartnerListener pending;

    public PartnerAccount(Context context, String partner) {
        this.context = context;
        this.partner = partner;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("partner_accounts", Context.MODE_PRIVATE);
    }

    public String getToken() {
        // One "<partner>_token" key per partner in the shared "partner_accounts" file; null means
        // signed out.
        return prefs().getString(partner + "_token", null);
    }

    public boolean isSignedIn() {
        return getToken() != null;
    }

    public void signIn(Activity activity, PartnerListener listener) {
        pending = listener;
        PartnerWebService.signIn(activity, partner, AccountManager.getInstance().getAccount().getEmail(), new PartnerWebService.SignInCallback() {
            @Override
            public void onResult(String accessToken) {
                finishSignIn(accessToken);
            }
        });
    }

    /**
     * Reached both from the web service callback and from acceptRedirect. A null token leaves any
     * stored token in place but reports failure.
     */
    private void finishSignIn(String accessToken) {
        if (accessToken != null) {
            prefs().edit().putString(partner + "_token", accessToken).apply();
        }
        // The listener is taken and cleared before it is called, so a second answer for the same
        // sign-in finds no listener and notifies nobody.
        PartnerListener listener = pending;
        pending = null;
        if (listener != null) {
            if (accessToken != null) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }
    }

    /** Takes a sign-in redirect meant for this partner; other intents are left alone. */
    public boolean acceptRedirect(Intent intent) {
        Uri uri = intent != null ? intent.getData() : null;
        // Scheme must equal this app's package name and host the partner name, both ignoring case.
        if (uri == null || !context.getPackageName().equalsIgnoreCase(uri.getScheme()) || !partner.equalsIgnoreCase(uri.getHost())) {
            return false;
        }
        // A matching redirect without access_token is still consumed (true) and reported as a
        // failure.
        finishSignIn(uri.getQueryParameter("access_token"));
        return true;
    }

    public void signOut() {
        prefs().edit().remove(partner + "_token").apply();
    }

    /** Hands the partner a workout's summary; false when it was not taken. */
    public boolean upload(Workout3 workout) {
        try {
            JSONObject activity = new JSONObject();
            activity.put("name", workout.getDisplayTitle());
            if (workout.getResultAt() != null) {
                activity.put("start_date", DateUtil.formatTimestamp(workout.getResultAt()));
            }
            activity.put("elapsed_time", workout.getDouble("duration"));
            activity.put("distance", workout.getDouble("distance"));
            activity.put("calories", workout.getInt("calories"));
            activity.put("type", workout.isBike() ? "Ride" : "Run");
            return upload(activity);
        } catch (JSONException e) {
            return false;
        }
    }

    /** Hands the partner a workout in the partner's own form; false when it was not taken. */
    public boolean upload(JSONObject activity) {
        // Without a stored token nothing is sent and nothing is logged.
        if (!isSignedIn()) {
            return false;
        }
        boolean taken = PartnerWebService.upload(partner, getToken(), activity);
        if (!taken) {
            Logger.error("PartnerAccount", partner + " did not take the workout");
        }
        return taken;
    }

    /** The partner's answer to a read, or null. */
    public JSONObject fetch(String what) {
        return isSignedIn() ? PartnerWebService.fetch(partner, getToken(), what) : null;
    }
}
