package com.ua.zenvenix.workout;

/**
 * Reads a workout's summary: the workout without its time series.
 */
public class WorkoutSummaryLoader extends WorkoutResourceLoader {
}
