package com.ua.zenvenix.authentication;

/**
 * Holds the user's session with the platform.
 */
public interface AuthManager {
}
