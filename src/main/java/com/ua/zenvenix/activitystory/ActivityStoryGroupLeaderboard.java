/*
 * Carries one leaderboard row, a user id with a rank and value. Gson fills it from the JSON fields
 * "user_id", "rank" and "value", and it is copied between components through a Parcel. Any of the
 * three fields may be null.
 */
package com.ua.zenvenix.activitystory;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a group leaderboard story: a member, their rank and value.
 */
public class ActivityStoryGroupLeaderboard implements Parcelable {

    @SerializedName("user_id")
    String userId;

    @SerializedName("rank")
    Integer rank;

    @SerializedName("value")
    Double value;

    public String getUserId() {
        return userId;
    }

    public Integer getRank() {
        return rank;
    }

    public Double getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        // writeValue tags each value with its type, so a null Integer or Double survives the round
        // trip. The order userId, rank, value must match createFromParcel.
        dest.writeValue(rank);
        dest.writeValue(value);
    }

    public static final Parcelable.Creator<ActivityStoryGroupLeaderboard> CREATOR = new Parcelable.Creator<ActivityStoryGroupLeaderboard>() {
        @Override
        public ActivityStoryGroupLeaderboard createFromParcel(Parcel in) {
            ActivityStoryGroupLeaderboard entry = new ActivityStoryGroupLeaderboard();
            entry.userId = in.readString();
            // readValue returns null for a written null, so the cast keeps the field nullable.
            entry.rank = (Integer) in.readValue(Integer.class.getClassLoader());
            entry.value = (Double) in.readValue(Double.class.getClassLoader());
            return entry;
        }

        @Override
        public ActivityStoryGroupLeaderboard[] newArray(int size) {
            return new ActivityStoryGroupLeaderboard[size];
        }
    };
}
