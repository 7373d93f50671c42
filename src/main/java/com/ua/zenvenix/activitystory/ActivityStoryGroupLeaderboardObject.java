/*
 * Marks a story object that is a group leaderboard, with no members beyond the base object type.
 */
package com.ua.zenvenix.activitystory;

public interface ActivityStoryGroupLeaderboardObject extends ActivityStoryObject {
}
