/*
 * Marks a story object that is a route, with no members beyond the base object type.
 */
package com.ua.zenvenix.activitystory;

public interface ActivityStoryRouteObject extends ActivityStoryObject {
}
