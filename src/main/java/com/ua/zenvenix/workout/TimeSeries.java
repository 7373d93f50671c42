package com.ua.zenvenix.workout;

import android.os.Parcelable;

/**
 * The entries of one time series channel, in offset order.
 */
public interface TimeSeries<T extends BaseTimeSeriesEntry<T>> extends Parcelable {

    int getSize();

    /**
     * index runs from 0 to getSize() - 1, in offset order.
     */
    T get(int index);
}
