/*
 * Availability that always reports false and gives no reason. SensorAvailability.UNAVAILABLE is
 * one shared instance of it.
 */
package com.tellalin.wearable.services.wearablesensor;

public class UnavailableState implements SensorAvailability {
    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public UnavailableReason getUnavailableReason() {
        return null;
    }
}
