package com.tellalin.wearable.services.wearablesensor;

import androidx.annotation.NonNull;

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
    }
}
