package com.tellalin.wearable.services.wearablesensor;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Set;

/**
 * All the supported sensors that the device and framework supports.
 *
 */
public interface SensorCapabilities {
    /**
     * Shared instance that reports no sensors or periods.
     */
    SensorCapabilities NONE = new NoOpSensorCapabilities();

    /**
     * All the sampling periods that this device and framework supports.
     *
     * @return All the sampling periods that this device and framework supports.
     */
    @NonNull
    List<SamplePeriod> availableSamplePeriods();

    /**
     * All the valid sampling periods for the provided {@link SensorType}.
     *
     * @param sensorType Sensor type to test.
     * @return All the valid sampling periods for the provided {@link SensorType}.
     */
    @NonNull
    Set<SamplePeriod> availableSamplePeriods(@NonNull SensorType sensorType);

    /**
     * List all available sensors.
     *
     * @return All available sensors
     */
    @NonNull
    List<SensorType> availableSensors();


}
