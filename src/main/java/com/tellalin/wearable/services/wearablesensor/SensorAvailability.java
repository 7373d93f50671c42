package com.tellalin.wearable.services.wearablesensor;

public interface SensorAvailability {
    /**
     * Shared instance that always reports unavailable.
     */
    SensorAvailability UNAVAILABLE = new UnavailableState();

    /**
     * Returns {@code true} if the sensor data is available; {@code false} otherwise
     *
     * @return {@code true} if the sensor data is available; {@code false} otherwise
     */
    boolean isAvailable();

    /**
     * Returns the reason sensor data is unavailable.
     *
     * @return the reason sensor data is unavailable.
     */
    UnavailableReason getUnavailableReason();

}
