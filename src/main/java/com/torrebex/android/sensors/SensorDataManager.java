/*
 * Routes sensor readings from devices to the rest of the app by sensor type. The constructor
 * registers one handler per SensorType2 key, each given this manager as its SensorDataListener.
 * findListener hands a handler's DeviceDataListener to device code, and readings come back through
 * onSensorData, which republishes them as a local broadcast. getSensorData and isSensorActive
 * query the handler registered for a type, and onDestroy resets every handler.
 */
package com.torrebex.android.sensors;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torrebex.android.managers.PearManager;

import java.util.HashMap;
import java.util.Map;

public class SensorDataManager extends PearManager<SensorDataManager> implements SensorController2.SensorDataListener {
    public enum SensorType2 {
        UNKNOWN,
        HEART_RATE,
        REP_COUNT,
        LOCATION,
        INPUT;

        /**
         * AUDIO and DISPLAY both map to INPUT, so one handler serves both; CADENCE and NONE map to
         * UNKNOWN, which has no handler. A null argument throws NullPointerException from the
         * switch.
         */
        public static SensorType2 fromServiceType(SensorDevice.ServiceType serviceType) {
            switch (serviceType) {
                case SERVICE_TYPE_HEART_RATE: return HEART_RATE;
                case SERVICE_TYPE_REP_COUNT: return REP_COUNT;
                case SERVICE_TYPE_AUDIO: return INPUT;
                case SERVICE_TYPE_DISPLAY: return INPUT;
                case SERVICE_TYPE_LOCATION: return LOCATION;
                default: return UNKNOWN;
            }
        }

        /**
         * Returns the constant's own name, used as the key into the controllers map; UNKNOWN is
         * never registered there.
         */
        public String getKey() {
            switch (this) {
                case HEART_RATE: return "HEART_RATE";
                case LOCATION: return "LOCATION";
                case REP_COUNT: return "REP_COUNT";
                case INPUT: return "INPUT";
                default: return "UNKNOWN";
            }
        }
    }

    public static final String INTENT_DATA_UPDATE = "com.torrebex.android.sensors.SensorDataManager.INTENT_DATA_UPDATE";
    public static final String DATA_TYPE = "com.torrebex.android.sensors.SensorDataManager.DATA_TYPE";
    public static final String DATA_VALUE = "com.torrebex.android.sensors.SensorDataManager.DATA_VALUE";

    private final Map<String, SensorController2> controllers = new HashMap<String, SensorController2>();
    /**
     * Set through setInstance; getInstance throws until then.
     */
    private static volatile SensorDataManager instance;

    public SensorDataManager(Context context) {
        super(context);

        controllers.put(SensorType2.HEART_RATE.getKey(), new HeartRateSensorHandler(this));
        controllers.put(SensorType2.LOCATION.getKey(), new LastSeenSensorHandler(this));
        controllers.put(SensorType2.REP_COUNT.getKey(), new RepCountSensorHandler(this));
        controllers.put(SensorType2.INPUT.getKey(), new InputSensorHandler(this));
    }

    public static SensorDataManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must Initialize Manager before using getInstance()");
        }

        return instance;
    }

    /**
     * Returns null when no handler is registered for the type, as for UNKNOWN, or when the handler
     * has no data yet.
     */
    public String getSensorData(SensorType2 sensorType) {
        SensorController2 controller = controllers.get(sensorType.getKey());
        String data = null;
        if (controller != null) {
            data = controller.getData();
        }
        return data;
    }

    /**
     * False for a type without a handler.
     */
    public boolean isSensorActive(SensorType2 sensorType) {
        SensorController2 controller = controllers.get(sensorType.getKey());
        boolean active = false;
        if (controller != null) {
            active = controller.isActive();
        }
        return active;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each controller is reset only after the base teardown in super.onDestroy has run.
        for (SensorController2 controller : controllers.values()) {
            controller.onReset();
        }
    }

    @Override
    public void onSensorData(SensorType2 type, Parcelable data) {
        // Receivers registered for INTENT_DATA_UPDATE read DATA_TYPE to tell readings apart;
        // UNKNOWN matches no case, so its intent carries DATA_VALUE but no DATA_TYPE extra.
        Intent intent = new Intent(INTENT_DATA_UPDATE);
        switch(type) {
            case HEART_RATE:
                intent.putExtra(DATA_TYPE, "com.torrebex.android.sensors.SensorDataManager.DATA_TYPE_HEART_RATE");
                break;
            case INPUT:
                intent.putExtra(DATA_TYPE, "com.torrebex.android.sensors.SensorDataManager.DATA_TYPE_INPUT");
                break;
            case LOCATION:
                intent.putExtra(DATA_TYPE, "com.torrebex.android.sensors.SensorDataManager.DATA_TYPE_LOCATION");
                break;
            case REP_COUNT:
                intent.putExtra(DATA_TYPE, "com.torrebex.android.sensors.SensorDataManager.DATA_TYPE_REP_COUNT");
                break;
        }

        intent.putExtra(DATA_VALUE, data);
        // Sent through LocalBroadcastManager, so only receivers inside this app process get it.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    protected void setInstance(SensorDataManager sensorDataManager) {
        instance = sensorDataManager;
    }

    /**
     * Example: SERVICE_TYPE_DISPLAY maps to INPUT, so the input handler's listener is returned;
     * SERVICE_TYPE_CADENCE maps to UNKNOWN, so null is returned and the caller stores a null
     * listener.
     */
    SensorController2.DeviceDataListener findListener(SensorDevice.ServiceType serviceType)
    {
        SensorController2 controller = controllers.get(SensorType2.fromServiceType(serviceType).getKey());
        if (controller != null) {
            return controller.getListener();
        }

        return null;
    }
}
