/*
 * Reports no capabilities: every query returns an empty collection. As a result, IntentChecker run
 * against it rejects every requested sensor type and sample period. It backs
 * SensorCapabilities.NONE.
 */
package com.tellalin.wearable.services.wearablesensor;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;

class NoOpSensorCapabilities implements SensorCapabilities {
    @NonNull
    @Override
    public List<SamplePeriod> availableSamplePeriods() {
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public List<SensorType> availableSensors() {
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public Set<SamplePeriod> availableSamplePeriods(@NonNull SensorType sensorType) {
        return Collections.emptySet();
    }
}
