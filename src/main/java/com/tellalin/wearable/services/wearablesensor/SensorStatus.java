package com.tellalin.wearable.services.wearablesensor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

/**
 * Descriptor of the current sensor session.
 *
 */
public interface SensorStatus {
    /**
     * Shared no-op status whose session handle is null.
     */
    SensorStatus NONE = new NoOpSensorStatus();

    /**
     * Returns the handle to the sensor session.
     *
     * @return handle to the sensor session.
     */
    @Nullable
    SessionHandle getSessionHandle();

    /**
     * Returns the {@link SensorAvailability} of the sensor.
     *
     * @return the {@link SensorAvailability} of the sensor.
     */
    @NonNull
    SensorAvailability getAvailability();

    /**
     * The set of enabled gestures for this session.
     *
     * @return The set of enabled gestures for this session.
     */
    @NonNull
    Set<Gesture> getEnabledGestures();
}
