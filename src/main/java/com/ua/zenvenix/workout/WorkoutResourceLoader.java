package com.ua.zenvenix.workout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ua.zenvenix.Reference;
import com.ua.zenvenix.UaException;
import com.ua.zenvenix.internal.ResourceLoader;
import com.ua.zenvenix.net.json.GsonFactory;

import java.io.Reader;

/**
 * Reads a workout.
 */
public class WorkoutResourceLoader implements ResourceLoader<Workout> {

    private final Gson gson = GsonFactory.createGson();

    @Override
    public Workout load(Reference reference, Reader body) throws UaException {
        try {
            return gson.fromJson(body, WorkoutImpl.class);
        } catch (JsonParseException e) {
            throw new UaException("Unreadable workout", e);
        }
    }
}
