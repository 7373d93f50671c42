package com.ua.zenvenix.workout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ua.zenvenix.Reference;
import com.ua.zenvenix.UaException;
import com.ua.zenvenix.internal.ResourceLoader;
import com.ua.zenvenix.net.json.GsonFactory;

import java.io.Reader;

/**
 * Reads a page of workouts.
 */
public class WorkoutPageLoader implements ResourceLoader<WorkoutList> {

    private final Gson gson = GsonFactory.createGson();

    @Override
    public WorkoutList load(Reference reference, Reader body) throws UaException {
        try {
            return gson.fromJson(body, WorkoutListImpl.class);
        } catch (JsonParseException e) {
            throw new UaException("Unreadable workout page", e);
        }
    }
}
