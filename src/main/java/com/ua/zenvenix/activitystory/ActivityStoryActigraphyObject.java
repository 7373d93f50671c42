/*
 * Marks a story object that is actigraphy, with no members beyond the base object type.
 */
package com.ua.zenvenix.activitystory;

public interface ActivityStoryActigraphyObject extends ActivityStoryObject {
}
