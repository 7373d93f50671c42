/*
 * Time-series entry carrying one power reading at its offset.
 */
package com.ua.zenvenix.workout;

public interface WorkoutPowerEntry extends BaseTimeSeriesEntry<WorkoutPowerEntry> {

    double getPower();
}
