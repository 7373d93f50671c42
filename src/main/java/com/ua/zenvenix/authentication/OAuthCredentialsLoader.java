/*
 * Reads OAuth2Credentials from JSON and names parse errors "credentials" in the exception message.
 */
package com.ua.zenvenix.authentication;

import com.google.gson.Gson;
import com.ua.zenvenix.internal.GsonResourceLoader;

public class OAuthCredentialsLoader extends GsonResourceLoader<OAuth2Credentials> {

    public OAuthCredentialsLoader(Gson gson) {
        super(gson, OAuth2Credentials.class, "credentials");
    }
}
