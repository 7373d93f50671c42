/*
 * Static logging helpers that write to the Android log under a tag chosen from LogTag. Each call
 * first checks Log.isLoggable for that tag and level, so messages below the level configured for
 * the tag are dropped. When a Log call throws a RuntimeException, the message goes to standard
 * output instead, with no level check.
 */
package com.tellalin.blecore;

import android.util.Log;

public final class Logger {

    public enum LogTag {
        SESSION("BoseWearableSession"),
        DISCOVERY("BoseWearableDiscovery"),
        TRAFFIC("BoseWearableTraffic"),
        DEVICE("BoseWearableDevice"),
        SERVICE("BoseWearableService"),
        SENSOR("BoseWearableSensor");

        private final String tag;

        LogTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    public static void debug(LogTag tag, String msg) {
        try {
            if (Log.isLoggable(tag.getTag(), Log.DEBUG)) {
                Log.d(tag.getTag(), msg);
            }
        } catch (RuntimeException e) {
            // Fall back to standard output when Log throws.
            System.out.println(tag.getTag() + ": " + msg);
        }
    }

    public static void error(LogTag tag, String msg) {
        try {
            if (Log.isLoggable(tag.getTag(), Log.ERROR)) {
                Log.e(tag.getTag(), msg);
            }
        } catch (RuntimeException e) {
            // Fall back to standard output when Log throws.
            System.out.println(tag.getTag() + ": " + msg);
        }
    }

}
