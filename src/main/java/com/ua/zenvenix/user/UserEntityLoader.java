/*
 * Gives UserLoaderImpl's Gson reading of a User under the EntityLoader interface as well.
 */
package com.ua.zenvenix.user;

import com.google.gson.Gson;
import com.ua.zenvenix.internal.EntityLoader;

public class UserEntityLoader extends UserLoaderImpl implements EntityLoader<User> {

    public UserEntityLoader(Gson gson) {
        super(gson);
    }
}
