/*
 * Holds the figures of a workout shown in an activity story, mapped from JSON by Gson and carried
 * through Parcels. The numbers are boxed types that go through writeValue and readValue, so a
 * missing value stays null after a round trip. The Parcel constructor must mirror the field order
 * of writeToParcel, after the BaseEntity state handled by super. An empty highlights list comes
 * back as null.
 */
package com.ua.zenvenix.activitystory.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.activitystory.ActivityStoryHighlight;
import com.ua.zenvenix.activitystory.ActivityStoryObject;
import com.ua.zenvenix.activitystory.ActivityStoryWorkoutObject;
import com.ua.zenvenix.internal.BaseEntity;
import com.ua.zenvenix.privacy.Privacy;

import java.util.ArrayList;
import java.util.List;

public class ActivityStoryWorkoutObjectImpl extends BaseEntity implements ActivityStoryWorkoutObject {

    @SerializedName("duration")
    Long duration;
    @SerializedName("steps")
    Integer steps;
    @SerializedName("energy_burned")
    Integer energyBurned;
    @SerializedName("avg_pace")
    Double avgPace;
    @SerializedName("distance")
    Double distance;
    @SerializedName("title")
    String title;
    @SerializedName("notes")
    String notes;
    @SerializedName("privacy")
    Privacy privacy;
    @SerializedName("avg_speed")
    Double avgSpeed;
    @SerializedName("highlights")
    List<ActivityStoryHighlight> highlights;

    public ActivityStoryWorkoutObjectImpl() {
        super();
    }

    @Override
    public ActivityStoryObject.ActivityStoryObjectType getType() {
        return ActivityStoryObject.ActivityStoryObjectType.WORKOUT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The write order differs from the field declaration order. This order, ending with the
        // highlights, is the contract with the Parcel constructor.
        dest.writeValue(this.distance);
        dest.writeValue(this.avgPace);
        dest.writeString(this.title);
        dest.writeString(this.notes);
        dest.writeParcelable(this.privacy, flags);
        dest.writeValue(this.steps);
        dest.writeValue(this.avgSpeed);
        dest.writeValue(this.energyBurned);
        dest.writeValue(this.duration);
        dest.writeList(this.highlights);
    }

    /**
     * Each readValue returns Object and is cast to the boxed type that writeToParcel stored at the
     * same position.
     */
    private ActivityStoryWorkoutObjectImpl(Parcel in) {
        super(in);
        this.distance = (Double) in.readValue(Double.class.getClassLoader());
        this.avgPace = (Double) in.readValue(Double.class.getClassLoader());
        this.title = in.readString();
        this.notes = in.readString();
        this.privacy = in.readParcelable(Privacy.class.getClassLoader());
        this.steps = (Integer) in.readValue(Integer.class.getClassLoader());
        this.avgSpeed = (Double) in.readValue(Double.class.getClassLoader());
        this.energyBurned = (Integer) in.readValue(Integer.class.getClassLoader());
        this.duration = (Long) in.readValue(Long.class.getClassLoader());
        // readList appends into an existing list, so an empty one is created first. An empty
        // result is then set back to null, so both a null list and an empty list read back as
        // null.
        this.highlights = new ArrayList<>();
        // Uses the class loader of the highlight implementation to load the element classes stored
        // in the list.
        in.readList(highlights, ActivityStoryHighlightImpl.class.getClassLoader());
        if(highlights.isEmpty()) {
            highlights = null;
        }
    }

    /**
     * Android calls this to rebuild instances through the private Parcel constructor.
     */
    public static final Parcelable.Creator<ActivityStoryWorkoutObjectImpl> CREATOR =
        new Parcelable.Creator<ActivityStoryWorkoutObjectImpl>() {
            @Override
            public ActivityStoryWorkoutObjectImpl createFromParcel(Parcel source) {
                return new ActivityStoryWorkoutObjectImpl(source);
            }

            @Override
            public ActivityStoryWorkoutObjectImpl[] newArray(int size) {
                return new ActivityStoryWorkoutObjectImpl[size];
            }
        };
}
