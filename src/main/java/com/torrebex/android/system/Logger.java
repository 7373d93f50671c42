package com.torrebex.android.system;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Class for PEAR Android logging
 */
public class Logger {

    private static String tag;
    private static boolean initialized = false;

    /**
     * Initialize the logging services
     *
     * @param context instance of the application context
     */
    public static void initialize(Context context) {
        try {
            com.logentries.logger.AndroidLogger.createInstance(context, false, false, false, "", 0, "", false);
            initialized = true;
        } catch (Exception e) {
            com.torrebex.android.pear.util.Logger.warn("Logger", "Log Entries error");
        }
    }

    public static void setTag(String tag) {
        Logger.tag = tag;
    }

    /**
     * Upload a custom boolean value to crashlytics
     *
     * @param key   the key - otherwise known as the name of the value
     * @param value true or false
     */
    public static void setCustomBoolean(String key, boolean value) {
        Crashlytics.setBool(key, value);
    }


    public static void log(int priority, String tag, String msg) {

        // ignore verbose messages
        if (priority < Log.DEBUG) {
            return;
        }

        // log debug and above to crashlytics
        String logMessage = String.format("", tag, msg);
        Crashlytics.log(logMessage);

        // report warnings and errors to logentries
        if (priority >= Log.WARN) {
            String logentriesMessage = String.format("", Logger.tag, tag, msg);

            // we must ensure the logentries plugin has been initialized before anything is written.
            if(!initialized || com.logentries.logger.AndroidLogger.getInstance() == null) {
                return;
            }

            com.logentries.logger.AndroidLogger.getInstance().log(logentriesMessage);
        }

    }

}
