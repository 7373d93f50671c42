/*
 * Holds the actigraphy payload of an activity story: privacy, start, end and publish times, a step
 * count and highlights, which Gson fills from the JSON keys in the annotations. The object also
 * travels between Android components as a Parcelable. writeToParcel emits the BaseEntity part
 * first and then each field, and the private Parcel constructor, reached through CREATOR, reads
 * them back in the same order. Dates are flattened to epoch milliseconds, and the nullable count
 * and list go through Parcel's tagged value and list calls.
 */
package com.ua.zenvenix.activitystory.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.activitystory.ActivityStoryActigraphyObject;
import com.ua.zenvenix.activitystory.ActivityStoryHighlight;
import com.ua.zenvenix.activitystory.ActivityStoryObject;
import com.ua.zenvenix.internal.BaseEntity;
import com.ua.zenvenix.privacy.Privacy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * {@hide}
 */
public class ActivityStoryActigraphyObjectImpl extends BaseEntity implements ActivityStoryActigraphyObject {

    @SerializedName(value = "privacy")
    Privacy privacy;

    @SerializedName(value = "start_time")
    Date startTime;

    @SerializedName(value = "end_time")
    Date endTime;

    @SerializedName(value = "published")
    Date published;

    @SerializedName(value = "steps")
    Integer steps;

    @SerializedName(value = "highlights")
    List<ActivityStoryHighlight> highlights;

    /**
     * Android looks this static field up by name to rebuild instances, and it hands each Parcel to
     * the private constructor below.
     */
    public static final Parcelable.Creator<ActivityStoryActigraphyObjectImpl> CREATOR;

    static {
        CREATOR = new Parcelable.Creator<ActivityStoryActigraphyObjectImpl>() {
            @Override
            public ActivityStoryActigraphyObjectImpl createFromParcel(Parcel parcel) {
                return new ActivityStoryActigraphyObjectImpl(parcel);
            }

            @Override
            public ActivityStoryActigraphyObjectImpl[] newArray(int size) {
                return new ActivityStoryActigraphyObjectImpl[size];
            }
        };
    }
    
    /** {@inheritDoc} */
    @Override
    public ActivityStoryObject.ActivityStoryObjectType getType() {
        return ActivityStoryObject.ActivityStoryObjectType.ACTIGRAPHY;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base entity's data must come first, because the private constructor calls
        // super(parcel) before it reads any field declared here.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(privacy, flags);

        // A null date is written as -1 so that every date takes exactly one long; the constructor
        // turns -1 back into null.
        long dateLong = startTime != null ? startTime.getTime() : -1;
        dest.writeLong(dateLong);

        dateLong = endTime != null ? endTime.getTime() : -1;
        dest.writeLong(dateLong);

        dateLong = published != null ? published.getTime() : -1;
        dest.writeLong(dateLong);

        // writeValue tags the value with its type, so a null step count survives and readValue in
        // the constructor returns null for it.
        dest.writeValue(steps);
        dest.writeList(highlights);
    }

    /**
     * Gson and other callers use this empty constructor, and every field starts out null.
     */
    public ActivityStoryActigraphyObjectImpl() {

    }

    /**
     * Each read below mirrors one write in writeToParcel, in the same order; moving or dropping
     * one of them shifts every later value.
     */
    private ActivityStoryActigraphyObjectImpl(Parcel parcel) {
        super(parcel);
        privacy = parcel.readParcelable(Privacy.class.getClassLoader());

        long dateLong = parcel.readLong();
        this.startTime = (dateLong == -1 ? null : new Date(dateLong));

        dateLong = parcel.readLong();
        this.endTime = (dateLong == -1 ? null : new Date(dateLong));

        dateLong = parcel.readLong();
        this.published = (dateLong == -1 ? null : new Date(dateLong));

        this.steps = (Integer) parcel.readValue(Integer.class.getClassLoader());

        // readList appends to an existing list, so one is created first; the highlight class
        // loader lets it rebuild ActivityStoryHighlightImpl entries.
        highlights = new ArrayList<ActivityStoryHighlight>();
        parcel.readList(highlights, ActivityStoryHighlightImpl.class.getClassLoader());
        // An empty highlights list comes back as null, so after a round trip callers see either
        // null or a non-empty list.
        if (highlights.isEmpty()) {
            highlights = null;
        }
    }

    /** {@hide} */
    @Override
    public int describeContents() {
        return 0;
    }

}
