/*
 * Marks a story object that is a repost, with no members beyond the base object type.
 */
package com.ua.zenvenix.activitystory;

public interface ActivityStoryRepostObject extends ActivityStoryObject {
}
