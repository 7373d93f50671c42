/*
 * Time-series entry carrying one speed reading at its offset.
 */
package com.ua.zenvenix.workout;

public interface WorkoutSpeedEntry extends BaseTimeSeriesEntry<WorkoutSpeedEntry> {

    public double getSpeed();
}
