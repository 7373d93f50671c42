/*
 * Configures GsonResourceLoader with GsonFactory's Gson, WorkoutImpl as the concrete class and
 * "workout", so Workout reads decode as WorkoutImpl.
 */
package com.ua.zenvenix.workout;

import com.ua.zenvenix.internal.GsonResourceLoader;
import com.ua.zenvenix.net.json.GsonFactory;

/**
 * Reads a workout.
 */
public class WorkoutResourceLoader extends GsonResourceLoader<Workout> {

    public WorkoutResourceLoader() {
        super(GsonFactory.createGson(), WorkoutImpl.class, "workout");
    }
}
