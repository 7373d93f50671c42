/*
 * Parcelable value holding a heart rate and an optional array of intervals. writeToParcel and the
 * Parcel constructor must read and write the same sequence: the rate, then a count, then the array
 * only when the count is positive.
 */
package com.torrebex.android.pear.util;

import android.os.Parcel;
import android.os.Parcelable;

public class HeartRateData implements Parcelable {

    /**
     * Parcel readers find the creator by this exact static field name.
     */
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public HeartRateData createFromParcel(
                        Parcel in) {
                    return new HeartRateData(in);
                }

                public HeartRateData[] newArray(int size) {
                    return new HeartRateData[size];
                }
            };

    private int heartRate;
    private int[] intervals;

    public HeartRateData(int heartRate, int[] intervals) {
        this.heartRate = heartRate;
        this.intervals = intervals;
    }

    public int getHeartRate() {
        return heartRate;
    }

    /**
     * Returns the stored array itself, not a copy. It is null after unparceling when no intervals
     * were written.
     */
    public int[] getIntervals() {
        return intervals;
    }

    public int describeContents() {
        // No special contents are held; the framework treats any non-zero bit as a content flag.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(heartRate);
        if (intervals != null && intervals.length > 0) {
            // writeIntArray writes its own length prefix as well, so a non-empty array is stored
            // as count, length, values. readIntArray on the reading side checks that length
            // against the preallocated array.
            dest.writeInt(intervals.length);
            dest.writeIntArray(intervals);
        } else{
            // A null and an empty array are written the same way.
            dest.writeInt(0);
        }
    }

    public HeartRateData(Parcel source) {
        heartRate = source.readInt();
        int intervalsCount = source.readInt();
        // With a count of 0 no array is read and intervals stays null, so an empty array does not
        // survive a round trip as empty.
        if (intervalsCount > 0) {
            intervals = new int[intervalsCount];
            source.readIntArray(intervals);
        }
    }
}
