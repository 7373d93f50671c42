package com.tellalin.wearable;

import android.content.Context;

import com.tellalin.blecore.GattCallback;

public final class BoseWearableLibrary {

    private static BoseWearableLibrary instance;
    private static final Object LOCK = new Object();

    private final DeviceManager deviceManager;

    private BoseWearableLibrary(Context context) {
        deviceManager = new DeviceManager(context.getApplicationContext());
    }

    /**
     * Sets the library up once, with the application's context.
     */
    public static void configure(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new BoseWearableLibrary(context);
            }
        }
    }

    /**
     * Fails until the library has been configured.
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
     * The device manager that scans for devices.
     */
    public DeviceManager getDeviceManager() {
        return deviceManager;
    }

    /**
     * Throwing null raises a NullPointerException.
     */
    public GattCallback getBleCore() {
        // Not implemented; always throws.
        throw null;
    }
}
