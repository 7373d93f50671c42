package com.ua.zenvenix.activitytype;

import android.os.Parcelable;

/**
 * A kind of activity, such as running or cycling.
 */
public interface ActivityType extends Parcelable {

    /**
     * The reference that locates this activity type.
     */
    ActivityTypeRef getRef();
}
