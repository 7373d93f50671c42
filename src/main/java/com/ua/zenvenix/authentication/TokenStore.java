package com.ua.zenvenix.authentication;

import com.google.gson.Gson;

/**
 * Loads the credentials of a token refresh answer.
 */
public class TokenStore extends OAuthCredentialsLoader {

    /**
     * Uses a new, plain Gson with no custom type adapters.
     */
    public TokenStore() {
        super(new Gson());
    }
}
