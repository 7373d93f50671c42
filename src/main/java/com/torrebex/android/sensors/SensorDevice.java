/*
 * Represents one discovered sensor device by name and address. Most queries and commands are
 * forwarded to a handler that setConnectionType stores through a WeakReference; when none is set
 * or it has been collected, they fall back to a default such as false, 0, SENSOR_ERROR_NONE or
 * STATE_OFF. Separately, addListener records the services the device offers in a bitmask and a
 * listener per service; dispatchData uses that map to pass incoming parcels on, and
 * supportsService tests the mask.
 */
package com.torrebex.android.sensors;

import android.os.Parcelable;

import com.torrebex.android.pear.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class SensorDevice {
    /**
     * Weak, so the device does not keep its handler alive; each use checks both the reference and
     * get() for null, and it stays null until setConnectionType runs.
     */
    private WeakReference<SensorController.SensorHandler> controller;
    private ConnectionType connectionType;
    /**
     * Bitwise OR of the ServiceType values passed to addListener; bits are only added, never
     * cleared.
     */
    private int serviceMask;
    /**
     * Keyed by ServiceType.getKey(), so there is one listener per service and a repeat addListener
     * replaces the earlier one.
     */
    private HashMap<String, SensorController2.DeviceDataListener> listeners = new HashMap<String, SensorController2.DeviceDataListener>();
    public String name;
    public String address;

    public enum ServiceType {
        /**
         * Each value is a distinct power of two so they can be combined in serviceMask; NONE is 0
         * and adds no bit. The values equal the matching DataType2 flags.
         */
        SERVICE_TYPE_NONE(0), SERVICE_TYPE_HEART_RATE(1),
        SERVICE_TYPE_REP_COUNT(2), SERVICE_TYPE_CADENCE(4), SERVICE_TYPE_LOCATION(8),
        SERVICE_TYPE_DISPLAY(16), SERVICE_TYPE_AUDIO(32);
        private int value = 0;

        ServiceType(int i) {
            this.value = i;
        }
        /**
         * Gives the listeners map key; NONE falls to the default and becomes "unknown".
         */
        private String getKey() {
            String key;
            switch (this) {
                case SERVICE_TYPE_HEART_RATE: key = "heart_rate"; break;
                case SERVICE_TYPE_CADENCE: key = "cadence"; break;
                case SERVICE_TYPE_REP_COUNT: key = "rep_count"; break;
                case SERVICE_TYPE_LOCATION: key = "location"; break;
                case SERVICE_TYPE_DISPLAY: key = "display"; break;
                case SERVICE_TYPE_AUDIO: key = "audio"; break;
                default: key = "unknown";
            }
            return key;
        }
        public int getValue() {
            return value;
        }
    }

    public enum SensorError {
        SENSOR_ERROR_NONE, SENSOR_ERROR_MIO_FUSE_ERROR_1,
        SENSOR_ERROR_GEAR_ERROR_2, SENSOR_ERROR_GEAR_ERROR_3, SENSOR_ERROR_GEAR_ERROR_5
    }

    public enum SignalQuality {
        STATE_OFF(0), STATE_WORTHLESS(1), STATE_WEAK(2), STATE_OK(3), STATE_FULL(4);
        private int value;

        SignalQuality(int i) {
            this.value = i;
        }

        public int getValue() {
            return value;
        }
    }

    public enum InputType {
        INPUT_TYPE_TOUCH, INPUT_TYPE_DOUBLE_TAP, INPUT_TYPE_WATCH
    }

    public interface DeviceListener {
        void onConnected();
        void onDisconnected();
        void onError();
        void onLevelChanged(float level);
    }

    public enum ConnectionType {
        BLE, Mio, Wahoo, GEAR, Location, Bose
    }

    public static class DeviceEvent {
        public String title;
        public String source;
        public int code;
        public String detail;
        public String message;
        public DeviceListener controller;
        public List<String> tags;
    }

    /**
     * Name and address are stored as given; the address is the key under which SensorDeviceManager
     * keeps the device.
     */
    public SensorDevice(String deviceName, String deviceAddress) {
        this.name = deviceName;
        this.address = deviceAddress;
    }

    /**
     * With no live handler this returns true, unlike the boolean queries below, which return
     * false.
     */
    public boolean sendEvent(DeviceEvent event) {
        if (controller != null && controller.get() != null) {
            return controller.get().setSensorOption(this, event);
        }

        return true;
    }

    public void refresh() {
        if (controller != null && controller.get() != null) {
            controller.get().resetSensor(this);
        }
    }

    public void disconnect() {
        if (controller != null && controller.get() instanceof SensorController.SensorEventListener) {
            ((SensorController.SensorEventListener)controller.get()).onSensorStarted(this);
        }
    }

    public boolean isConnected() {
        boolean connected = false;
        if (controller != null && controller.get() != null) {
            connected = controller.get().addSensor(this);
        }
        return connected;
    }

    public boolean isRunning() {
        boolean running = false;
        if (controller != null && controller.get() != null) {
            running = controller.get().removeSensor(this);
        }
        return running;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    /**
     * Stays 0 unless the handler also implements SensorValueListener.
     */
    public double getLevel() {
        double level = 0;
        if (controller != null && controller.get() != null && controller.get() instanceof SensorController.SensorValueListener) {
            level = ((SensorController.SensorValueListener)controller.get()).getSensorValue(this);
        }
        return level;
    }

    public SensorError getError() {
        SensorError error = SensorError.SENSOR_ERROR_NONE;
        if (controller != null && controller.get() != null) {
            error = controller.get().getSensorError(this);
        }
        return error;
    }

    public SignalQuality getSignalQuality() {
        SignalQuality signalQuality = SignalQuality.STATE_OFF;
        if (controller != null && controller.get() != null) {
            signalQuality = controller.get().getSensorState(this);
        }
        return signalQuality;
    }

    public boolean isReady() {
        boolean ready = false;
        if (controller != null && controller.get() != null) {
            ready = controller.get().isSensorConnected(this);
        }
        return ready;
    }

    public boolean isEnabled() {
        boolean enabled = false;
        if (controller != null && controller.get() != null) {
            enabled = controller.get().supportsSensor(this);
        }
        return enabled;
    }

    public boolean isAvailable() {
        boolean available = false;
        if (controller != null && controller.get() != null) {
            available = controller.get().hasSensorData(this);
        }
        return available;
    }

    public void connect() {
        if (controller != null && controller.get() != null && controller.get() instanceof SensorController.SensorEventListener) {
            ((SensorController.SensorEventListener)controller.get()).onSensorStopped(this);
        }
    }

    public boolean isConnecting() {
        boolean connecting = false;
        if (controller != null && controller.get() != null) {
            connecting = controller.get().isSensorEnabled(this);
        }
        return connecting;
    }

    /**
     * Example: adding HEART_RATE (1) then LOCATION (8) leaves serviceMask at 9 and two map
     * entries; a null listener is stored as is and later skipped by dispatchData.
     */
    public void addListener(ServiceType serviceType, SensorController2.DeviceDataListener listener) {
        serviceMask |= serviceType.getValue();
        listeners.put(serviceType.getKey(), listener);
    }

    /**
     * True as soon as one requested type shares a bit with serviceMask. With mask 9, (REP_COUNT,
     * LOCATION) checks 2 & 9 = 0, then 8 & 9 = 8, so true; no arguments gives false.
     */
    boolean supportsService(ServiceType... serviceTypes) {
        boolean support = false;
        for (ServiceType serviceType : serviceTypes) {
            if ((serviceType.getValue() & serviceMask) > 0) {
                support = true;
                break;
            }
        }
        return support;
    }

    /**
     * The handler and type are replaced on every call, even when the type is unchanged; Location
     * changes are not logged.
     */
    public void setConnectionType(ConnectionType type, SensorController.SensorHandler handler) {
        if (type != ConnectionType.Location) {
            Logger.debug("SensorDevice", "setconnectiontype: " + type);
        }
        if (type != connectionType) {
            if (isReady()) {
                isRunning();
                handler.addSensor(this);
            }
        }

        this.controller = new WeakReference<SensorController.SensorHandler>(handler);
        this.connectionType = type;
    }

    /**
     * False when no live handler is set.
     */
    public boolean sendInput(InputType inputType) {
        boolean input = false;
        if (controller != null && controller.get() != null) {
            input = controller.get().setSensorListener(this, inputType);
        }
        return input;
    }

    /**
     * Does nothing unless the live handler implements SensorValueListener.
     */
    public void setLevel(double value) {
        if (controller != null && controller.get() != null && controller.get() instanceof SensorController.SensorValueListener) {
            ((SensorController.SensorValueListener)controller.get()).setSensorValue(this, value);
        }
    }

    /**
     * Data for a service without a stored listener, or with a null one, is dropped silently.
     */
    public void dispatchData(Parcelable data, ServiceType serviceType) {
        SensorController2.DeviceDataListener listener = listeners.get(serviceType.getKey());
        if (listener != null) {
            listener.onDeviceData(serviceType, data, this);
        }
    }
}
