/*
 * Acts as the wearable sensor service and as a request owner that can be cancelled by token,
 * without any GATT traffic. The only state is one device listener, one bonding listener, the
 * latest data request, the latest write and a stopped flag. Each call overwrites the matching
 * field.
 */
package com.tellalin.wearable.impl;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.CancellationToken;
import com.tellalin.blecore.ServiceIdentification;
import com.tellalin.wearable.services.wearablesensor.SensorControlSink;
import com.tellalin.wearable.services.wearablesensor.SensorWriteTarget;
import com.tellalin.wearable.services.wearablesensor.WearableSensorService;

import java.util.UUID;

/**
 * Stand-in for the wearable sensor service of the device: the device and its GATT protocol have
 * no host here, so requests and writes are kept as the last ones asked for and nothing is sent.
 * It keeps the listener the device registers.
 */
class WearableService implements WearableSensorService, RequestOwner {

    /**
     * The identifier is a name-based UUID built from a fixed string. Every call yields the same
     * value, so it can be compared across calls.
     */
    static final ServiceIdentification WEARABLE_SERVICE = new ServiceIdentification() {
        @Override
        public UUID identifier() {
            return UUID.nameUUIDFromBytes("wearable-sensor-service".getBytes());
        }
    };

    /**
     * These are aliases of the DataRequest values, so callers can name a request through this
     * class.
     */
    static final DataRequest GESTURE_CONFIGURATION = DataRequest.GESTURE_CONFIGURATION;
    static final DataRequest SENSOR_CONFIGURATION = DataRequest.SENSOR_CONFIGURATION;
    static final DataRequest SENSOR_INFORMATION = DataRequest.SENSOR_INFORMATION;
    static final DataRequest WEARABLE_DEVICE_INFORMATION = DataRequest.WEARABLE_DEVICE_INFORMATION;

    private Listener listener;
    private WearableServiceListener bondingListener;
    private DataRequest lastRequest;
    private Object lastWrite;
    private boolean stopped;

    @Override
    public void listener(@NonNull Listener listener) {
        this.listener = listener;
    }

    /**
     * This overload is package-only and is kept apart from the public listener(Listener). Setting
     * one leaves the other untouched.
     */
    void listener(@NonNull WearableServiceListener listener) {
        this.bondingListener = listener;
    }

    /**
     * Only the most recent request is kept; asking for SENSOR_INFORMATION after PING leaves just
     * SENSOR_INFORMATION.
     */
    void requestData(@NonNull DataRequest request) {
        lastRequest = request;
    }

    /**
     * Both write overloads share lastWrite, so a sink and a target overwrite each other.
     */
    @Override
    public void write(@NonNull SensorControlSink controlSink) {
        lastWrite = controlSink;
    }

    @Override
    public void write(@NonNull SensorWriteTarget dataTarget) {
        lastWrite = dataTarget;
    }

    void bondingModeReady(@NonNull CancellationToken cancel) {
    }

    void stop(@NonNull CancellationToken cancel) {
        stopped = true;
    }

    /**
     * Any token clears the pending request; the token is not compared with the one the request was
     * made under.
     */
    @Override
    public void cancel(@NonNull CancellationToken cancellationToken) {
        lastRequest = null;
    }
}
