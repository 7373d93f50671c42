package com.torrebex.android;

/**
 * Holds app-wide constant values; the class is final, so nothing can extend it.
 */
public final class AppConstants {

    /**
     * This is null, not an empty string, so callers must null-check it before using it as text.
     */
    public final static String defaultText = null;

    /**
     * Class schedule page opened in the web screen; like the other site links it points at this
     * machine.
     */
    public final static String sSiteUrlSchedule = "http://localhost/schedule";

}
