/*
 * Filters heart-rate samples. It locks onto one device by name, timestamps each sample and
 * forwards it to the data listener, sending a zero reading instead when the bpm has not changed
 * for 20 seconds. isActive and hasRecentSample read the same timestamps to decide whether the
 * locked device is still live, and once it is inactive the next sending device takes over.
 */
package com.torrebex.android.sensors;

import android.os.Parcelable;

import com.torrebex.android.pear.util.HeartRateData;

import java.util.Date;

public class HeartRateSensorHandler extends SensorController2 implements SensorController2.DeviceDataListener {

    private Date lastUpdate;
    private Date lastValidReading;
    private Date lastRateChange;
    private int lastBpm = 0;

    public HeartRateSensorHandler(SensorController2.SensorDataListener callback) {
        super(callback);
    }

    @Override
    public DeviceDataListener getListener() {
        return this;
    }

    @Override
    public void onDeviceData(SensorDevice.ServiceType type, Parcelable data, SensorDevice device) {
        // this.data holds the name of the followed device. It is rebound to the sender when
        // nothing is followed yet or the current device has gone inactive, and samples from other
        // devices are dropped.
        if (this.data == null || !isActive()) {
            this.data = device.name;
        }
        if (!device.name.equalsIgnoreCase(this.data)) {
            return;
        }
        this.lastUpdate = new Date();
        HeartRateData heartRate = (HeartRateData) data;
        // A null or zero bpm updates only lastUpdate, so hasRecentSample can be true while
        // isActive is false.
        if (heartRate != null && heartRate.getHeartRate() > 0) {
            this.lastValidReading = new Date();
            if (lastBpm != heartRate.getHeartRate()) {
                lastRateChange = new Date();
                lastBpm = heartRate.getHeartRate();
            }
            // If last bpm change was over 20 seconds ago then we consider it invalid
            if ((lastValidReading.getTime() - lastRateChange.getTime()) >= 20 * 1000) {
                // Example: bpm 72 arriving every second from t=0 is sent as zero from t=20 s on,
                // while a new value such as 73 resets lastRateChange and passes through.
                data = new HeartRateData(0, null);
            }
        }
        if (listener != null) {
            listener.onSensorData(SensorDataManager.SensorType2.fromServiceType(type), data);
        }
    }

    @Override
    public boolean isActive() {
        // Three checks against the current time: any sample within 5 s, a bpm change within 20 s,
        // and a non-zero sample within 5 s.
        if (!this.hasRecentSample() || lastValidReading == null) {
            return false;
        }
        if (lastRateChange != null) {
            // If bpm is no longer changing (regardless of value), then the device is inactive (as far as we're concerned).
            if ((new Date().getTime() - lastRateChange.getTime()) >= 20 * 1000) {
                return false;
            }
        }
        boolean active;
        // We require last valid sample to be within last 5 seconds
        active = (new Date().getTime() - lastValidReading.getTime()) < 5 * 1000;
        return active;
    }

    public boolean hasRecentSample() {
        boolean recent = false;
        if (lastUpdate == null) {
            return false;
        }
        recent = (new Date().getTime() - lastUpdate.getTime()) < 5 * 1000;
        return recent;
    }


}
