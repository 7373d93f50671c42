package com.ua.zenvenix.authentication;

/**
 * Keeps the user's access token fresh.
 */
public interface TokenManager {
}
