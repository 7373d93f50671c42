/*
 * Marks a story object that is a user, with no members beyond the base object type.
 */
package com.ua.zenvenix.activitystory;

public interface ActivityStoryUserObject extends ActivityStoryObject {
}
