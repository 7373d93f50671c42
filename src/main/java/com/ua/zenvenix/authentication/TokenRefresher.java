/*
 * Holds the client config, URL builder, credentials loader and auth manager that init hands in.
 * Each field is null until init runs.
 */
package com.ua.zenvenix.authentication;

import com.ua.zenvenix.internal.ClientConfig;
import com.ua.zenvenix.internal.ResourceLoader;
import com.ua.zenvenix.internal.net.UrlBuilder;

public class TokenRefresher {

    ClientConfig clientConfig;
    UrlBuilder urlBuilder;
    ResourceLoader<OAuth2Credentials> loader;
    AuthManager authManager;

    public void init(ClientConfig clientConfig, UrlBuilder urlBuilder, ResourceLoader<OAuth2Credentials> loader,
                     AuthManager authManager) {
        this.clientConfig = clientConfig;
        this.urlBuilder = urlBuilder;
        this.loader = loader;
        this.authManager = authManager;
    }
}
