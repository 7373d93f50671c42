package com.ua.zenvenix.user.profilephoto;

/**
 * Reads and uploads users' profile photos.
 */
public interface ProfilePhotoManager {
}
