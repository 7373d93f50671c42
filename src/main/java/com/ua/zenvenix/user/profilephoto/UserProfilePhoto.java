package com.ua.zenvenix.user.profilephoto;

import com.ua.zenvenix.internal.BaseEntity;

/**
 * A user's profile photo; its sizes are links ("small", "medium", "large").
 */
public class UserProfilePhoto extends BaseEntity {
}
