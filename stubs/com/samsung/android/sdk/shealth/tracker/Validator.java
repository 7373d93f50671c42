// Stand-in for the S Health tracker SDK's Validator (vendor library, not served): a tracker id is valid when TrackerManager names it.
package com.samsung.android.sdk.shealth.tracker;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

class Validator {
    private static final String PREFIX = "com.samsung.android.shealth.";

    /** The id is given without the prefix that TrackerManager's constants carry. */
    static boolean isValidTrackerId(String trackerId) {
        for (Field field : TrackerManager.class.getFields()) {
            try {
                if (Modifier.isStatic(field.getModifiers()) && field.getName().startsWith("TRACKER_")
                        && (PREFIX + trackerId).equals(field.get(null))) {
                    return true;
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return false;
    }
}
