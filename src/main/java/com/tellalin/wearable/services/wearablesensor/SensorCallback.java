/*
 * Empty callback type whose NONE constant holds one shared NoOpSensorCallback instance.
 */
package com.tellalin.wearable.services.wearablesensor;

public interface SensorCallback {
    SensorCallback NONE = new NoOpSensorCallback();
}
