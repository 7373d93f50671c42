/*
 * Group target of an activity story, holding an id and a target type that Gson maps from JSON and
 * that is carried through Parcels. The Parcel constructor reads the id and then the type, the same
 * order writeToParcel writes them. CREATOR is assigned in a static initializer instead of inline,
 * which has the same effect.
 */
package com.ua.zenvenix.activitystory.target;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.activitystory.ActivityStoryTarget;

public class ActivityStoryGroupTarget implements ActivityStoryTarget {

    @SerializedName("id")
    String id;
    @SerializedName("type")
    ActivityStoryTarget.ActivityStoryTargetType type;

    public ActivityStoryGroupTarget() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // The enum goes through Parcel's generic value path, which also accepts a null type.
        dest.writeValue(this.type);
    }

    private ActivityStoryGroupTarget(Parcel in) {
        this.id = in.readString();
        // readValue returns Object, so the stored enum is cast back to the target type.
        this.type = (ActivityStoryTarget.ActivityStoryTargetType) in.readValue(ActivityStoryTarget.ActivityStoryTargetType.class.getClassLoader());
    }

    public static final Parcelable.Creator<ActivityStoryGroupTarget> CREATOR;

    static {
        CREATOR = new Parcelable.Creator<ActivityStoryGroupTarget>() {
            @Override
            public ActivityStoryGroupTarget createFromParcel(Parcel source) {
                return new ActivityStoryGroupTarget(source);
            }

            @Override
            public ActivityStoryGroupTarget[] newArray(int size) {
                return new ActivityStoryGroupTarget[size];
            }
        };
    }
}
