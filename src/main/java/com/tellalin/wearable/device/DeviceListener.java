package com.tellalin.wearable.device;

import com.tellalin.blecore.deviceinformation.DeviceInformation;
import com.tellalin.wearable.BoseWearableException;
import com.tellalin.wearable.sensordata.IntentMarker;
import com.tellalin.wearable.sensordata.IntentTag;
import com.tellalin.wearable.services.wearablesensor.SensorCapabilities;
import com.tellalin.wearable.services.wearablesensor.SensorControlSink;
import com.tellalin.wearable.services.wearablesensor.SensorStatus;
import com.tellalin.wearable.services.wearablesensor.SensorWriteTarget;
import com.tellalin.wearable.services.wearablesensor.UnavailableReason;

/**
 * The {@code DeviceListener} interface defines a set of callback methods which can be used to
 * receive changes in state or events from devices and device components.
 */
public interface DeviceListener {

    /**
     * Called when a device has disconnected.
     */
    void onDisconnected();

    /**
     * Called when a warning has occurred for the device.
     */
    void onWarning();

    /**
     * Called when a warning has occurred for the device.
     *
     * @param e the warning.
     */
    void onWarning(BoseWearableException e);

    /**
     * Called when an error has occurred for the device.
     *
     * @param e the error.
     */
    void onError(BoseWearableException e);

    /**
     * Called when a fatal error has occurred for the device.
     *
     * @param e the fatal error.
     */
    void onFatalError(BoseWearableException e);

    /**
     * Called with an intent marker from the device.
     *
     * @param deviceMarker the intent marker.
     */
    void onIntentMarker(IntentMarker deviceMarker);

    /**
     * Called with an intent tag from the device.
     *
     * @param intentTag the intent tag.
     */
    void onIntentTag(IntentTag intentTag);

    /**
     * Called with device details; the argument may be DeviceInfo.EMPTY, whose getters return null,
     * false or 0.
     */
    void onDeviceInfo(DeviceInfo deviceInfo);

    /**
     * Called with the sensor capabilities of the device.
     *
     * @param sensorCapabilities the device capabilities.
     */
    void onSensorCapabilities(SensorCapabilities sensorCapabilities);

    /**
     * Called when the device's sensor control sink is available.
     *
     * @param sensorControlSink the SensorControlSink.
     */
    void onSensorControlSink(SensorControlSink sensorControlSink);

    /**
     * Called when the device's sensor control sink is no longer available.
     *
     * @param sensorControlSink the associated SensorControlSink that was lost.
     */
    void onSensorControlSinkLost(SensorControlSink sensorControlSink);

    /**
     * Called when the device's sensor status has been received.
     *
     * @param sensorStatus the SensorStatus.
     */
    void onSensorStatus(SensorStatus sensorStatus);

    /**
     * Called when a device's sensor is unavailable.
     *
     * @param unavailableReason reason and unavailable sensor.
     */
    void onSensorUnavailable(UnavailableReason unavailableReason);

    /**
     * Called when a sensor write target is available.
     *
     * @param sensorWriteTarget the SensorWriteTarget.
     */
    void onSensorWriteTarget(SensorWriteTarget sensorWriteTarget);

    /**
     * Called when a sensor write target is lost.
     *
     * @param sensorWriteTarget the SensorWriteTarget.
     */
    void onSensorWriteTargetLost(SensorWriteTarget sensorWriteTarget);

    /**
     * Called with the device information.
     *
     * @param deviceInformation the device information.
     */
    void onDeviceInformation(DeviceInformation deviceInformation);

    /**
     * Called when a session with the device has started.
     */
    void onSessionStarted();

    /**
     * Called when a session with the device has ended.
     */
    void onSessionEnded();
}
