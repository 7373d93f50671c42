/*
 * Declares the callback through which sensor controllers report found devices, incoming data and
 * initialization, with the Bundle keys and DataType2 flags those bundles use.
 */
package com.torrebex.android.sensors;

import android.os.Bundle;

public interface SensorDeviceManagerInterface {
    public static final String SENSOR_DEVICE_NAME = "com.torrebex.android.sensors.SensorDeviceManagerInterface.SENSOR_DEVICE_NAME";
    public static final String SENSOR_DEVICE_ADDRESS = "com.torrebex.android.sensors.SensorDeviceManagerInterface.SENSOR_DEVICE_ADDRESS";
    public static final String SENSOR_DEVICE_DATA = "com.torrebex.android.sensors.SensorDeviceManagerInterface.SENSOR_DEVICE_DATA";
    public static final String SENSOR_DEVICE_DATA_TYPE = "com.torrebex.android.sensors.SensorDeviceManagerInterface.SENSOR_DEVICE_DATA_TYPE";

    /**
     * Each flag is a distinct power of two equal to the matching ServiceType value, so several fit
     * in one int.
     */
    enum DataType2 {
        SENSOR_DEVICE_DATA_TYPE_HEART_RATE(1), SENSOR_DEVICE_DATA_TYPE_REP_COUNT(2), SENSOR_DEVICE_DATA_TYPE_CADENCE(4), SENSOR_DEVICE_DATA_TYPE_LOCATION(8),
        SENSOR_DEVICE_DATA_TYPE_DISPLAY(16), SENSOR_DEVICE_DATA_TYPE_AUDIO(32);

        private final int value;

        private DataType2(int i) {
            this.value = i;
        }

        /**
         * Example: mask 9 has HEART_RATE (1) and LOCATION (8), so REP_COUNT (2) gives 9 & 2 = 0,
         * false.
         */
        public boolean hasType(int mask) { return (mask & this.value) > 0; }
        public int getValue() { return this.value; }
    }

    void onDeviceFound(String sensorId, Bundle data);
    void onDataReceived(String sensorId, Bundle data);
    void onAllInitialized();
}
