/*
 * Holds a workout's time series, one optional TimeSeriesImpl for each of nine kinds of reading. A
 * series stays null until something fills it, and addSpeedEntry creates the speed series on first
 * use. Parceling writes and reads all nine in a fixed order, and a null series survives the round
 * trip.
 */
package com.ua.zenvenix.workout;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkoutTimeSeriesImpl implements TimeSeriesData {

    // ---------------------------------------------
    // Time series values
    // ---------------------------------------------
    TimeSeriesImpl<WorkoutHeartRateEntry> heartRate;
    /**
     * Each series is null until it is set from a Parcel or, for speed, through addSpeedEntry.
     * These fields are package-private, so other code in the package can set them directly, and
     * readers must check for null.
     */
    TimeSeriesImpl<WorkoutSpeedEntry> speed;
    TimeSeriesImpl<WorkoutCadenceEntry> cadence;
    TimeSeriesImpl<WorkoutPowerEntry> power;
    TimeSeriesImpl<WorkoutTorqueEntry> torque;
    TimeSeriesImpl<WorkoutDistanceEntry> distance;
    TimeSeriesImpl<WorkoutStepsEntry> steps;
    TimeSeriesImpl<WorkoutPositionEntry> position;
    TimeSeriesImpl<WorkoutTimerStopEntry> timerStop;

    // ---------------------------------------------
    // Overriding Parcelable / Internal Parceling
    // ---------------------------------------------
    public static final Parcelable.Creator<WorkoutTimeSeriesImpl> CREATOR = new Parcelable.Creator<WorkoutTimeSeriesImpl>() {
        @Override
        public WorkoutTimeSeriesImpl createFromParcel(Parcel parcel) {
            return new WorkoutTimeSeriesImpl(parcel);
        }

        @Override
        public WorkoutTimeSeriesImpl[] newArray(int size) {
            return new WorkoutTimeSeriesImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the nine reads in the Parcel constructor, and writeParcelable
        // records a null series so that its slot is kept.
        dest.writeParcelable(this.heartRate, flags);
        dest.writeParcelable(this.speed, flags);
        dest.writeParcelable(this.cadence, flags);
        dest.writeParcelable(this.power, flags);
        dest.writeParcelable(this.torque, flags);
        dest.writeParcelable(this.distance, flags);
        dest.writeParcelable(this.steps, flags);
        dest.writeParcelable(this.position, flags);
        dest.writeParcelable(this.timerStop, flags);
    }

    /**
     * Starts with every series null.
     */
    public WorkoutTimeSeriesImpl() {

    }

    /**
     * Adds a speed reading, in metres a second, at its offset in seconds from the start.
     */
    public void addSpeedEntry(double offset, double speed) {
        // Creates the speed series on first use, so an object that never gets speed data keeps it
        // null. For example, addSpeedEntry(0, 3.5) on a fresh object creates the series and adds
        // one entry at offset 0 with speed 3.5.
        if (this.speed == null) {
            this.speed = new TimeSeriesImpl<WorkoutSpeedEntry>();
        }
        this.speed.add(new WorkoutSpeedEntryImpl(offset, speed));
    }

    /**
     * Constructor for Parcel
     */
    @SuppressWarnings("unchecked")
    private WorkoutTimeSeriesImpl(Parcel parcel) {
        // Each series is rebuilt with the class loader of TimeSeriesImpl, in the order
        // writeToParcel wrote them, and a slot written as null comes back null.
        this.heartRate = parcel.readParcelable(TimeSeriesImpl.class.getClassLoader());
        this.speed = parcel.readParcelable(TimeSeriesImpl.class.getClassLoader());
        this.cadence = parcel.readParcelable(TimeSeriesImpl.class.getClassLoader());
        this.power = parcel.readParcelable(TimeSeriesImpl.class.getClassLoader());
        this.torque = parcel.readParcelable(TimeSeriesImpl.class.getClassLoader());
        this.distance = parcel.readParcelable(TimeSeriesImpl.class.getClassLoader());
        this.steps = parcel.readParcelable(TimeSeriesImpl.class.getClassLoader());
        this.position = parcel.readParcelable(TimeSeriesImpl.class.getClassLoader());
        this.timerStop = parcel.readParcelable(TimeSeriesImpl.class.getClassLoader());
    }
}
