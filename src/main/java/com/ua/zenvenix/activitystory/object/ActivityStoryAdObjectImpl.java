/*
 * Marks an activity story object as an advertisement. It carries no fields, so its type, AD, is
 * all it conveys. writeToParcel writes nothing and the private Parcel constructor reads nothing,
 * which keeps the two sides in step.
 */
package com.ua.zenvenix.activitystory.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.ua.zenvenix.activitystory.ActivityStoryAdObject;
import com.ua.zenvenix.activitystory.ActivityStoryObject;

public class ActivityStoryAdObjectImpl implements ActivityStoryAdObject {

    /**
     * Android finds this field by name when it unparcels; because no bytes were written, the
     * constructor it calls consumes none.
     */
    public static final Parcelable.Creator<ActivityStoryAdObjectImpl> CREATOR =
        new Parcelable.Creator<ActivityStoryAdObjectImpl>() {
            @Override
            public ActivityStoryAdObjectImpl createFromParcel(Parcel parcel) {
                return new ActivityStoryAdObjectImpl(parcel);
            }

            @Override
            public ActivityStoryAdObjectImpl[] newArray(int size) {
                return new ActivityStoryAdObjectImpl[size];
            }
        };
    
    /** {@inheritDoc} */
    @Override
    public ActivityStoryObject.ActivityStoryObjectType getType() {
        return ActivityStoryObject.ActivityStoryObjectType.AD;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {}

    public ActivityStoryAdObjectImpl() {

    }

    private ActivityStoryAdObjectImpl(Parcel parcel) {

    }

    /** {@hide} */
    @Override
    public int describeContents() {
        return 0;
    }
}
