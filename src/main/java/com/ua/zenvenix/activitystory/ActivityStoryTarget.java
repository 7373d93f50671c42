/*
 * Marks a parcelable story target and names its JSON kinds.
 */
package com.ua.zenvenix.activitystory;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Where a story was posted.
 */
public interface ActivityStoryTarget extends Parcelable {

    enum ActivityStoryTargetType {
        /**
         * Gson reads the JSON string "group" as GROUP and "unknown" as UNKNOWN.
         */
        @SerializedName("group")
        GROUP,
        @SerializedName("unknown")
        UNKNOWN
    }
}
