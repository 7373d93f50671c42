package com.ua.zenvenix.authentication;

/**
 * Signs the client and its user in with the platform.
 */
public interface Authenticator {
}
