/*
 * Represents a tout in an activity story, identified only by its subtype, which is fixed at
 * construction. The subtype is parceled as its enum ordinal, with -1 standing for null. The
 * private constructor behind CREATOR maps the number back through the enum's values array.
 */
package com.ua.zenvenix.activitystory.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.ua.zenvenix.activitystory.ActivityStoryObject;
import com.ua.zenvenix.activitystory.ActivityStoryToutObject;

public class ActivityStoryToutObjectImpl implements ActivityStoryToutObject {

    private final ActivityStoryToutObject.ToutSubtype subtype;

    public static final Parcelable.Creator<ActivityStoryToutObjectImpl> CREATOR =
        new Parcelable.Creator<ActivityStoryToutObjectImpl>() {
            @Override
            public ActivityStoryToutObjectImpl createFromParcel(Parcel parcel) {
                return new ActivityStoryToutObjectImpl(parcel);
            }

            @Override
            public ActivityStoryToutObjectImpl[] newArray(int size) {
                return new ActivityStoryToutObjectImpl[size];
            }
        };

    /** {@inheritDoc} */
    @Override
    public ActivityStoryToutObject.ToutSubtype getSubtype() {
        return subtype;
    }

    /** {@inheritDoc} */
    @Override
    public ActivityStoryObject.ActivityStoryObjectType getType() {
        return ActivityStoryObject.ActivityStoryObjectType.TOUT;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encoding by ordinal ties the parcel to the declaration order of ToutSubtype. For
        // example, ordinal 2 always decodes to the third constant, so reordering the constants
        // changes what a parcel decodes to.
        dest.writeInt(subtype == null ? -1 : subtype.ordinal());
    }

    /**
     * Construct a new tout object.
     *
     * @param subtype The {@link ActivityStoryToutObject.ToutSubtype} for this tout object.
     */
    public ActivityStoryToutObjectImpl(ActivityStoryToutObject.ToutSubtype subtype) {
        this.subtype = subtype;
    }

    private ActivityStoryToutObjectImpl(Parcel parcel) {
        int index = parcel.readInt();
        // A stored -1 yields a null subtype; any other index is used directly as a position in
        // values().
        subtype = index == -1 ? null : ActivityStoryToutObject.ToutSubtype.values()[index];
    }

    /** {@hide} */
    @Override
    public int describeContents() {
        return 0;
    }
}
