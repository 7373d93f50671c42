/*
 * Time-series entry carrying a step count at its offset.
 */
package com.ua.zenvenix.workout;

public interface WorkoutStepsEntry extends BaseTimeSeriesEntry<WorkoutStepsEntry> {

    public int getSteps();
}
