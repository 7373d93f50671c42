package com.tellalin.wearable.services.wearablesensor;

import androidx.annotation.NonNull;

import com.tellalin.wearable.BoseWearableException;
import com.tellalin.wearable.sensordata.IntentMarker;
import com.tellalin.wearable.sensordata.IntentTag;

/**
 * This manages all requests for sensor data.
 *
 */
public interface WearableSensorService {

    /**
     * Writes the given control sink.
     *
     * @param controlSink Control sink to write.
     */
    void write(@NonNull SensorControlSink controlSink);

    /**
     * Writes the given write target.
     *
     * @param dataTarget Write target to write.
     */
    void write(@NonNull SensorWriteTarget dataTarget);

    /**
     * Sets the listener.
     *
     * @param listener Listener.
     * @see Listener
     */
    void listener(@NonNull Listener listener);

    /**
     * Callback handler for the wearable sensor service.
     */
    interface Listener {

        void onGestureInformation(GestureInformation gestureInformation);

        void onGestureConfiguration(SensorWriteTarget config);

        void onGestureConfigurationChanged(SensorWriteTarget config);

        void onGestureConfigurationError(BoseWearableException error);

        void onGestureData(IntentMarker intent);

        void onSensorConfiguration(SensorControlSink config);

        void onSensorConfigurationChanged(SensorControlSink config);

        void onSensorConfigurationError(BoseWearableException error);

        void onSensorData(IntentTag intent);

        void onSensorInformationUpdated(SensorCapabilities sensorInformation);

        void onWearableDeviceInformationUpdated(SensorStatus info);
    }
}
