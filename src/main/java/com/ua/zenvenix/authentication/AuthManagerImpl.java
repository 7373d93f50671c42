/*
 * Keeps the authenticator, executor and preferences handed to init. The fields stay null until
 * init is called.
 */
package com.ua.zenvenix.authentication;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;

public class AuthManagerImpl implements AuthManager {

    Authenticator authenticator;
    ExecutorService executor;
    SharedPreferences preferences;

    public void init(Authenticator authenticator, ExecutorService executor, SharedPreferences preferences) {
        this.authenticator = authenticator;
        this.executor = executor;
        this.preferences = preferences;
    }
}
