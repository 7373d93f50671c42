/*
 * Marks a story object that is a comment, with no members beyond the base object type.
 */
package com.ua.zenvenix.activitystory;

public interface ActivityStoryCommentObject extends ActivityStoryObject {
}
