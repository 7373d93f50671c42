/*
 * Marks a story object that is a like, with no members beyond the base object type.
 */
package com.ua.zenvenix.activitystory;

public interface ActivityStoryLikeObject extends ActivityStoryObject {
}
