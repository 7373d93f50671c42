package com.tellalin.wearable.impl;

/**
 * The data the wearable service can be asked for.
 */
enum DataRequest {
    /**
     * WearableService keeps only the last of these that was asked for.
     */
    PING,
    GESTURE_CONFIGURATION,
    SENSOR_CONFIGURATION,
    SENSOR_INFORMATION,
    WEARABLE_DEVICE_INFORMATION
}
