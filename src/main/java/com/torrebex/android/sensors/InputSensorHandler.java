/*
 * Logs each incoming InputData command and forwards it unchanged to the data listener, under the
 * sensor type mapped from the service type; the handler never reports itself active.
 */
package com.torrebex.android.sensors;

import android.os.Parcelable;

import com.torrebex.android.pear.util.Logger;

public class InputSensorHandler extends SensorController2 implements SensorController2.DeviceDataListener {

    public InputSensorHandler(SensorController2.SensorDataListener callback) {
        super(callback);
    }

    @Override
    public void onDeviceData(SensorDevice.ServiceType type, Parcelable data, SensorDevice device) {
        // The cast assumes every payload routed here is InputData. A null or other payload throws
        // before the listener is called.
        Logger.verbose("InputSensorHandler", "Input: " + ((InputData) data).getType().name());

        if (listener != null) {
            listener.onSensorData(SensorDataManager.SensorType2.fromServiceType(type), data);
        }
    }

    @Override
    public DeviceDataListener getListener() {
        return this;
    }

    @Override
    public boolean isActive() {
        return false;
    }

}
