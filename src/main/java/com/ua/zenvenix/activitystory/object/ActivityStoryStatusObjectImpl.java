/*
 * Holds a status update for an activity story, its text and privacy, mapped from JSON by Gson. The
 * object parcels the text and then the privacy, and the protected Parcel constructor reads them
 * back in that order. The constructor is protected because the repost subclass chains to it and
 * then reads its own fields.
 */
package com.ua.zenvenix.activitystory.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.activitystory.ActivityStoryObject;
import com.ua.zenvenix.activitystory.ActivityStoryStatusObject;
import com.ua.zenvenix.privacy.Privacy;

/**
 * {@hide}
 */
public class ActivityStoryStatusObjectImpl implements ActivityStoryStatusObject {

    @SerializedName(value = "text")
    String text;

    @SerializedName(value = "privacy")
    Privacy privacy;

    public static final Parcelable.Creator<ActivityStoryStatusObjectImpl> CREATOR =
        new Parcelable.Creator<ActivityStoryStatusObjectImpl>() {
            @Override
            public ActivityStoryStatusObjectImpl createFromParcel(Parcel source) {
                return new ActivityStoryStatusObjectImpl(source);
            }

            @Override
            public ActivityStoryStatusObjectImpl[] newArray(int size) {
                return new ActivityStoryStatusObjectImpl[size];
            }
        };

    public ActivityStoryStatusObjectImpl() {

    }

    @Override
    public ActivityStoryObject.ActivityStoryObjectType getType() {
        return ActivityStoryObject.ActivityStoryObjectType.STATUS;
    }

    /**
     * Subclasses call this first and write after it, so any field added here moves where their
     * data starts in the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeParcelable(privacy, flags);
    }

    /**
     * This must read exactly what writeToParcel wrote, since a subclass constructor continues
     * reading from where this one stops.
     */
    protected ActivityStoryStatusObjectImpl(Parcel in) {
        this.text = in.readString();
        this.privacy = in.readParcelable(Privacy.class.getClassLoader());
    }

    /** {@hide} */
    @Override
    public int describeContents() {
        return 0;
    }
}
