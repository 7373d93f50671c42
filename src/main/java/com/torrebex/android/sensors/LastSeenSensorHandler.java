/*
 * Forwards every device sample unchanged and records when the last one arrived; the handler counts
 * as active only while that time is under 10 seconds old.
 */
package com.torrebex.android.sensors;

import android.os.Parcelable;

import java.util.Date;

public class LastSeenSensorHandler extends SensorController2 implements SensorController2.DeviceDataListener {

    private Date lastSeen;

    public LastSeenSensorHandler(SensorController2.SensorDataListener callback) {
        super(callback);
    }

    @Override
    public DeviceDataListener getListener() {
        return this;
    }

    @Override
    public void onDeviceData(SensorDevice.ServiceType type, Parcelable data, SensorDevice device) {
        lastSeen = new Date();
        if (listener != null) {
            listener.onSensorData(SensorDataManager.SensorType2.fromServiceType(type), data);
        }
    }

    @Override
    public boolean isActive() {
        return isRecent();
    }

    @Override
    public void onReset() {
        super.onReset();
    }

    public boolean isRecent() {
        if (this.lastSeen == null) {
            return false;
        }
        // Example: a sample at t=0 keeps this true until just before t=10 s. Before any sample,
        // lastSeen is null and the result is false.
        boolean recent = (new Date().getTime() - this.lastSeen.getTime() < 10*1000);
        return recent;
    }

}
