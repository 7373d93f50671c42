package com.ua.zenvenix.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ua.zenvenix.EntityList;
import com.ua.zenvenix.Reference;
import com.ua.zenvenix.UaException;
import com.ua.zenvenix.internal.AbstractEntityList;
import com.ua.zenvenix.internal.ResourceLoader;

import java.io.Reader;

public class UserListLoaderImpl implements ResourceLoader<EntityList<User>> {

    private final Gson gson;

    public UserListLoaderImpl(Gson gson) {
        this.gson = gson;
    }

    @Override
    public EntityList<User> load(Reference reference, Reader body) throws UaException {
        try {
            return gson.fromJson(body, UserList.class);
        } catch (JsonParseException e) {
            throw new UaException("Unreadable user list", e);
        }
    }

    static class UserList extends AbstractEntityList<User> {
        @Override
        protected String getResourcePath() {
            return "user";
        }
    }
}
