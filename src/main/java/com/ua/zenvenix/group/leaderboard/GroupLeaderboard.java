package com.ua.zenvenix.group.leaderboard;

import android.os.Parcelable;

/**
 * The leaderboard of a group's objective.
 */
public interface GroupLeaderboard extends Parcelable {
}
