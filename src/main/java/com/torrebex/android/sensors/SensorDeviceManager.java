/*
 * Keeps the discovered sensor devices and the controllers that find them. The constructor
 * registers the controllers by sensor id and initializes each with one shared callback, through
 * which they report back; once all are INITIALIZED they are started. Found devices, and data for
 * unknown addresses, create or update a SensorDevice keyed by address and wire its per-service
 * listeners from SensorDataManager, while data for known addresses is dispatched to that device.
 * The active and manual flags track whether a scan runs and how it began, so the lifecycle hooks
 * can pause controllers and restart an automatic scan.
 */
package com.torrebex.android.sensors;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torrebex.android.managers.PearManager;
import com.torrebex.android.managers.WorkoutHistoryManager;
import com.torrebex.android.partners.samsung.provider.GEARSensorController;
import com.torrebex.android.pear.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SensorDeviceManager extends PearManager<SensorDeviceManager> {
    private static volatile SensorDeviceManager instance;
    /**
     * Set by startManual and cleared only by stop; while true, onResume and onSuspend leave the
     * scan state alone.
     */
    private boolean manual = false;
    /**
     * True while a scan is wanted; startScan and startManual set it, stopScan and stop clear it,
     * and onSuspend restores it after stopping an automatic scan.
     */
    private boolean active = false;
    /**
     * Keyed by device address, so a device reported by several controllers is kept once.
     */
    private Map<String, SensorDevice> devices = new HashMap<String, SensorDevice>();
    /**
     * Keyed by getSensorId(); controllers sharing an id would replace one another.
     */
    private Map<String, SensorController> controllers = new HashMap<String, SensorController>();

    private SensorDeviceManagerInterface callback = new SensorDeviceManagerInterface() {
        @Override
        public void onDeviceFound(String source, Bundle device) {
            addOrUpdateDevice(source, device);
        }

        @Override
        public void onDataReceived(String source, Bundle data) {
            // The address picks the device; a bundle whose address is unknown is treated like a
            // found-device report instead.
            String deviceAddress = data.getString(SENSOR_DEVICE_ADDRESS);
            SensorDevice device = devices.get(deviceAddress);
            if (device != null) {
                // In data bundles this key holds a DataType2, whereas addOrUpdateDevice reads it
                // as an int mask; when it is absent the data is not dispatched.
                SensorDeviceManagerInterface.DataType2 dataType = (SensorDeviceManagerInterface.DataType2)data.getSerializable(SENSOR_DEVICE_DATA_TYPE);
                if (dataType != null) {
                    // CADENCE has no case, so it stays SERVICE_TYPE_NONE, whose key "unknown" has
                    // no listener on the device, and the parcel is dropped.
                    SensorDevice.ServiceType serviceType = SensorDevice.ServiceType.SERVICE_TYPE_NONE;
                    switch (dataType) {
                        case SENSOR_DEVICE_DATA_TYPE_HEART_RATE:
                            serviceType = SensorDevice.ServiceType.SERVICE_TYPE_HEART_RATE;
                            break;
                        case SENSOR_DEVICE_DATA_TYPE_REP_COUNT:
                            serviceType = SensorDevice.ServiceType.SERVICE_TYPE_REP_COUNT;
                            break;
                        case SENSOR_DEVICE_DATA_TYPE_AUDIO:
                            serviceType = SensorDevice.ServiceType.SERVICE_TYPE_AUDIO;
                            break;
                        case SENSOR_DEVICE_DATA_TYPE_DISPLAY:
                            serviceType = SensorDevice.ServiceType.SERVICE_TYPE_DISPLAY;
                            break;
                        case SENSOR_DEVICE_DATA_TYPE_LOCATION:
                            serviceType = SensorDevice.ServiceType.SERVICE_TYPE_LOCATION;
                            break;
                        default:
                            break;
                    }
                    device.dispatchData(data.getParcelable(SENSOR_DEVICE_DATA), serviceType);
                }
            } else {
                // If the key holds a DataType2 here, as the known-device branch expects, getInt in
                // addOrUpdateDevice returns 0 and no listeners are added.
                addOrUpdateDevice(source, data);
            }
        }

        @Override
        public void onAllInitialized() {
            // Starts as true, so the loop only has to find one controller that is not INITIALIZED;
            // any call made before every controller is ready does nothing, and only a call that
            // sees all of them INITIALIZED starts them.
            boolean allInitialized = true;
            for (SensorController controller : controllers.values()) {
                if (controller.getState() != SensorController.SensorState.INITIALIZED) {
                    allInitialized = false;
                    break;
                }
            }

            if (allInitialized) {
                logInfo("All controllers initialized, launching a scan!");
                startAll();
            }
        }

        private void addOrUpdateDevice(String source, Bundle deviceBundle) {
            String deviceAddress = deviceBundle.getString(SENSOR_DEVICE_ADDRESS);
            SensorDevice device = devices.get(deviceAddress);
            // The device lookup happens first, but an unsupported source returns before anything
            // is created or changed.
            SensorController controller = controllers.get(source);
            if (controller == null) {
                Logger.debug("SensorDeviceManager", "Sensor not supported");
                return;
            }

            if (device == null) {
                String deviceName = deviceBundle.getString(SENSOR_DEVICE_NAME);
                device = new SensorDevice(deviceName, deviceAddress);
                // A new device is bound to the reporting controller's type and handler before it
                // is stored.
                device.setConnectionType(controller.getSensorType(), controller.getSensorHandler());
                devices.put(deviceAddress, device);

                Logger.debug("SensorDeviceManager", " adding device: " + deviceName + " From: " + source);
            } else {
                // An existing device is rebound only for a non-BLE controller whose type differs,
                // so a BLE report never changes a known device's binding.
                if (controller.getSensorType() == SensorDevice.ConnectionType.BLE) {
                    //do nothing at the moment
                } else if (device.getConnectionType() != controller.getSensorType()) {
                    device.setConnectionType(controller.getSensorType(), controller.getSensorHandler());
                }
            }
            // Each set bit adds a listener; for example mask 9 adds HEART_RATE and LOCATION.
            // SensorDataManager must already be initialized, since its getInstance throws
            // otherwise, and CADENCE gets a null listener because it has no handler there.
            int dataTypes = deviceBundle.getInt(SENSOR_DEVICE_DATA_TYPE);
            if (SensorDeviceManagerInterface.DataType2.SENSOR_DEVICE_DATA_TYPE_HEART_RATE.hasType(dataTypes)) {
                device.addListener(SensorDevice.ServiceType.SERVICE_TYPE_HEART_RATE, SensorDataManager.getInstance().findListener(SensorDevice.ServiceType.SERVICE_TYPE_HEART_RATE));
            }
            if (SensorDeviceManagerInterface.DataType2.SENSOR_DEVICE_DATA_TYPE_REP_COUNT.hasType(dataTypes)) {
                device.addListener(SensorDevice.ServiceType.SERVICE_TYPE_REP_COUNT, SensorDataManager.getInstance().findListener(SensorDevice.ServiceType.SERVICE_TYPE_REP_COUNT));
            }
            if (SensorDeviceManagerInterface.DataType2.SENSOR_DEVICE_DATA_TYPE_CADENCE.hasType(dataTypes)) {
                device.addListener(SensorDevice.ServiceType.SERVICE_TYPE_CADENCE, SensorDataManager.getInstance().findListener(SensorDevice.ServiceType.SERVICE_TYPE_CADENCE));
            }
            if (SensorDeviceManagerInterface.DataType2.SENSOR_DEVICE_DATA_TYPE_LOCATION.hasType(dataTypes)) {
                device.addListener(SensorDevice.ServiceType.SERVICE_TYPE_LOCATION, SensorDataManager.getInstance().findListener(SensorDevice.ServiceType.SERVICE_TYPE_LOCATION));
            }
            if (SensorDeviceManagerInterface.DataType2.SENSOR_DEVICE_DATA_TYPE_DISPLAY.hasType(dataTypes)) {
                device.addListener(SensorDevice.ServiceType.SERVICE_TYPE_DISPLAY, SensorDataManager.getInstance().findListener(SensorDevice.ServiceType.SERVICE_TYPE_DISPLAY));
            }
            if (SensorDeviceManagerInterface.DataType2.SENSOR_DEVICE_DATA_TYPE_AUDIO.hasType(dataTypes)) {
                device.addListener(SensorDevice.ServiceType.SERVICE_TYPE_AUDIO, SensorDataManager.getInstance().findListener(SensorDevice.ServiceType.SERVICE_TYPE_AUDIO));
            }

            logInfo("Found device: " + device.name + " - " + device.address);
            // Sent after every successful add or update, including repeats for a known device, so
            // receivers can re-read getDevices().
            Intent updateDevices = new Intent("com.torrebex.android.sensors.SensorDeviceManager.INTENT_DEVICE_UPDATE");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(updateDevices);
        }
    };

    public SensorDeviceManager(Context context) {
        super(context);

        // The controllers must be in the map before initialize runs, because onAllInitialized
        // checks every entry.
        SensorController sensor = new BluetoothSensorController();
        controllers.put(sensor.getSensorId(), sensor);
        sensor = new LocationSensorController();
        controllers.put(sensor.getSensorId(), sensor);
        sensor = new BoseSensorController();
        controllers.put(sensor.getSensorId(), sensor);
        sensor = new GEARSensorController();
        controllers.put(sensor.getSensorId(), sensor);

        for (SensorController controller : controllers.values()) {
            controller.initialize(context, callback);
        }
    }

    @Override
    protected void onLogout() {
        super.onLogout();
    }

    /**
     * Throws until setInstance has stored an instance.
     */
    public static SensorDeviceManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must Initialize Manager before using getInstance()");
        }

        return instance;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Controllers are resumed before the scan restarts, and the sessions named by their
        // setting keys are discarded after that; a null key set is skipped.
        for (SensorController controller : controllers.values()) {
            controller.resume();
        }

        // Restarts the automatic scan that onSuspend paused. Manual sessions are left alone.
        if (active && !manual) {
            startScan();
        }

        for (SensorController controller : controllers.values()) {
            Set<String> settings = controller.getSettingKeys();
            if (settings != null) {
                for (String key : settings) {
                    WorkoutHistoryManager.getInstance().discardSession(key);
                }
            }
        }

    }

    @Override
    protected void onSuspend() {
        super.onSuspend();

        for (SensorController controller : controllers.values()) {
            controller.pause();
        }

        // A manual session is not stopped on suspend.
        if (active && !manual) {
            stopScan();
            // keep the flag set so that onResume restarts the scan
            active = true;
        }
    }

    @Override
    protected void onWorkoutStart() {
        super.onWorkoutStart();
    }

    /**
     * Clears both flags, so a following onResume does not restart a scan, then stops every
     * controller.
     */
    public void stop() {
        active = false;
        manual = false;
        for (SensorController controller : controllers.values()) {
            controller.stop();
        }
    }

    public List<SensorDevice> getDevices() {
        // Returns a copy of the values; changing the list does not change the tracked devices.
        return new ArrayList<SensorDevice>(devices.values());
    }

    /**
     * Does not start the controllers; it marks the scan active and asks for high location accuracy
     * only in a manual session, so onResume's automatic restart passes false.
     */
    public void startScan() {
        active = true;
        for (SensorController controller : controllers.values()) {
            if (controller instanceof LocationSensorController) {
                ((LocationSensorController) controller).setHighAccuracy(manual);
            }
        }
    }

    /**
     * Starts every controller without touching active or manual; onAllInitialized calls it.
     */
    public void startAll() {
        for (SensorController controller : controllers.values()) {
            controller.start();
        }
    }

    /**
     * Marks the scan active and manual before starting every controller, so suspension leaves it
     * running.
     */
    public void startManual() {
        active = true;
        manual = true;

        for (SensorController controller : controllers.values()) {
            controller.start();
        }
    }

    /**
     * Calls cleanup on every controller; the flags are left unchanged.
     */
    public void stopAll() {
        for (SensorController controller : controllers.values()) {
            controller.cleanup();
        }
    }

    /**
     * Clears active and turns off GPS priority on location controllers; other controllers are not
     * stopped.
     */
    public void stopScan() {
        active = false;
        for (SensorController controller : controllers.values()) {
            if (controller instanceof LocationSensorController) {
                ((LocationSensorController) controller).setGPSPriorityOff();
            }
        }
    }

    public void setGpsPriorityHigh() {
        for (SensorController controller : controllers.values()) {
            if (controller instanceof LocationSensorController) {
                ((LocationSensorController) controller).setHighAccuracy(true);
            }
        }
    }

    public void turnOffGps() {
        for (SensorController controller : controllers.values()) {
            if (controller instanceof LocationSensorController) {
                ((LocationSensorController) controller).setGPSPriorityOff();
            }
        }
    }

    private void logInfo(String message) {
        Logger.info("SensorDeviceManager", message);
    }

    @Override
    protected void onLaunch() {
        super.onLaunch();

        // Only the first GEAR device the map yields is examined, because the loop breaks after it
        // whatever its state; HashMap order decides which one.
        List<SensorDevice> devices = getDevices();
        for (SensorDevice device : devices) {
            if (device.getConnectionType() == SensorDevice.ConnectionType.GEAR) {
                if (device.isReady() && !device.isEnabled()) {
                    device.connect();
                }
                break;
            }
        }
    }

    /**
     * Every controller of the given type is updated, not just the first.
     */
    public void setTypeEnabled(SensorDevice.ConnectionType type, Boolean enabled) {
        for (SensorController controller : controllers.values()) {
            if (controller.getSensorType() == type) {
                controller.setEnabled(enabled);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (SensorController controller : controllers.values()) {
            controller.detach();
        }
    }

    /**
     * Offers the id to each controller; the one that holds the device connected reports it found.
     */
    public void removeDevice(String sensorId) {
        for (SensorController controller : controllers.values()) {
            controller.isDeviceAvailable(sensorId);
        }
    }

    /**
     * Keeps devices that offer any of the given services; with no arguments nothing matches and
     * the list is empty.
     */
    public List<SensorDevice> getDevicesByService(SensorDevice.ServiceType... serviceTypes) {
        List<SensorDevice> filteredDevices = new ArrayList<SensorDevice>();
        for (SensorDevice device : devices.values()) {
            if (device.supportsService(serviceTypes)) {
                filteredDevices.add(device);
            }
        }

        return filteredDevices;
    }

    public boolean isAnyActive(SensorDevice.ServiceType serviceType) {
        boolean active = false;
        for (SensorController controller: controllers.values()) {
            if (controller.hasSettings()) {
                active = true;
                break;
            }
        }

        return active;
    }

    @Override
    protected void setInstance(SensorDeviceManager sensorDeviceManager) {
        instance = sensorDeviceManager;
    }
}
