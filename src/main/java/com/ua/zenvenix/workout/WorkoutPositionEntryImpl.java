/*
 * Position sample made of an offset plus three optional coordinates, with no setters. It is
 * ordered by offset alone but counts as equal only when all four values match. In a Parcel the
 * offset is a raw double and the coordinates are nullable values.
 */
package com.ua.zenvenix.workout;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkoutPositionEntryImpl implements WorkoutPositionEntry {

    /**
     * The offset is a primitive and so can never be null once constructed, while the boxed
     * coordinates may be.
     */
    private double offset;
    private Double altitude;
    private Double latitude;
    private Double longitude;

    @Override
    public Double getAltitude() {
        return altitude;
    }

    @Override
    public int compareTo(WorkoutPositionEntry other) {
        // Sorts by offset alone, so two entries at one offset compare as 0 even when equals finds
        // them different because of their coordinates.
        return Double.compare(this.offset, other.getOffset());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof means only another WorkoutPositionEntryImpl can be
        // equal, not some other WorkoutPositionEntry type.
        if (o == null || getClass() != o.getClass()) return false;

        WorkoutPositionEntryImpl that = (WorkoutPositionEntryImpl) o;

        if (Double.compare(that.offset, offset) != 0) return false;
        // Each coordinate is compared null-safely: two nulls match, but null against a value does
        // not.
        if (altitude != null ? !altitude.equals(that.altitude) : that.altitude != null) return false;
        if (latitude != null ? !latitude.equals(that.latitude) : that.latitude != null) return false;
        if (longitude != null ? !longitude.equals(that.longitude) : that.longitude != null) return false;

        return true;
    }

    @Override
    public Double getLatitude() {
        return latitude;
    }

    @Override
    public Double getLongitude() {
        return longitude;
    }

    @Override
    public double getOffset() {
        return offset;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Folds the 64-bit pattern of the offset into 32 bits, then mixes in each coordinate with
        // the factor 31, using 0 for null, in line with equals.
        temp = Double.doubleToLongBits(offset);
        result = (int) (temp ^ (temp >>> 32));
        result = 31 * result + (altitude != null ? altitude.hashCode() : 0);
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        return result;
    }

    // ---------------------------------------------
    // Overriding Parcelable / Internal Parceling
    // ---------------------------------------------
    public static final Parcelable.Creator<WorkoutPositionEntryImpl> CREATOR = new Parcelable.Creator<WorkoutPositionEntryImpl>() {
        @Override
        public WorkoutPositionEntryImpl createFromParcel(Parcel parcel) {
            return new WorkoutPositionEntryImpl(parcel);
        }

        @Override
        public WorkoutPositionEntryImpl[] newArray(int size) {
            return new WorkoutPositionEntryImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The offset uses writeDouble but the coordinates use writeValue so that null survives,
        // and the Parcel constructor reads them in the same order with the matching calls.
        dest.writeDouble(this.offset);
        dest.writeValue(this.altitude);
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
    }

    /**
     * Constructor
     */
    public WorkoutPositionEntryImpl(Double offset, Double altitude, Double latitude, Double longitude) {
        // The offset is unboxed here, so passing null for it throws NullPointerException, while
        // the coordinates accept null.
        this.offset = offset;
        this.altitude = altitude;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Constructor for Parcel
     */
    private WorkoutPositionEntryImpl(Parcel parcel) {
        this.offset = parcel.readDouble();
        this.altitude = (Double) parcel.readValue(Double.class.getClassLoader());
        this.latitude = (Double) parcel.readValue(Double.class.getClassLoader());
        this.longitude = (Double) parcel.readValue(Double.class.getClassLoader());
    }
}
