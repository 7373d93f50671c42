/*
 * Describes a repost in an activity story. It reuses the status text and privacy from its parent
 * class and adds the repost id and the reposted story. Parceling is layered: the parent's text and
 * privacy go first, then the repost id and the story. The protected constructor, reached through
 * this class's own CREATOR, reads them in that order.
 */
package com.ua.zenvenix.activitystory.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.activitystory.ActivityStory;
import com.ua.zenvenix.activitystory.ActivityStoryObject;
import com.ua.zenvenix.activitystory.ActivityStoryRepostObject;

public class ActivityStoryRepostObjectImpl extends ActivityStoryStatusObjectImpl implements ActivityStoryRepostObject {

    @SerializedName(value = "id")
    String repostId;

    @SerializedName(value = "story")
    ActivityStory story;

    /**
     * Declaring CREATOR here hides the parent's, so unparceling one of these builds a repost
     * rather than a plain status.
     */
    public static final Parcelable.Creator<ActivityStoryRepostObjectImpl> CREATOR;

    static {
        CREATOR = new Parcelable.Creator<ActivityStoryRepostObjectImpl>() {
            @Override
            public ActivityStoryRepostObjectImpl createFromParcel(Parcel source) {
                return new ActivityStoryRepostObjectImpl(source);
            }

            @Override
            public ActivityStoryRepostObjectImpl[] newArray(int size) {
                return new ActivityStoryRepostObjectImpl[size];
            }
        };
    }

    public ActivityStoryRepostObjectImpl(){

    }

    @Override
    public ActivityStoryObject.ActivityStoryObjectType getType() {
        return ActivityStoryObject.ActivityStoryObjectType.REPOST;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(repostId);
        dest.writeParcelable(story, flags);
    }

    protected ActivityStoryRepostObjectImpl(Parcel in) {
        // super(in) consumes the text and privacy, which leaves the parcel positioned at the
        // repost id.
        super(in);
        this.repostId = in.readString();
        this.story = in.readParcelable(ActivityStory.class.getClassLoader());
    }
}
