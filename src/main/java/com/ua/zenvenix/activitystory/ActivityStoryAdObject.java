/*
 * Marks a story object that is an ad, with no members beyond the base object type.
 */
package com.ua.zenvenix.activitystory;

public interface ActivityStoryAdObject extends ActivityStoryObject {
}
