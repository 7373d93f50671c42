/*
 * Base for a sensor-type handler: it is built with the SensorDataListener that receives its
 * readings, keeps its latest reading as a string in data, and supplies the DeviceDataListener that
 * devices feed raw parcels into.
 */
package com.torrebex.android.sensors;

import android.os.Parcelable;

public abstract class SensorController2 {
    protected final SensorDataListener listener;
    protected String data;

    public SensorController2(SensorDataListener listener) {
        this.listener = listener;
    }

    public String getData() {
        return data;
    }

    public abstract boolean isActive();

    public abstract DeviceDataListener getListener();

    public void onReset() { }

    public interface DeviceDataListener {
        void onDeviceData(SensorDevice.ServiceType serviceType, Parcelable data, SensorDevice device);
    }

    public interface SensorDataListener {
        void onSensorData(SensorDataManager.SensorType2 sensorType, Parcelable data);
    }
}
