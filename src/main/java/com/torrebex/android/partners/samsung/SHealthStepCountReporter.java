package com.torrebex.android.partners.samsung;

import com.samsung.android.sdk.healthdata.HealthDataStore;

/**
 * Follows the user's step count in Samsung Health while started. The health data stand-in has no
 * reads, so no count arrives here.
 */
public class SHealthStepCountReporter {
    private final HealthDataStore store;
    private boolean started = false;

    public SHealthStepCountReporter(HealthDataStore store) {
        this.store = store;
    }

    public void start() {
        // Started only when a store was given; calling again with a null store clears the flag.
        started = store != null;
    }

    public void stop() {
        started = false;
    }
}
