/*
 * Bridges the Gear watch agent into the generic sensor framework. initialize asks GEARProviderV2
 * for an agent. Until the agent connects, the provider field stays null, and every handler method
 * then does nothing or answers false. Once connected, the agent calls back through
 * GEARProviderDataInterface. Those events are turned into device and data bundles for the sensor
 * manager listener, all under the one fixed address. SensorHandler queries are answered from the
 * agent's own connection, app and transfer flags.
 */
package com.torrebex.android.partners.samsung.provider;

import android.content.Context;
import android.os.Bundle;

import com.torrebex.android.managers.WorkoutHistoryManager;
import com.torrebex.android.pear.util.HeartRateData;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.sensors.InputData;
import com.torrebex.android.sensors.SensorController;
import com.torrebex.android.sensors.SensorDevice;
import com.torrebex.android.sensors.SensorDeviceManagerInterface;

import java.util.Set;

import member.android.trxshop.R;

/**
 * Sensor controller for the Gear watch: creates the accessory agent GEARProviderV2, gives it the
 * app's data interface, and reports the watch to the device manager as one heart-rate and display
 * device. Workouts sent to the watch go to the agent's transfer; results the watch sends are
 * handed to WorkoutHistoryManager.
 */
public class GEARSensorController extends SensorController implements SensorController.SensorHandler, GEARProviderDataInterface {

    /**
     * Each bundle carries this same address, so the manager sees one device however often the
     * watch is reported.
     */
    private static final String ADDRESS = "GEAR";

    /**
     * Set only in onConnected. Every method checks it for null first.
     */
    private GEARProviderInterface provider;

    @Override
    public void initialize(Context context, SensorDeviceManagerInterface sensorListener) {
        super.initialize(context, sensorListener);
        GEARProviderV2.CreateInstance(context, new GEARProviderV2.GEARProviderConnectionInterface() {
            @Override
            public void onConnected(GEARProviderV2 gearProvider) {
                // The provider is stored before its data interface is set, so events arriving
                // later find isReady already true.
                provider = gearProvider;
                provider.setProviderInterface(GEARSensorController.this);
                setState(SensorState.INITIALIZED);
            }

            @Override
            public void onError(String message) {
                Logger.error("GEARSensorController", "No watch agent: " + message);
                // Both paths reach INITIALIZED, so initialization finishes even with no agent.
                // isReady is what tells the two cases apart.
                setState(SensorState.INITIALIZED);
            }
        });
    }

    @Override
    public SensorDevice.ConnectionType getSensorType() {
        return SensorDevice.ConnectionType.GEAR;
    }

    @Override
    public SensorHandler getSensorHandler() {
        return this;
    }

    @Override
    public boolean isReady() {
        return provider != null;
    }

    /** Looks for the watch. */
    @Override
    public void start() {
        // Before onConnected this does nothing.
        if (provider != null) {
            provider.findAgents();
        }
    }

    @Override
    public void detach() {
        super.detach();
        if (provider != null) {
            provider.close();
        }
    }

    /** The ids of the results the watch has sent since they were last read. */
    @Override
    protected Set<String> getSettingKeys() {
        // Null when no agent is connected. onResultsUpdated checks for that.
        return provider != null ? provider.getTempResults() : null;
    }

    private Bundle deviceBundle() {
        Bundle device = new Bundle();
        device.putString(SensorDeviceManagerInterface.SENSOR_DEVICE_NAME, getContext().getString(R.string.gear_alert_title));
        device.putString(SensorDeviceManagerInterface.SENSOR_DEVICE_ADDRESS, ADDRESS);
        return device;
    }

    /**
     * A data bundle is the device bundle plus the type, stored as a serializable enum, and the
     * payload. It is dropped when no listener is set.
     */
    private void sendData(SensorDeviceManagerInterface.DataType2 type, android.os.Parcelable data) {
        Bundle bundle = deviceBundle();
        bundle.putSerializable(SensorDeviceManagerInterface.SENSOR_DEVICE_DATA_TYPE, type);
        bundle.putParcelable(SensorDeviceManagerInterface.SENSOR_DEVICE_DATA, data);
        if (listener != null) {
            listener.onDataReceived(getSensorId(), bundle);
        }
    }

    // GEARProviderDataInterface

    @Override
    public void onCommandUpdate(InputData data) {
        sendData(SensorDeviceManagerInterface.DataType2.SENSOR_DEVICE_DATA_TYPE_DISPLAY, data);
    }

    @Override
    public void onHRUpdate(HeartRateData data) {
        sendData(SensorDeviceManagerInterface.DataType2.SENSOR_DEVICE_DATA_TYPE_HEART_RATE, data);
    }

    /** The watch is there: it is reported, and the manager tells the screens. */
    @Override
    public void onRegister() {
        Bundle device = deviceBundle();
        // Unlike sendData, the type here is an int: the heart-rate and display values ORed
        // together, so one report announces both capabilities.
        device.putInt(SensorDeviceManagerInterface.SENSOR_DEVICE_DATA_TYPE,
                SensorDeviceManagerInterface.DataType2.SENSOR_DEVICE_DATA_TYPE_HEART_RATE.getValue()
                        | SensorDeviceManagerInterface.DataType2.SENSOR_DEVICE_DATA_TYPE_DISPLAY.getValue());
        if (listener != null) {
            listener.onDeviceFound(getSensorId(), device);
        }
    }

    /** The watch is gone: reporting it again lets the screens show it not ready. */
    @Override
    public void onUnregister() {
        onRegister();
    }

    @Override
    public void onResultsUpdated() {
        // Each result id the provider holds is passed to discardSession.
        Set<String> results = getSettingKeys();
        if (results != null) {
            for (String sessionId : results) {
                WorkoutHistoryManager.getInstance().discardSession(sessionId);
            }
        }
    }

    // SensorHandler

    @Override
    public boolean isSensorConnected(SensorDevice sensor) {
        // The sensor argument is ignored in all three queries. Connected, supported and has-data
        // map to the watch being connected, its app being open and transfer support.
        return provider != null && provider.isGEARConnected();
    }

    @Override
    public boolean supportsSensor(SensorDevice sensor) {
        return provider != null && provider.isGEARAppOpen();
    }

    @Override
    public boolean hasSensorData(SensorDevice sensor) {
        return provider != null && provider.isGEARTransferSupported();
    }

    /** The event carries a workout transfer (see TransferManager). */
    @Override
    public boolean setSensorOption(SensorDevice sensor, SensorDevice.DeviceEvent event) {
        if (provider == null) {
            return false;
        }
        // Returns true once the event is handed to the provider, not when the transfer completes.
        provider.startWorkoutTransfer(event);
        return true;
    }

    /** Sends the watch the user's current data and settings. */
    @Override
    public void resetSensor(SensorDevice sensor) {
        if (provider != null) {
            provider.updateDeviceData();
        }
    }

    @Override
    public boolean setSensorListener(SensorDevice sensor, SensorDevice.InputType messageSignaler) {
        // This and the add, enable and remove calls below answer false for any sensor.
        return false;
    }

    @Override
    public SensorDevice.SensorError getSensorError(SensorDevice sensor) {
        return SensorDevice.SensorError.SENSOR_ERROR_NONE;
    }

    @Override
    public boolean addSensor(SensorDevice sensor) {
        return false;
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
        // Only two qualities are reported: STATE_FULL while the watch is connected, otherwise
        // STATE_OFF.
        return isSensorConnected(sensor) ? SensorDevice.SignalQuality.STATE_FULL : SensorDevice.SignalQuality.STATE_OFF;
    }
}
