/*
 * Marks a story object that is a group, with no members beyond the base object type.
 */
package com.ua.zenvenix.activitystory;

public interface ActivityStoryGroupObject extends ActivityStoryObject {
}
