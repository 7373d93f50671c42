/*
 * Empty SensorControlSink implementation backing the shared SensorControlSink.NONE instance.
 */
package com.tellalin.wearable.services.wearablesensor;

class NoOpSensorControlSink implements SensorControlSink {
}
