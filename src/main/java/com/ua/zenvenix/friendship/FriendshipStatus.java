package com.ua.zenvenix.friendship;

import com.google.gson.annotations.SerializedName;

/**
 * The state of a friendship between two users.
 */
public enum FriendshipStatus {
    /**
     * Gson reads "pending" and "active" into these constants.
     */
    @SerializedName("pending")
    PENDING,
    @SerializedName("active")
    ACTIVE
}
