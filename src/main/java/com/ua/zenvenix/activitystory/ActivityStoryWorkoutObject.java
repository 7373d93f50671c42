/*
 * Marks a story object that is a workout, with no members beyond the base object type.
 */
package com.ua.zenvenix.activitystory;

public interface ActivityStoryWorkoutObject extends ActivityStoryObject {
}
