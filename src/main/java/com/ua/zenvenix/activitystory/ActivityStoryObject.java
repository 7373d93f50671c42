package com.ua.zenvenix.activitystory;

import android.os.Parcelable;

/**
 * The object of an activity story: what the actor did something with.
 */
public interface ActivityStoryObject extends Parcelable {

    /**
     * One constant per object interface of this package. getType tells which kind an object is.
     */
    enum ActivityStoryObjectType {
        ACTIGRAPHY,
        AD,
        COMMENT,
        GROUP,
        GROUP_LEADERBOARD,
        LIKE,
        REPOST,
        ROUTE,
        STATUS,
        TOUT,
        USER,
        WORKOUT
    }

    ActivityStoryObjectType getType();
}
