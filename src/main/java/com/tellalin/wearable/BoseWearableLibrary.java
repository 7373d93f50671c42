package com.tellalin.wearable;

import com.tellalin.blecore.GattCallback;

public final class BoseWearableLibrary {

    private static BoseWearableLibrary instance;
    private static final Object LOCK = new Object();

    /**
     * Fails until an instance has been set; nothing shown assigns it, so callers must configure
     * the library first.
     */
    public static BoseWearableLibrary getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                throw new IllegalStateException(
                        "BoseWearable library is not yet configured");
            }
            return instance;
        }
    }

    /**
     * The device manager that scans for and connects devices; like getBleCore, this part of the
     * SDK does not hold it.
     */
    public Object getDeviceManager() {
        throw null;
    }

    /**
     * Throwing null raises a NullPointerException.
     */
    public GattCallback getBleCore() {
        // Not implemented; always throws.
        throw null;
    }
}
