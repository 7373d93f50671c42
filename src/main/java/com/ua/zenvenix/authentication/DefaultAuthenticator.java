/*
 * Holds the client's id and secret, its config, a URL builder, a loader of OAuth2 credentials and
 * an Android context. The constructor sets each of them once, since every field is final.
 */
package com.ua.zenvenix.authentication;

import android.content.Context;

import com.ua.zenvenix.internal.ClientConfig;
import com.ua.zenvenix.internal.ResourceLoader;
import com.ua.zenvenix.internal.net.UrlBuilder;

public class DefaultAuthenticator implements Authenticator {

    final String clientId;
    final String clientSecret;
    final ClientConfig clientConfig;
    final UrlBuilder urlBuilder;
    final ResourceLoader<OAuth2Credentials> oauthLoader;
    final Context context;

    public DefaultAuthenticator(String clientId, String clientSecret, ClientConfig clientConfig, UrlBuilder urlBuilder,
                                ResourceLoader<OAuth2Credentials> oauthLoader, Context context) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.clientConfig = clientConfig;
        this.urlBuilder = urlBuilder;
        this.oauthLoader = oauthLoader;
        this.context = context;
    }
}
