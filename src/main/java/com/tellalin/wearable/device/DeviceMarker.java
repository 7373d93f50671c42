/*
 * The device's state getters each pair with a refresh method and return the same types that
 * DeviceListener delivers. Refresh and change methods return void, so new values come back only
 * through a later getter call or a listener callback. Lifecycle and bonding calls return Play
 * services Tasks that complete later and take a CancellationToken.
 */
package com.tellalin.wearable.device;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.tellalin.blecore.deviceinformation.DeviceInformation;
import com.tellalin.wearable.Result;
import com.tellalin.wearable.sensordata.GestureIntent;
import com.tellalin.wearable.sensordata.SensorIntent;
import com.tellalin.wearable.services.bmap.NoiseLevel;
import com.tellalin.wearable.services.wearablesensor.SensorCapabilities;
import com.tellalin.wearable.services.wearablesensor.SensorControlSink;
import com.tellalin.wearable.services.wearablesensor.SensorStatus;
import com.tellalin.wearable.services.wearablesensor.SensorWriteTarget;

import java.util.Set;

/**
 * A connected wearable device: its state, the requests it takes and its listeners.
 */
public interface DeviceMarker {

    /**
     * removeListener returns a boolean, whereas adding gives no result.
     */
    void addListener(DeviceListener listener);

    void addProductAuthenticatorListener(ChallengeListener listener);

    Task<Void> bondingModeReady(CancellationToken cancel);

    Task<Set<Object>> bondingState(CancellationToken cancel);

    /**
     * challenge, ecdhePublicKey and rotatingPublicKey return nothing. ChallengeListener has one
     * Result callback named after each of them.
     */
    void challenge(String mCommand, String challengeArgs);

    void changeAnr(NoiseLevel level);

    void changeCnc(int source, boolean enabled);

    /**
     * Takes a SensorWriteTarget, the type returned by gestureConfiguration;
     * changeSensorConfiguration likewise takes the SensorControlSink type returned by
     * sensorConfiguration.
     */
    void changeGestureConfiguration(SensorWriteTarget config);

    void changeName(String name);

    void changeSensorConfiguration(SensorControlSink config);

    DeviceInformation deviceInformation();

    DeviceInfo deviceProperties();

    void ecdhePublicKey(String mCommand, String ecdhePublicKey);

    SensorWriteTarget gestureConfiguration();

    boolean hasFocus();

    Task<Object> init(CancellationToken cancel);

    String name();

    /**
     * Returns nothing. The types match DeviceListener callbacks: DeviceInformation for
     * onDeviceInformation, DeviceInfo for onDeviceInfo, SensorWriteTarget, SensorControlSink,
     * SensorCapabilities and SensorStatus for their own callbacks.
     */
    void refreshDeviceInformation();

    void refreshDeviceProperties();

    void refreshGestureConfiguration();

    void refreshSensorConfiguration();

    void refreshSensorInformation();

    void refreshWearableDeviceInformation();

    boolean removeListener(DeviceListener listener);

    boolean removeProductAuthenticatorListener(ChallengeListener listener);

    void requestFocus();

    void rotatingPublicKey(String mCommand, String arg, String publicKey);

    SensorControlSink sensorConfiguration();

    SensorCapabilities sensorInformation();

    Task<Object> stop(CancellationToken cancel);

    boolean suspended();

    /**
     * Reports the outcome as a Result rather than throwing, so callers check isSuccess and read
     * getError. The value is Void and so always null.
     */
    Result<Void> validateIntents(SensorIntent sensorIntent, GestureIntent gestureIntent);

    SensorStatus wearableDeviceInformation();
}
