/*
 * Adapts a Bluetooth LE provider to the SensorController contract. The provider reports every
 * event through one callback Bundle. That Bundle is translated into the sensor-manager keys and
 * passed to the listener as a found device or as heart-rate data, while RSSI readings are cached
 * per address for signal-quality queries. The saved address-to-name settings from the base class
 * act as the list of devices to auto-connect, and addSensor and removeSensor edit and persist that
 * list. initialize must run before start, resume, pause or stop, because those methods call the
 * provider created there without a null check.
 */
package com.torrebex.android.sensors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.torrebex.android.managers.BluetoothProviderFactory;
import com.torrebex.android.pear.ServiceCallbacks;
import com.torrebex.android.sensors.bluetooth.BluetoothController;

import java.util.HashMap;
import java.util.Map;

public class BluetoothSensorController extends SensorController implements SensorController.SensorHandler {

    /**
     * Receives every provider event. A Bundle with both DEVICE_ADDRESS and DEVICE_NAME concerns a
     * specific device. A Bundle lacking either is read as a provider-state event, where state 3
     * marks the controller INITIALIZED and so notifies the listener through setState.
     */
    private final ServiceCallbacks.Listener deviceCallback = new ServiceCallbacks.Listener() {
        @Override
        public void onStarted(Bundle data) {
            String device_address = data.getString("DEVICE_ADDRESS");
            String device_name = data.getString("DEVICE_NAME");
            if (device_address != null && device_name != null) {
                Bundle bundle = new Bundle();
                bundle.putString("com.torrebex.android.sensors.SensorDeviceManagerInterface.SENSOR_DEVICE_ADDRESS",
                        device_address);
                bundle.putString("com.torrebex.android.sensors.SensorDeviceManagerInterface.SENSOR_DEVICE_NAME",
                        device_name);
                // Service 1 maps to the heart rate flag and 3 to the display flag; the battery bit
                // (4) is not read. Any other value leaves flags at 0.
                int device_service = data.getInt("DEVICE_SERVICE");
                int flags = 0;
                // Masking with 3 keeps the low two bits: a service value of 5 (binary 101) masks
                // to 1 and yields the heart-rate flag, while 2 or 6 mask to 2 and set no flag.
                switch (device_service & 3) {
                    case 1: {
                        flags |= SensorDeviceManagerInterface.DataType2.SENSOR_DEVICE_DATA_TYPE_HEART_RATE.getValue();
                        break;
                    }
                    case 3: {
                        flags |= SensorDeviceManagerInterface.DataType2.SENSOR_DEVICE_DATA_TYPE_DISPLAY.getValue();
                        break;
                    }
                }
                bundle.putInt("com.torrebex.android.sensors.SensorDeviceManagerInterface.SENSOR_DEVICE_DATA_TYPE",
                        flags);
                // A Bundle carrying DATA_TYPE is handled only as data, never also as a discovery,
                // even if it holds DEVICE_STATE.
                if (data.containsKey("DATA_TYPE")) {
                    String what = data.getString("DATA_TYPE");
                    if ("DATA_HEARTRATE".equalsIgnoreCase(what)) {
                        bundle.putParcelable("com.torrebex.android.sensors.SensorDeviceManagerInterface.SENSOR_DEVICE_DATA",
                                data.getParcelable("DATA_VALUE"));
                        // This replaces the integer flags stored under the same key with the enum.
                        // Data events therefore carry the enum, while onDeviceFound bundles carry
                        // the int.
                        bundle.putSerializable("com.torrebex.android.sensors.SensorDeviceManagerInterface.SENSOR_DEVICE_DATA_TYPE",
                                SensorDeviceManagerInterface.DataType2.SENSOR_DEVICE_DATA_TYPE_HEART_RATE);
                        if (listener != null) {
                            listener.onDataReceived(getSensorId(), bundle);
                        }
                    } else if ("DATA_RSSI".equalsIgnoreCase(what)) {
                        int rssi = data.getInt("DATA_VALUE");
                        // A later reading for the same address replaces the earlier one.
                        rssiByDevice.put(device_address, rssi);
                    }
                } else if (data.containsKey("DEVICE_STATE")) {
                    if (listener != null) {
                        listener.onDeviceFound(getSensorId(), bundle);
                    }
                    if (settings.containsKey(device_address)) {
                        if (bluetoothManager != null && !bluetoothManager.isAddressConnected(device_address)) {
                            bluetoothManager.connect(device_address, device_name);
                        }
                    }
                }
            } else {
                // getInt yields 0 when the key is absent, so a Bundle with neither address/name
                // nor DEVICE_STATE changes nothing.
                int device_state = data.getInt("DEVICE_STATE");
                if (device_state == 3) {
                    setState(SensorState.INITIALIZED);
                }
            }
        }

        @Override
        public void onStopped(Bundle data) {

        }
    };
    private BluetoothController bluetoothManager;
    /**
     * Latest RSSI per device address, filled only from DATA_RSSI events; nothing in this class
     * removes entries.
     */
    private final Map<String, Integer> rssiByDevice = new HashMap<String, Integer>();
    private BroadcastReceiver rssiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * getContext must still return a live Context, which requires initialize to have run.
     */
    private void registerRssiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.torrebex.android.pear.WorkoutSession.BLOCK_PROGRESS_AVAILABLE");
        getContext().registerReceiver(rssiReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. A stop
        // without a prior start, or a second stop, is therefore printed here instead of
        // propagating.
        try {
            getContext().unregisterReceiver(rssiReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public SensorDevice.ConnectionType getSensorType() {
        return SensorDevice.ConnectionType.BLE;
    }

    @Override
    public void initialize(Context context, SensorDeviceManagerInterface callback) {
        super.initialize(context, callback);

        // loadSettings returns null when no settings file exists; merging keeps any entries
        // already in the map.
        Map<String, String> saved = loadSettings();
        if (saved != null && saved.isEmpty() == false) {
            settings.putAll(saved);
        }
        // The cast assumes the factory returns a BluetoothController; deviceCallback is then
        // handed to it as the event sink.
        bluetoothManager = (BluetoothController) BluetoothProviderFactory.createBluetoothProvider(context);
        bluetoothManager.initialize(deviceCallback);
    }

    @Override
    public boolean supportsSensor(SensorDevice sensor) {
        return false;
    }

    @Override
    public SensorHandler getSensorHandler() {
        return this;
    }

    @Override
    public void pause() {
        // Must not run after detach, which nulls the provider.
        bluetoothManager.stopIfInactive();
    }

    @Override
    public SensorDevice.SignalQuality getSensorState(SensorDevice sensor) {
        SensorDevice.SignalQuality quality = SensorDevice.SignalQuality.STATE_WORTHLESS;
        if (isSensorConnected(sensor)) {
            // The value is null for a connected device that never reported RSSI.
            Integer rssi = rssiByDevice.get(sensor.address);
            if (rssi == null) {
                // No reading yet, so the quality stays WORTHLESS.
            } else if (rssi > -55) {
                quality = SensorDevice.SignalQuality.STATE_FULL;
            } else if (rssi > -70) {
                quality = SensorDevice.SignalQuality.STATE_OK;
            } else if (rssi > -100) {
                quality = SensorDevice.SignalQuality.STATE_WEAK;
            }
        } else {
            // Reached whenever the provider does not report the address as connected, including
            // after detach, since isSensorConnected then returns false.
            quality = SensorDevice.SignalQuality.STATE_OFF;
        }
        return quality;
    }

    @Override
    public boolean isSensorConnected(SensorDevice sensor) {
        if (bluetoothManager != null) {
            return bluetoothManager.isAddressConnected(sensor.address);
        }
        return false;
    }

    @Override
    public boolean isSensorEnabled(SensorDevice arg0) {
        return false;
    }

    @Override
    public void resume() {
        super.resume();
        bluetoothManager.restartScanIfIdle();
    }

    @Override
    public void resetSensor(SensorDevice arg0) {
    }

    @Override
    public boolean setSensorListener(SensorDevice sensor, SensorDevice.InputType inputType) {
        return false;
    }

    @Override
    public boolean setSensorOption(SensorDevice sensor, SensorDevice.DeviceEvent option) {
        return false;
    }

    @Override
    public boolean addSensor(SensorDevice device) {
        // The address is persisted before connecting, so later discoveries auto-connect it even if
        // this attempt fails. Adding the same address again just overwrites its name.
        settings.put(device.address, device.name);
        saveSettings(settings);
        if (bluetoothManager != null) {
            return bluetoothManager.connect(device.address, device.name);
        }
        return false;
    }

    @Override
    public boolean removeSensor(SensorDevice sensor) {
        // Settings are saved whether or not the provider exists. The result is true whenever a
        // provider is present, regardless of what the provider call does.
        settings.remove(sensor.address);
        saveSettings(settings);
        if (bluetoothManager != null) {
            bluetoothManager.onDeviceAddressFound(sensor.address);
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        super.start();
        bluetoothManager.setActive();
        bluetoothManager.restartScanIfIdle();
        // Pairs with unregisterReceiver in stop(). Calling start twice registers the receiver
        // twice.
        registerRssiReceiver();
    }

    @Override
    public void stop() {
        super.stop();
        // The receiver is removed before the provider is marked inactive.
        unregisterReceiver();
        bluetoothManager.setInactive();
    }

    @Override
    public boolean hasSensorData(SensorDevice sensor) {
        return false;
    }

    @Override
    public void detach() {
        super.detach();
        if (bluetoothManager != null) {
            // After close the field is nulled. The null-checked methods then return false, but
            // start, stop, pause and resume would dereference null.
            bluetoothManager.close();
            bluetoothManager = null;
        }
    }

    @Override
    public boolean isReady() {
        if (bluetoothManager != null) {
            // Every readiness check calls startScan, and its result is the readiness answer.
            return bluetoothManager.startScan();
        }
        return false;
    }

    @Override
    public SensorDevice.SensorError getSensorError(SensorDevice sensor) {
        return SensorDevice.SensorError.SENSOR_ERROR_NONE;
    }

}
