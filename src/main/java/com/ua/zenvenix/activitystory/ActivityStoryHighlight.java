package com.ua.zenvenix.activitystory;

import android.os.Parcelable;

/**
 * A highlight of a story's workout, route or day.
 */
public interface ActivityStoryHighlight extends Parcelable {
}
