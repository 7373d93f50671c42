/*
 * Writes the SDK's error messages and throwables to the Android log.
 */
package com.ua.zenvenix;

import android.util.Log;

/**
 * The SDK's log.
 */
public class Log2 {

    private static final String TAG = "UaSDK";

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
