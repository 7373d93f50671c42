/*
 * Keeps a channel's entries in an ArrayList ordered by their compareTo, inserting each new entry
 * at its sorted place so that get(index) walks them in order. As a Parcelable it writes the list
 * with writeList, and the private constructor reads it back with readList.
 */
package com.ua.zenvenix.workout;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A time series channel kept sorted by offset.
 */
public class TimeSeriesImpl<T extends BaseTimeSeriesEntry<T>> implements TimeSeries<T> {

    private final List<T> entries;

    public TimeSeriesImpl() {
        entries = new ArrayList<T>();
    }

    @SuppressWarnings("unchecked")
    private TimeSeriesImpl(Parcel in) {
        entries = new ArrayList<T>();
        // readList needs a class loader that can load the entry classes; the one used here is
        // TimeSeriesImpl's own.
        in.readList(entries, TimeSeriesImpl.class.getClassLoader());
    }

    /**
     * Adds the entry at its place by offset.
     */
    public void add(T entry) {
        int index = Collections.binarySearch(entries, entry);
        // binarySearch returns -(insertion point)-1 for a missing entry, and -index-1 recovers the
        // slot. For example, with offsets [0, 5, 10], adding 7 returns -3, so the entry goes in at
        // 2. An equal entry is placed just after whichever equal one the search found.
        entries.add(index < 0 ? -index - 1 : index + 1, entry);
    }

    @Override
    public int getSize() {
        return entries.size();
    }

    @Override
    public T get(int index) {
        return entries.get(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(entries);
    }

    public static final Parcelable.Creator<TimeSeriesImpl> CREATOR = new Parcelable.Creator<TimeSeriesImpl>() {
        @Override
        public TimeSeriesImpl createFromParcel(Parcel in) {
            return new TimeSeriesImpl(in);
        }

        @Override
        public TimeSeriesImpl[] newArray(int size) {
            return new TimeSeriesImpl[size];
        }
    };
}
