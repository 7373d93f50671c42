/*
 * Activity story target with the same id-and-type shape and the same Parcel layout as the group
 * target: the id string is written first and then the type through writeValue. Gson fills both
 * fields from JSON. The private constructor reads them back in the same order. CREATOR is set in a
 * static initializer.
 */
package com.ua.zenvenix.activitystory.target;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.activitystory.ActivityStoryTarget;

public class ActivityStoryUnknownTarget implements ActivityStoryTarget {

    @SerializedName("id")
    String id;
    @SerializedName("type")
    ActivityStoryTarget.ActivityStoryTargetType type;

    public ActivityStoryUnknownTarget() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // writeValue keeps a null type, and the reader casts whatever comes back.
        dest.writeValue(this.type);
    }

    private ActivityStoryUnknownTarget(Parcel in) {
        this.id = in.readString();
        this.type = (ActivityStoryTarget.ActivityStoryTargetType) in.readValue(ActivityStoryTarget.ActivityStoryTargetType.class.getClassLoader());
    }

    public static final Parcelable.Creator<ActivityStoryUnknownTarget> CREATOR;

    static {
        CREATOR = new Parcelable.Creator<ActivityStoryUnknownTarget>() {
            @Override
            public ActivityStoryUnknownTarget createFromParcel(Parcel source) {
                return new ActivityStoryUnknownTarget(source);
            }

            @Override
            public ActivityStoryUnknownTarget[] newArray(int size) {
                return new ActivityStoryUnknownTarget[size];
            }
        };
    }
}
