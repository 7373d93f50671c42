package com.ua.zenvenix.workout;

/**
 * Reads and uploads workouts.
 */
public interface WorkoutManager {
}
