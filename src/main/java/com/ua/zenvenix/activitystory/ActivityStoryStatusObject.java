/*
 * Marks a story object that is a status, with no members beyond the base object type.
 */
package com.ua.zenvenix.activitystory;

public interface ActivityStoryStatusObject extends ActivityStoryObject {
}
