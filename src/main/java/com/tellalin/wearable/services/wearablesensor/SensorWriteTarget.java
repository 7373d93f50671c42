/*
 * Empty type whose NONE constant holds one shared NoOpSensorWriteTarget instance.
 */
package com.tellalin.wearable.services.wearablesensor;

public interface SensorWriteTarget {
    SensorWriteTarget NONE = new NoOpSensorWriteTarget();
}
