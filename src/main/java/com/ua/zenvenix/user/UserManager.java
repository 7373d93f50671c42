package com.ua.zenvenix.user;

/**
 * Reads and updates platform users.
 */
public interface UserManager {
}
