package com.torrebex.android.sensors;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.tellalin.wearable.BoseWearableLibrary;

/**
 * Controller for the audio wearable that the wearable library's connect screen connects. A device
 * is reported to the manager when the library holds a connection to its address, and it counts as
 * ready while that connection lasts.
 */
public class BoseSensorController extends SensorController implements SensorController.SensorHandler {

    @Override
    public void initialize(Context context, SensorDeviceManagerInterface sensorListener) {
        super.initialize(context, sensorListener);
        // Ready as soon as it is initialized: the library, not this controller, owns the
        // connection.
        setState(SensorState.INITIALIZED);
    }

    @Override
    public SensorDevice.ConnectionType getSensorType() {
        return SensorDevice.ConnectionType.Bose;
    }

    @Override
    public SensorHandler getSensorHandler() {
        return this;
    }

    @Override
    public boolean isReady() {
        // Needs no adapter or scan of its own.
        return true;
    }

    /**
     * A connected wearable is reported found, as an audio device, under the name the connect
     * screen stored when the user picked it (its address when the wearable gave none).
     */
    @Override
    public boolean isDeviceAvailable(String address) {
        // A null address counts as not connected, and the library is not asked about it.
        boolean connected = address != null && BoseWearableLibrary.getInstance().getDeviceManager().isConnected(address);
        // Without a listener nothing is reported, but the connection state is still returned.
        if (connected && listener != null) {
            Bundle device = new Bundle();
            device.putString(SensorDeviceManagerInterface.SENSOR_DEVICE_NAME,
                    PreferenceManager.getDefaultSharedPreferences(getContext()).getString("last-connected-name", address));
            device.putString(SensorDeviceManagerInterface.SENSOR_DEVICE_ADDRESS, address);
            // Reported as an audio device, not as a data sensor.
            device.putInt(SensorDeviceManagerInterface.SENSOR_DEVICE_DATA_TYPE, SensorDeviceManagerInterface.DataType2.SENSOR_DEVICE_DATA_TYPE_AUDIO.getValue());
            listener.onDeviceFound(getSensorId(), device);
        }
        return connected;
    }

    @Override
    public boolean isSensorConnected(SensorDevice sensor) {
        return BoseWearableLibrary.getInstance().getDeviceManager().isConnected(sensor.address);
    }

    @Override
    public boolean addSensor(SensorDevice sensor) {
        // Devices are added only through the library's connect screen, so none are added here.
        return false;
    }

    @Override
    public boolean setSensorOption(SensorDevice sensor, SensorDevice.DeviceEvent event) {
        return false;
    }

    /**
     * The wearable's gesture protocol is not in the library's source, so no input is taken.
     */
    @Override
    public boolean setSensorListener(SensorDevice sensor, SensorDevice.InputType messageSignaler) {
        return false;
    }

    @Override
    public boolean hasSensorData(SensorDevice sensor) {
        return false;
    }

    @Override
    public boolean supportsSensor(SensorDevice sensor) {
        // Only a wearable connected at the moment is supported.
        return isSensorConnected(sensor);
    }

    @Override
    public SensorDevice.SensorError getSensorError(SensorDevice sensor) {
        return SensorDevice.SensorError.SENSOR_ERROR_NONE;
    }

    @Override
    public void resetSensor(SensorDevice sensor) {
    }

    @Override
    public boolean isSensorEnabled(SensorDevice sensor) {
        return false;
    }

    @Override
    public boolean removeSensor(SensorDevice sensor) {
        return false;
    }

    @Override
    public SensorDevice.SignalQuality getSensorState(SensorDevice sensor) {
        // There is no signal measure, so any connection counts as full signal.
        return isSensorConnected(sensor) ? SensorDevice.SignalQuality.STATE_FULL : SensorDevice.SignalQuality.STATE_OFF;
    }
}
