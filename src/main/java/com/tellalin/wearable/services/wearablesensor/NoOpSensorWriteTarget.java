/*
 * Empty SensorWriteTarget implementation backing the shared SensorWriteTarget.NONE instance.
 */
package com.tellalin.wearable.services.wearablesensor;

class NoOpSensorWriteTarget implements SensorWriteTarget {
}
