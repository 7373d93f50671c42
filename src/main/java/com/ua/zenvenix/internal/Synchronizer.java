package com.ua.zenvenix.internal;

import android.content.Context;

import com.ua.zenvenix.authentication.AuthManager;
import com.ua.zenvenix.authentication.TokenManager;
import com.ua.zenvenix.internal.net.UrlBuilder;

/**
 * Holds what a manager needs to send its stored changes to the platform: the client, the urls,
 * the loader of the answers, and the auth and token managers.
 */
public class Synchronizer<T> {

    /**
     * Package-private so code in this package reads the fields directly; all are set once, in the
     * constructor.
     */
    final Context context;
    final ClientConfig clientConfig;
    final UrlBuilder urlBuilder;
    final ResourceLoader<T> loader;
    final AuthManager authManager;
    final TokenManager tokenManager;

    public Synchronizer(Context context, ClientConfig clientConfig, UrlBuilder urlBuilder,
                        ResourceLoader<T> loader, AuthManager authManager) {
        // tokenManager stays null here, so code using it from this synchronizer has to allow for
        // null.
        this(context, clientConfig, urlBuilder, loader, authManager, null);
    }

    public Synchronizer(Context context, ClientConfig clientConfig, UrlBuilder urlBuilder,
                        ResourceLoader<T> loader, AuthManager authManager, TokenManager tokenManager) {
        this.context = context;
        this.clientConfig = clientConfig;
        this.urlBuilder = urlBuilder;
        this.loader = loader;
        this.authManager = authManager;
        this.tokenManager = tokenManager;
    }
}
