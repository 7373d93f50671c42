/*
 * Empty interface with no methods that serves as the parameter type of the listener's onSensorData
 * callback.
 */
package com.tellalin.wearable.sensordata;

public interface IntentTag {
}
