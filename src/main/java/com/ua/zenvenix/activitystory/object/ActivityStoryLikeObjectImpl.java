/*
 * Represents a like in an activity story. It has no fields, so only its type, LIKE, sets it apart.
 * Parceling writes and reads nothing, so an unparceled instance is equivalent to a freshly
 * constructed one.
 */
package com.ua.zenvenix.activitystory.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.ua.zenvenix.activitystory.ActivityStoryLikeObject;
import com.ua.zenvenix.activitystory.ActivityStoryObject;

public class ActivityStoryLikeObjectImpl implements ActivityStoryLikeObject {

    /**
     * Android finds this field by name; the private constructor it calls reads nothing because
     * writeToParcel wrote nothing.
     */
    public static final Parcelable.Creator<ActivityStoryLikeObjectImpl> CREATOR =
        new Parcelable.Creator<ActivityStoryLikeObjectImpl>() {
            @Override
            public ActivityStoryLikeObjectImpl createFromParcel(Parcel parcel) {
                return new ActivityStoryLikeObjectImpl(parcel);
            }

            @Override
            public ActivityStoryLikeObjectImpl[] newArray(int size) {
                return new ActivityStoryLikeObjectImpl[size];
            }
        };

    /** {@inheritDoc} */
    @Override
    public ActivityStoryObject.ActivityStoryObjectType getType() {
        return ActivityStoryObject.ActivityStoryObjectType.LIKE;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {}

    public ActivityStoryLikeObjectImpl() {

    }

    private ActivityStoryLikeObjectImpl(Parcel parcel) {

    }

    /** {@hide} */
    @Override
    public int describeContents() {
        return 0;
    }
}
