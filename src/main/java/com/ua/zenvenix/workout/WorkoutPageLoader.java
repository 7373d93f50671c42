/*
 * Reads a page of workouts into WorkoutListImpl, using a Gson that each instance creates from
 * GsonFactory rather than one passed in.
 */
package com.ua.zenvenix.workout;

import com.ua.zenvenix.internal.GsonResourceLoader;
import com.ua.zenvenix.net.json.GsonFactory;

/**
 * Reads a page of workouts.
 */
public class WorkoutPageLoader extends GsonResourceLoader<WorkoutList> {

    public WorkoutPageLoader() {
        super(GsonFactory.createGson(), WorkoutListImpl.class, "workout page");
    }
}
