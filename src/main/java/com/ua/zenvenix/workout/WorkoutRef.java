/*
 * Reference to a workout that adds only constructors and Parcel plumbing to LinkEntityRef, which
 * holds and parcels all of its state.
 */
package com.ua.zenvenix.workout;

import android.os.Parcel;
import android.os.Parcelable;

import com.ua.zenvenix.internal.LinkEntityRef;

public class WorkoutRef extends LinkEntityRef<Workout> {

    /**
     * Id-only form, which getRef in WorkoutImpl uses with a null id when there is neither a self
     * link nor a local id.
     */
    public WorkoutRef(String id) {
        super(id);
    }

    /**
     * Full form with server id, local instance and href, which WorkoutImpl fills from its self
     * link and localId.
     */
    public WorkoutRef(String id, long instance, String href) {
        super(id, instance, href);
    }

    // ---------------------------------------------
    // Overriding Parcelable / Internal Parceling
    // ---------------------------------------------
    public static final Parcelable.Creator<WorkoutRef> CREATOR = new Parcelable.Creator<WorkoutRef>() {
        @Override
        public WorkoutRef createFromParcel(Parcel parcel) {
            return new WorkoutRef(parcel);
        }

        @Override
        public WorkoutRef[] newArray(int size) {
            return new WorkoutRef[size];
        }
    };

    /**
     * Constructor for Parcel
     */
    private WorkoutRef(Parcel parcel) {
        // Reading here and writing in writeToParcel both go to LinkEntityRef, so the two stay in
        // step as long as this class adds no fields.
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
