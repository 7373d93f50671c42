/*
 * Holds a feed story's id, verb and publishing time, filled by Gson from JSON or rebuilt from a
 * Parcel. Writing and reading must keep the same order: id, verb, then the time as a long.
 */
package com.ua.zenvenix.activitystory;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A story of the activity feed, as a repost carries it: its id, verb and publishing time.
 */
public class ActivityStory implements Parcelable {

    @SerializedName("id")
    String id;

    @SerializedName("verb")
    String verb;

    @SerializedName("published")
    Date published;

    public String getId() {
        return id;
    }

    public String getVerb() {
        return verb;
    }

    public Date getPublished() {
        return published;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(verb);
        // A null date is written as -1, because a long has no null.
        dest.writeLong(published == null ? -1 : published.getTime());
    }

    public static final Parcelable.Creator<ActivityStory> CREATOR = new Parcelable.Creator<ActivityStory>() {
        @Override
        public ActivityStory createFromParcel(Parcel in) {
            ActivityStory story = new ActivityStory();
            story.id = in.readString();
            story.verb = in.readString();
            long published = in.readLong();
            // Reads -1 back as null. Any other value is epoch milliseconds.
            story.published = published == -1 ? null : new Date(published);
            return story;
        }

        @Override
        public ActivityStory[] newArray(int size) {
            return new ActivityStory[size];
        }
    };
}
