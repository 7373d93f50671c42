package com.torrebex.android.partners.samsung;

import android.accounts.AccountsException;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.torrebex.android.partner.PartnerInfo;

/**
 * The user's Samsung account sign-in, through the Samsung account app on the device. As a
 * partner its name is the access token and its package name this app's, the login id the server
 * checks with the Samsung account API server the sign-in names.
 */
public class SamsungConnectManager implements PartnerInfo {

    private static final String ACCOUNT_APP = "com.osp.app.signin";
    private static final String ACTION_ACCESS_TOKEN = "com.msc.action.samsungaccount.REQUEST_ACCESSTOKEN";

    /**
     * Created lazily under the class lock. The sign-in lives only in memory and is gone when the
     * process ends.
     */
    private static SamsungConnectManager instance;

    private String accessToken;
    private String apiUrl;
    private String packageName;

    public static synchronized SamsungConnectManager getInstance() {
        if (instance == null) {
            instance = new SamsungConnectManager();
        }
        return instance;
    }

    /** The request for an access token; throws when the device has no Samsung account app. */
    public Intent createLoginIntent(Activity activity) throws AccountsException {
        try {
            // A missing Samsung account app raises NameNotFoundException, turned into
            // AccountsException so callers handle one exception type.
            activity.getPackageManager().getPackageInfo(ACCOUNT_APP, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AccountsException("Samsung account is not available on this device");
        }
        // Kept here and again in handleResult because getPackageName, the login id, is read after
        // sign-in.
        packageName = activity.getPackageName();
        Intent intent = new Intent(ACTION_ACCESS_TOKEN);
        // Only the Samsung account app may answer this request.
        intent.setPackage(ACCOUNT_APP);
        intent.putExtra("client_id", packageName);
        intent.putExtra("progress_theme", "dark");
        return intent;
    }

    /** Takes the token from the sign-in's answer; throws when there is none. */
    public void handleResult(int resultCode, Activity activity, Intent data) throws AccountsException {
        String token = data != null ? data.getStringExtra("access_token") : null;
        // A cancelled result or one without a token also clears any earlier sign-in, so isLoggedIn
        // is false after the throw.
        if (resultCode != Activity.RESULT_OK || token == null) {
            logout();
            throw new AccountsException("Samsung account sign-in was not completed");
        }
        packageName = activity.getPackageName();
        accessToken = token;
        // Null when the answer names no API server.
        apiUrl = data.getStringExtra("api_server_url");
    }

    public boolean isLoggedIn() {
        return accessToken != null;
    }

    public void logout() {
        accessToken = null;
        apiUrl = null;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    @Override
    public String getName() {
        // The access token, or null when signed out.
        return accessToken;
    }

    @Override
    public String getDescription() {
        return "samsung";
    }

    @Override
    public String getPackageName() {
        return packageName;
    }
}
