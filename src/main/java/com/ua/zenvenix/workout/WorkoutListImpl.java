/*
 * Workout list that takes its storage and parceling from AbstractEntityList and adds only the
 * resource path and a Parcel creator.
 */
package com.ua.zenvenix.workout;

import android.os.Parcel;
import android.os.Parcelable;

import com.ua.zenvenix.internal.AbstractEntityList;

public class WorkoutListImpl extends AbstractEntityList<Workout> implements WorkoutList {

    @Override
    protected String getResourcePath() {
        // Gives the base list the path segment for this resource, and AbstractEntityList decides
        // how it is used.
        return "workouts";
    }

    // ---------------------------------------------
    // Overriding Parcelable / Internal Parceling
    // ---------------------------------------------
    public static final Parcelable.Creator<WorkoutListImpl> CREATOR = new Parcelable.Creator<WorkoutListImpl>() {
        @Override
        public WorkoutListImpl createFromParcel(Parcel parcel) {
            return new WorkoutListImpl(parcel);
        }

        @Override
        public WorkoutListImpl[] newArray(int size) {
            return new WorkoutListImpl[size];
        }
    };

    public WorkoutListImpl() {
    }

    /**
     * Constructor for Parcel
     */
    private WorkoutListImpl(Parcel parcel) {
        // All parceled state belongs to the base class, so reading here and writing in
        // writeToParcel both just hand off to it and stay in matching order.
        super(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
