package com.ua.zenvenix.user.profilephoto;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ua.zenvenix.Reference;
import com.ua.zenvenix.UaException;
import com.ua.zenvenix.internal.ResourceLoader;

import java.io.Reader;

public class ProfilePhotoFetcher implements ResourceLoader<UserProfilePhoto> {

    private final Gson gson;

    public ProfilePhotoFetcher(Gson gson) {
        this.gson = gson;
    }

    @Override
    public UserProfilePhoto load(Reference reference, Reader body) throws UaException {
        try {
            return gson.fromJson(body, UserProfilePhoto.class);
        } catch (JsonParseException e) {
            throw new UaException("Unreadable profile photo", e);
        }
    }
}
