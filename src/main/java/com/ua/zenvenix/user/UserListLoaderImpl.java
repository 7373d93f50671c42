/*
 * Reads a list of users with Gson into UserList, the concrete list class whose resource path is
 * "user".
 */
package com.ua.zenvenix.user;

import com.google.gson.Gson;
import com.ua.zenvenix.EntityList;
import com.ua.zenvenix.internal.AbstractEntityList;
import com.ua.zenvenix.internal.GsonResourceLoader;

public class UserListLoaderImpl extends GsonResourceLoader<EntityList<User>> {

    public UserListLoaderImpl(Gson gson) {
        super(gson, UserList.class, "user list");
    }

    /**
     * Gson is given this concrete class for the list, so it has a type it can instantiate.
     */
    static class UserList extends AbstractEntityList<User> {
        @Override
        protected String getResourcePath() {
            return "user";
        }
    }
}
