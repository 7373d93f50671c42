/*
 * Empty type whose NONE constant holds one shared NoOpSensorControlSink instance.
 */
package com.tellalin.wearable.services.wearablesensor;

public interface SensorControlSink {
    SensorControlSink NONE = new NoOpSensorControlSink();
}
