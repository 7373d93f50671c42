/*
 * Fans each DeviceListener callback out to every listener held by the CompositeListener base,
 * passing the argument unchanged. Delivery follows the iteration order of that listener
 * collection. Because the class is itself a DeviceListener, one instance can stand wherever a
 * single listener is expected. No method catches exceptions, so a listener that throws stops
 * delivery to the listeners after it and passes the exception to the caller. Each method only
 * forwards; none keeps state or filters events.
 */
package com.tellalin.wearable.device;

import com.tellalin.blecore.deviceinformation.DeviceInformation;
import com.tellalin.wearable.BoseWearableException;
import com.tellalin.wearable.impl.CompositeListener;
import com.tellalin.wearable.sensordata.IntentMarker;
import com.tellalin.wearable.sensordata.IntentTag;
import com.tellalin.wearable.services.wearablesensor.SensorCapabilities;
import com.tellalin.wearable.services.wearablesensor.SensorControlSink;
import com.tellalin.wearable.services.wearablesensor.SensorStatus;
import com.tellalin.wearable.services.wearablesensor.SensorWriteTarget;
import com.tellalin.wearable.services.wearablesensor.UnavailableReason;

public class CompositeDeviceListener extends CompositeListener<DeviceListener> implements DeviceListener {
    @Override
    public void onSensorUnavailable(UnavailableReason unavailableReason) {
        for (DeviceListener listener : listeners) {
            // An UnavailableReason carries both the reason and the sensor, so listeners get both
            // in one call.
            listener.onSensorUnavailable(unavailableReason);
        }
    }

    @Override
    public void onWarning() {
        for (DeviceListener listener : listeners) {
            listener.onWarning();
        }
    }

    @Override
    public void onDisconnected() {
        // The listeners stay registered after a disconnect, so the same listeners hear a later
        // session's events.
        for (DeviceListener listener : listeners) {
            listener.onDisconnected();
        }
    }

    @Override
    public void onSessionStarted() {
        for (DeviceListener listener : listeners) {
            listener.onSessionStarted();
        }
    }

    @Override
    public void onSessionEnded() {
        for (DeviceListener listener : listeners) {
            listener.onSessionEnded();
        }
    }

    @Override
    public void onWarning(BoseWearableException e) {
        for (DeviceListener listener : listeners) {
            listener.onWarning(e);
        }
    }

    @Override
    public void onFatalError(BoseWearableException e) {
        for (DeviceListener listener : listeners) {
            // A fatal error is forwarded exactly like onError. The composite neither clears its
            // listeners nor stops delivering later events.
            listener.onFatalError(e);
        }
    }

    @Override
    public void onDeviceInformation(DeviceInformation deviceInformation) {
        for (DeviceListener listener : listeners) {
            // DeviceInformation here and DeviceInfo in onDeviceInfo are different types with
            // separate callbacks. Forwarding one never triggers the other.
            listener.onDeviceInformation(deviceInformation);
        }
    }

    @Override
    public void onSensorControlSinkLost(SensorControlSink sensorControlSink) {
        for (DeviceListener listener : listeners) {
            // The lost sink is passed as received, so listeners can match it against the sink they
            // got earlier from onSensorControlSink.
            listener.onSensorControlSinkLost(sensorControlSink);
        }
    }

    @Override
    public void onSensorStatus(SensorStatus sensorStatus) {
        for (DeviceListener listener : listeners) {
            listener.onSensorStatus(sensorStatus);
        }
    }

    @Override
    public void onSensorWriteTargetLost(SensorWriteTarget sensorWriteTarget) {
        for (DeviceListener listener : listeners) {
            // Pairs with onSensorWriteTarget. Both go to every listener, whichever listener
            // handled the earlier one.
            listener.onSensorWriteTargetLost(sensorWriteTarget);
        }
    }

    @Override
    public void onSensorCapabilities(SensorCapabilities sensorCapabilities) {
        for (DeviceListener listener : listeners) {
            listener.onSensorCapabilities(sensorCapabilities);
        }
    }

    @Override
    public void onSensorControlSink(SensorControlSink sensorControlSink) {
        for (DeviceListener listener : listeners) {
            listener.onSensorControlSink(sensorControlSink);
        }
    }

    @Override
    public void onError(BoseWearableException e) {
        for (DeviceListener listener : listeners) {
            listener.onError(e);
        }
    }

    @Override
    public void onIntentTag(IntentTag intentTag) {
        for (DeviceListener listener : listeners) {
            listener.onIntentTag(intentTag);
        }
    }

    @Override
    public void onSensorWriteTarget(SensorWriteTarget sensorWriteTarget) {
        for (DeviceListener listener : listeners) {
            listener.onSensorWriteTarget(sensorWriteTarget);
        }
    }

    @Override
    public void onIntentMarker(IntentMarker intentMarker) {
        for (DeviceListener listener : listeners) {
            listener.onIntentMarker(intentMarker);
        }
    }

    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
        for (DeviceListener listener : listeners) {
            listener.onDeviceInfo(deviceInfo);
        }
    }
}
