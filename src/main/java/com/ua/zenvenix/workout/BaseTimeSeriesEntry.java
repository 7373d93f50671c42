package com.ua.zenvenix.workout;

import android.os.Parcelable;

/**
 * An entry of a time series, at an offset in seconds from the workout's start.
 */
public interface BaseTimeSeriesEntry<T> extends Comparable<T>, Parcelable {

    /**
     * Seconds from the workout start; compareTo must order by it, since TimeSeriesImpl keeps
     * entries sorted with a binary search.
     */
    double getOffset();
}
