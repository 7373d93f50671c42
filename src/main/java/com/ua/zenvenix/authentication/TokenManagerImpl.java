/*
 * Keeps the TokenRefresher it was built with, in a final field.
 */
package com.ua.zenvenix.authentication;

public class TokenManagerImpl implements TokenManager {

    final TokenRefresher tokenRefresher;

    public TokenManagerImpl(TokenRefresher tokenRefresher) {
        this.tokenRefresher = tokenRefresher;
    }
}
