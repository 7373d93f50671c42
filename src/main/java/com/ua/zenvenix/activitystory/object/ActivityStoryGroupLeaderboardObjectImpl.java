/*
 * Holds a group leaderboard for an activity story: a result, the leaderboard list, and a start and
 * end time, with JSON keys mapped by Gson. writeToParcel sends the BaseEntity part and then start
 * time, end time, leaderboard and result. The private constructor behind CREATOR reads them in
 * that same order.
 */
package com.ua.zenvenix.activitystory.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.activitystory.ActivityStoryGroupLeaderboard;
import com.ua.zenvenix.activitystory.ActivityStoryGroupLeaderboardObject;
import com.ua.zenvenix.activitystory.ActivityStoryObject;
import com.ua.zenvenix.internal.BaseEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityStoryGroupLeaderboardObjectImpl extends BaseEntity implements ActivityStoryGroupLeaderboardObject {

    @SerializedName(value = "result")
    private ActivityStoryGroupLeaderboard result;

    /**
     * The list exists from construction, so the Parcel constructor can read straight into it; the
     * capacity of 10 only sizes the first array and does not limit the number of entries.
     */
    @SerializedName(value = "leaderboard")
    private List<ActivityStoryGroupLeaderboard> leaderboard = new ArrayList<ActivityStoryGroupLeaderboard>(10);

    @SerializedName(value = "start_time")
    private Date startTime;

    @SerializedName(value = "end_time")
    private Date endTime;

    public static final Parcelable.Creator<ActivityStoryGroupLeaderboardObjectImpl> CREATOR =
        new Parcelable.Creator<ActivityStoryGroupLeaderboardObjectImpl>() {
            @Override
            public ActivityStoryGroupLeaderboardObjectImpl createFromParcel(Parcel parcel) {
                return new ActivityStoryGroupLeaderboardObjectImpl(parcel);
            }

            @Override
            public ActivityStoryGroupLeaderboardObjectImpl[] newArray(int size) {
                return new ActivityStoryGroupLeaderboardObjectImpl[size];
            }
        };

    @Override
    public ActivityStoryObject.ActivityStoryObjectType getType() {
        return ActivityStoryObject.ActivityStoryObjectType.GROUP_LEADERBOARD;
    }

   @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue handles a Date as a Serializable value and also accepts null, so either time
        // may be missing.
        dest.writeValue(startTime);
        dest.writeValue(endTime);
        dest.writeList(leaderboard);
        dest.writeValue(result);
    }

    public ActivityStoryGroupLeaderboardObjectImpl() {

    }

    private ActivityStoryGroupLeaderboardObjectImpl(Parcel parcel) {
        super(parcel);

        // The casts rely on readValue returning the same kinds that writeValue stored, in the same
        // order; a null written above comes back as null.
        startTime = (Date) parcel.readValue(Date.class.getClassLoader());
        endTime = (Date) parcel.readValue(Date.class.getClassLoader());
        // Field initializers run right after super(parcel), so leaderboard already holds an empty
        // list here and readList appends the parceled entries to it.
        parcel.readList(leaderboard, ActivityStoryGroupLeaderboard.class.getClassLoader());
        result = (ActivityStoryGroupLeaderboard) parcel.readValue(ActivityStoryGroupLeaderboard.class.getClassLoader());
    }

    /** {@hide} */
    @Override
    public int describeContents() {
        return 0;
    }
}
