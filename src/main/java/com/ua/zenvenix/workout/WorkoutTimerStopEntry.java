/*
 * Time-series entry recording how long the timer was stopped at its offset.
 */
package com.ua.zenvenix.workout;

public interface WorkoutTimerStopEntry extends BaseTimeSeriesEntry<WorkoutTimerStopEntry> {

    public double getStopDuration();
}
