/*
 * Reads one User from JSON with the Gson passed in; "user" is the name handed to
 * GsonResourceLoader.
 */
package com.ua.zenvenix.user;

import com.google.gson.Gson;
import com.ua.zenvenix.internal.GsonResourceLoader;

public class UserLoaderImpl extends GsonResourceLoader<User> {

    public UserLoaderImpl(Gson gson) {
        super(gson, User.class, "user");
    }
}
