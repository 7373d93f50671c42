package com.ua.zenvenix.internal;

import android.os.Looper;

/**
 * Argument and thread checks of the SDK.
 */
public class CallbackPreconditions {

    /**
     * Callbacks run on the main thread only.
     */
    public static void check() {
        // A thread with no looper gets null here, which differs from the main looper, so it throws
        // as well.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Callbacks must run on the main thread.");
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * The message names the argument, for example "user must not be null.".
     */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null.");
        }
    }
}
