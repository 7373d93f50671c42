package com.ua.zenvenix.workout;

import android.content.Context;

/**
 * Where the workout manager keeps workouts of this device.
 */
public class WorkoutStore {

    final Context context;

    private WorkoutStore(Context context) {
        this.context = context;
    }

    /**
     * The only way to make a store; each call returns a new one.
     */
    public static WorkoutStore create(Context context) {
        return new WorkoutStore(context);
    }
}
