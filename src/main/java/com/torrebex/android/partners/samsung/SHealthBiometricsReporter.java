package com.torrebex.android.partners.samsung;

import com.samsung.android.sdk.healthdata.HealthDataStore;

import android.util.Log;

/**
 * Reads the user's Samsung Health profile (height, weight) once connected. The health data
 * stand-in has no reads, so there is nothing to report.
 */
public class SHealthBiometricsReporter {
    private final HealthDataStore store;

    public SHealthBiometricsReporter(HealthDataStore store) {
        this.store = store;
    }

    public void report() {
        // Only logs the store; nothing is read or reported.
        Log.d("S-Health", "No profile to read from " + store);
    }
}
