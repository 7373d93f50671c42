/*
 * Power sample at an offset, ordered by offset and equal only when both offset and power match
 * exactly. Both values are parceled as boxed Doubles through writeValue and read back with
 * readValue.
 */
package com.ua.zenvenix.workout;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkoutPowerEntryImpl implements WorkoutPowerEntry {

    private double offset;
    private double power;

    @Override
    public double getPower() {
        return power;
    }

    @Override
    public int compareTo(WorkoutPowerEntry other) {
        // Ordering looks only at the offset, so readings at one offset sort together whatever
        // their power.
        return Double.compare(this.offset, other.getOffset());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WorkoutPowerEntryImpl that = (WorkoutPowerEntryImpl) o;

        // Double.compare is used instead of ==, so NaN equals NaN while 0.0 and -0.0 differ.
        if (Double.compare(that.offset, offset) != 0) return false;
        if (Double.compare(that.power, power) != 0) return false;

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
        // The hash is built from the bit patterns that Double.compare treats as equal, which keeps
        // it consistent with equals.
        temp = Double.doubleToLongBits(offset);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(power);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    // ---------------------------------------------
    // Overriding Parcelable / Internal Parceling
    // ---------------------------------------------
    public static final Parcelable.Creator<WorkoutPowerEntryImpl> CREATOR = new Parcelable.Creator<WorkoutPowerEntryImpl>() {
        @Override
        public WorkoutPowerEntryImpl createFromParcel(Parcel parcel) {
            return new WorkoutPowerEntryImpl(parcel);
        }

        @Override
        public WorkoutPowerEntryImpl[] newArray(int size) {
            return new WorkoutPowerEntryImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes each double into a Double, and the Parcel constructor must read two
        // values in this order and unbox them.
        dest.writeValue(this.offset);
        dest.writeValue(this.power);
    }

    /**
     * Constructor
     */
    public WorkoutPowerEntryImpl(Double offset, Double power) {
        // Both arguments are unboxed, so null for either throws NullPointerException.
        this.offset = offset;
        this.power = power;
    }

    /**
     * Constructor for Parcel
     */
    private WorkoutPowerEntryImpl(Parcel parcel) {
        this.offset = (Double) parcel.readValue(Double.class.getClassLoader());
        this.power = (Double) parcel.readValue(Double.class.getClassLoader());
    }
}
