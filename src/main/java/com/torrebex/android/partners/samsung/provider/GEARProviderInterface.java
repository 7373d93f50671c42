/*
 * Declares the calls the app makes on the Gear watch provider: finding and closing the watch
 * connection, sending commands to one GEARService, pushing workouts and device data, and reading
 * connection state, the last heart rate and pending result ids. setProviderInterface names the
 * listener that receives the watch's events.
 */
package com.torrebex.android.partners.samsung.provider;

import com.torrebex.android.sensors.SensorDevice;

import java.util.Map;
import java.util.Set;

/**
 * What the app asks of the Gear watch provider.
 */
public interface GEARProviderInterface {

    /** Results of a workout played on the watch, as the watch sends them. */
    interface GEARResultsTransferInterface {
        void onResultsTransferCancel();

        boolean onResultsTransferStart(String sessionId);

        void onResultsTransferComplete(String sessionId);

        void onResultsSimple(String results);
    }

    void cancelFileTransfer();

    void close();

    void findAgents();

    int getLastHeartRateValue();

    Set<String> getTempResults();

    boolean isGEARAppOpen();

    boolean isGEARConnected();

    boolean isGEARTransferSupported();

    void foregroundService(boolean isBeingForegrounded);

    /**
     * Two forms of the same send: a map of values, or a single key with its value.
     */
    void sendCommandWithData(GEARService gearService, String cmd, Map<String, Object> data);

    void sendCommandWithKeyWithValue(GEARService gearService, String cmd, String key, String value);

    void sendWorkoutInitiatedCommand();

    void setProviderInterface(GEARProviderDataInterface anInterface);

    void startWorkoutTransfer(SensorDevice.DeviceEvent fileTransferObject);

    void updateDeviceData();
}
