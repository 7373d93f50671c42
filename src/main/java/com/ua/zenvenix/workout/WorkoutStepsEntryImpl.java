/*
 * Step-count sample at an offset, ordered by offset and equal only when offset and count both
 * match. The offset and count are parceled as a boxed Double and a boxed Integer through
 * writeValue and read back with readValue.
 */
package com.ua.zenvenix.workout;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkoutStepsEntryImpl implements WorkoutStepsEntry {

    double offset;
    int steps;

    @Override
    public int compareTo(WorkoutStepsEntry other) {
        // Ordering looks only at the offset, so entries at one offset compare as 0 whatever their
        // step counts.
        return Double.compare(this.offset, other.getOffset());
    }

    @Override
    public int getSteps() {
        return steps;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WorkoutStepsEntryImpl that = (WorkoutStepsEntryImpl) o;

        // The offset is compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0,
        // while steps is compared as a plain int.
        if (Double.compare(that.offset, offset) != 0) return false;
        if (steps != that.steps) return false;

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
        // Folds the offset bits into 32 bits and then adds steps with the factor 31, matching what
        // equals compares.
        temp = Double.doubleToLongBits(offset);
        result = (int) (temp ^ (temp >>> 32));
        result = 31 * result + steps;
        return result;
    }

    // ---------------------------------------------
    // Overriding Parcelable / Internal Parceling
    // ---------------------------------------------
    public static final Parcelable.Creator<WorkoutStepsEntryImpl> CREATOR = new Parcelable.Creator<WorkoutStepsEntryImpl>() {
        @Override
        public WorkoutStepsEntryImpl createFromParcel(Parcel parcel) {
            return new WorkoutStepsEntryImpl(parcel);
        }

        @Override
        public WorkoutStepsEntryImpl[] newArray(int size) {
            return new WorkoutStepsEntryImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The second value is written as an Integer, so the Parcel constructor must cast it to
        // Integer, not Double.
        dest.writeValue(this.offset);
        dest.writeValue(this.steps);
    }

    /**
     * Constructor
     */
    public WorkoutStepsEntryImpl(Double offset, Integer steps) {
        // Both arguments are unboxed, so null for either throws NullPointerException.
        this.offset = offset;
        this.steps = steps;
    }

    /**
     * Constructor for Parcel
     */
    private WorkoutStepsEntryImpl(Parcel parcel) {
        this.offset = (Double) parcel.readValue(Double.class.getClassLoader());
        this.steps = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }
}
