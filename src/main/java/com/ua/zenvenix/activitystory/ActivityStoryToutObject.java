package com.ua.zenvenix.activitystory;

/**
 * A prompt shown in the feed, of one subtype.
 */
public interface ActivityStoryToutObject extends ActivityStoryObject {

    /**
     * FIND_FRIENDS is the only subtype.
     */
    enum ToutSubtype {
        FIND_FRIENDS
    }

    ToutSubtype getSubtype();
}
