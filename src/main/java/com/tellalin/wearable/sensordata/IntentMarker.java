package com.tellalin.wearable.sensordata;

/**
 * Marker interface.
 */
public interface IntentMarker {
}
