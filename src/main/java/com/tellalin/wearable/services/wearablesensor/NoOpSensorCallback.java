/*
 * Empty SensorCallback implementation backing the shared SensorCallback.NONE instance.
 */
package com.tellalin.wearable.services.wearablesensor;

class NoOpSensorCallback implements SensorCallback {
}
