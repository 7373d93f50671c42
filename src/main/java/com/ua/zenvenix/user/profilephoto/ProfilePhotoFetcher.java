/*
 * Reads one UserProfilePhoto from JSON with the Gson passed in; "profile photo" is the name handed
 * to GsonResourceLoader.
 */
package com.ua.zenvenix.user.profilephoto;

import com.google.gson.Gson;
import com.ua.zenvenix.internal.GsonResourceLoader;

public class ProfilePhotoFetcher extends GsonResourceLoader<UserProfilePhoto> {

    public ProfilePhotoFetcher(Gson gson) {
        super(gson, UserProfilePhoto.class, "profile photo");
    }
}
