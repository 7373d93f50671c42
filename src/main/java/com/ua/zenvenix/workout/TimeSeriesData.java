package com.ua.zenvenix.workout;

import android.os.Parcelable;

/**
 * The time series channels of a workout.
 */
public interface TimeSeriesData extends Parcelable {
}
