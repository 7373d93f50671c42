/*
 * Exposes the current Facebook access token as partner info: the token is the name, "facebook" the
 * description, and the app id the package name. It also signs out, and reads the signed-in user's
 * profile through a Graph "me" request. Every token read goes through currentToken, so all
 * accessors return null when the SDK is not initialized or no one is signed in.
 */
package com.torrebex.android.social.facebook;

import android.accounts.AccountsException;
import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.torrebex.android.partner.PartnerInfo;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.Logger;

import org.json.JSONObject;

/**
 * The user's Facebook sign-in, as a partner that can sign in to the account: its name is the
 * access token and its package name the Facebook app id, which is what the server checks.
 */
public class FacebookConnector implements PartnerInfo {

    private static FacebookConnector instance;

    public static synchronized FacebookConnector getInstance() {
        if (instance == null) {
            instance = new FacebookConnector();
        }
        return instance;
    }

    private static AccessToken currentToken() {
        // This guard avoids touching AccessToken before the SDK is initialized.
        return FacebookSdk.isInitialized() ? AccessToken.getCurrentAccessToken() : null;
    }

    public boolean isConnected() {
        AccessToken token = currentToken();
        return token != null && !token.isExpired();
    }

    /** Reads the signed-in user's profile, which pre-fills the sign-up form. */
    public void login(Activity activity, LoginResult result, final PEARAPIManager.SuccessCallback callback) throws AccountsException {
        AccessToken token = result != null ? result.getAccessToken() : null;
        // A missing or expired token throws before any request is made.
        if (token == null || token.isExpired()) {
            throw new AccountsException("No Facebook access token");
        }

        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject profile, GraphResponse response) {
                // A failed read still calls back, with an empty JSON object, so the caller always
                // gets onSuccess.
                if (profile == null) {
                    Logger.error("FacebookConnector", "Could not read the Facebook profile");
                    profile = new JSONObject();
                }
                callback.onSuccess(profile);
            }
        });
        Bundle parameters = new Bundle();
        // Only these four fields are requested, so the profile holds at most these keys besides
        // what the API adds.
        parameters.putString("fields", "email,gender,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void logout() {
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    public String getName() {
        AccessToken token = currentToken();
        return token != null ? token.getToken() : null;
    }

    @Override
    public String getDescription() {
        return "facebook";
    }

    @Override
    public String getPackageName() {
        AccessToken token = currentToken();
        return token != null ? token.getApplicationId() : null;
    }
}
