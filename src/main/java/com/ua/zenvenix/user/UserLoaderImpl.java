package com.ua.zenvenix.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ua.zenvenix.Reference;
import com.ua.zenvenix.UaException;
import com.ua.zenvenix.internal.ResourceLoader;

import java.io.Reader;

public class UserLoaderImpl implements ResourceLoader<User> {

    private final Gson gson;

    public UserLoaderImpl(Gson gson) {
        this.gson = gson;
    }

    @Override
    public User load(Reference reference, Reader body) throws UaException {
        try {
            return gson.fromJson(body, User.class);
        } catch (JsonParseException e) {
            throw new UaException("Unreadable user", e);
        }
    }
}
