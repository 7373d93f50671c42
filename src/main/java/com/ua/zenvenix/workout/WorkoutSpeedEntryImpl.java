/*
 * Speed sample at an offset, ordered by offset and equal only when offset and speed both match
 * exactly. Both values are parceled as boxed Doubles through writeValue and read back with
 * readValue.
 */
package com.ua.zenvenix.workout;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkoutSpeedEntryImpl implements WorkoutSpeedEntry {

    private double offset;
    private double speed;

    @Override
    public double getSpeed() {
        return speed;
    }

    @Override
    public int compareTo(WorkoutSpeedEntry other) {
        // Ordering looks only at the offset, so two readings at one offset compare as 0 even when
        // their speeds differ.
        return Double.compare(this.offset, other.getOffset());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WorkoutSpeedEntryImpl that = (WorkoutSpeedEntryImpl) o;

        // Double.compare is used instead of ==, so NaN equals NaN while 0.0 and -0.0 count as
        // different.
        if (Double.compare(that.offset, offset) != 0) return false;
        if (Double.compare(that.speed, speed) != 0) return false;

        return true;
    }

    @Override
    public double getOffset() {
        return offset;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // The hash mixes the bit patterns of offset and speed, matching the exact comparison in
        // equals.
        temp = Double.doubleToLongBits(offset);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(speed);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    // ---------------------------------------------
    // Overriding Parcelable / Internal Parceling
    // ---------------------------------------------
    public static final Parcelable.Creator<WorkoutSpeedEntryImpl> CREATOR = new Parcelable.Creator<WorkoutSpeedEntryImpl>() {
        @Override
        public WorkoutSpeedEntryImpl createFromParcel(Parcel parcel) {
            return new WorkoutSpeedEntryImpl(parcel);
        }

        @Override
        public WorkoutSpeedEntryImpl[] newArray(int size) {
            return new WorkoutSpeedEntryImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each double is boxed by writeValue, and the Parcel constructor reads two values back in
        // the same order before unboxing them.
        dest.writeValue(this.offset);
        dest.writeValue(this.speed);
    }

    /**
     * Constructor
     */
    public WorkoutSpeedEntryImpl(Double offset, Double speed) {
        // Both arguments are unboxed, so a null offset or speed throws NullPointerException.
        this.offset = offset;
        this.speed = speed;
    }

    /**
     * Constructor for Parcel
     */
    private WorkoutSpeedEntryImpl(Parcel parcel) {
        this.offset = (Double) parcel.readValue(Double.class.getClassLoader());
        this.speed = (Double) parcel.readValue(Double.class.getClassLoader());
    }
}
