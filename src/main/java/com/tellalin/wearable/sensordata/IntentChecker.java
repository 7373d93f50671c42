package com.tellalin.wearable.sensordata;

import androidx.annotation.NonNull;

import com.tellalin.wearable.IntentsCheckFailedException;
import com.tellalin.wearable.Result;
import com.tellalin.wearable.services.wearablesensor.Gesture;
import com.tellalin.wearable.services.wearablesensor.SamplePeriod;
import com.tellalin.wearable.services.wearablesensor.SensorCapabilities;
import com.tellalin.wearable.services.wearablesensor.SensorType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * This tests the validity of intents against the provided sensor capabilities and gestures.
 */
public final class IntentChecker {

    /**
     * Checks that the provided intents contain only sensor types, sample periods and gestures that
     * are valid for the provided capabilities.
     *
     * @param sensorIntent  Intent for sensors.
     * @param capabilities  Capabilities that will be tested if they contain the
     *                      {@link SensorIntent} contents.
     * @param gestureIntent Intent for gestures.
     * @param gestures      Capabilities that will be tested if they contain the
     *                      {@link GestureIntent} contents.
     * @return A successful result, or a failure listing the unsupported entries.
     */
    @NonNull
    public static Result<Void> checkIntents(
        @NonNull SensorIntent sensorIntent,
        @NonNull SensorCapabilities capabilities,
        @NonNull GestureIntent gestureIntent,
        @NonNull Collection<Gesture> gestures) {
        // Copies are made so that removing entries never changes the intent's own sets.
        Set<SensorType> sensorTypes = new HashSet<>(sensorIntent.getSensorTypes());
        sensorTypes.removeAll(capabilities.availableSensors());

        Set<SamplePeriod> availablePeriods = new HashSet<>();
        // A period passes if any requested sensor supports it, not every one. Example: sensor A
        // with {20} and sensor B with {40} accept a request for both 20 and 40.
        for (SensorType sensorType : sensorIntent.getSensorTypes()) {
            availablePeriods.addAll(capabilities.availableSamplePeriods(sensorType));
        }
        Set<SamplePeriod> samplePeriods = new HashSet<>(sensorIntent.getSamplePeriods());
        samplePeriods.removeAll(availablePeriods);

        Set<Gesture> enabledGestures = new HashSet<>(gestureIntent.getGestures());
        // The gestures left over are the requested ones not in the supported collection.
        enabledGestures.removeAll(gestures);

        // Success only when all three leftover sets are empty; otherwise the failure carries every
        // unsupported entry at once.
        if (sensorTypes.isEmpty() && samplePeriods.isEmpty() && enabledGestures.isEmpty()) {
            return Result.success(null);
        }
        return Result.failure(new IntentsCheckFailedException(sensorTypes, samplePeriods, enabledGestures));
    }
}
