/*
 * Logs each repetition count and forwards the payload unchanged to the data listener. The handler
 * never reports itself active and adds nothing on reset.
 */
package com.torrebex.android.sensors;

import android.os.Parcelable;

import com.torrebex.android.pear.util.Logger;

public class RepCountSensorHandler extends SensorController2 implements SensorController2.DeviceDataListener {

    public RepCountSensorHandler(SensorController2.SensorDataListener callback) {
        super(callback);
    }

    @Override
    public DeviceDataListener getListener() {
        return this;
    }

    @Override
    public void onDeviceData(SensorDevice.ServiceType type, Parcelable data, SensorDevice device) {
        // Payloads must be RepCountData; anything else fails the cast before the listener sees it.
        Logger.verbose("RepCountSensorHandler", "Count: " + ((RepCountData)data).getCount());

        if (listener != null) {
            listener.onSensorData(SensorDataManager.SensorType2.fromServiceType(type), data);
        }
    }

    @Override
    public void onReset() {
        super.onReset();
    }

    @Override
    public boolean isActive() {
        return false;
    }


}
