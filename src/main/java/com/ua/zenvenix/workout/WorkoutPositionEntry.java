/*
 * Time-series entry giving a position as altitude, latitude and longitude, each possibly null.
 */
package com.ua.zenvenix.workout;

public interface WorkoutPositionEntry extends BaseTimeSeriesEntry<WorkoutPositionEntry> {

    Double getAltitude();
    Double getLatitude();
    Double getLongitude();
}
