package com.ua.zenvenix.authentication;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ua.zenvenix.Reference;
import com.ua.zenvenix.UaException;
import com.ua.zenvenix.internal.ResourceLoader;

import java.io.Reader;

public class OAuthCredentialsLoader implements ResourceLoader<OAuth2Credentials> {

    private final Gson gson;

    public OAuthCredentialsLoader(Gson gson) {
        this.gson = gson;
    }

    @Override
    public OAuth2Credentials load(Reference reference, Reader body) throws UaException {
        try {
            return gson.fromJson(body, OAuth2Credentials.class);
        } catch (JsonParseException e) {
            throw new UaException("Unreadable credentials", e);
        }
    }
}
