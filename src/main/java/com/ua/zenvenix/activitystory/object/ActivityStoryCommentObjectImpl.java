/*
 * Carries the text of a comment in an activity story, which Gson reads from the JSON "text" key.
 * The object parcels that single string: writeToParcel writes it, and the private constructor
 * reached through CREATOR reads it back.
 */
package com.ua.zenvenix.activitystory.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.activitystory.ActivityStoryCommentObject;
import com.ua.zenvenix.activitystory.ActivityStoryObject;

public class ActivityStoryCommentObjectImpl implements ActivityStoryCommentObject {

    @SerializedName(value = "text")
    String text;

    public static final Parcelable.Creator<ActivityStoryCommentObjectImpl> CREATOR =
        new Parcelable.Creator<ActivityStoryCommentObjectImpl>() {
            @Override
            public ActivityStoryCommentObjectImpl createFromParcel(Parcel parcel) {
                return new ActivityStoryCommentObjectImpl(parcel);
            }

            @Override
            public ActivityStoryCommentObjectImpl[] newArray(int size) {
                return new ActivityStoryCommentObjectImpl[size];
            }
        };

    /** {@inheritDoc} */
    @Override
    public ActivityStoryObject.ActivityStoryObjectType getType() {
        return ActivityStoryObject.ActivityStoryObjectType.COMMENT;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString in the constructor returns null for it, so a
        // comment without text round-trips unchanged.
        dest.writeString(text);
    }

    public ActivityStoryCommentObjectImpl() {

    }

    private ActivityStoryCommentObjectImpl(Parcel parcel) {

        // This must stay the only read, to match the single write in writeToParcel.
        text = parcel.readString();
    }

    /** {@hide} */
    @Override
    public int describeContents() {
        return 0;
    }
}
