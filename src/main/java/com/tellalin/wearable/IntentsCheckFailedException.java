/*
 * Exception with code 7 for a failed intents check. It keeps the sets of sensors, sample periods
 * and gestures the device lacks, and toString lists each set in its own group.
 */
package com.tellalin.wearable;

import com.tellalin.wearable.services.wearablesensor.Gesture;
import com.tellalin.wearable.services.wearablesensor.SamplePeriod;
import com.tellalin.wearable.services.wearablesensor.SensorType;

import java.util.Set;

public class IntentsCheckFailedException extends BoseWearableException {

    private final Set<SensorType> sensors;
    private final Set<SamplePeriod> samplePeriods;
    private final Set<Gesture> gestures;

    public IntentsCheckFailedException(final Set<SensorType> sensors,
                                       final Set<SamplePeriod> samplePeriods,
                                       final Set<Gesture> gestures) {
        // Code 7 has no entry in messageFor, so this constructor supplies the message directly.
        super("Intents check failed", 7);
        // The sets are stored as passed. toString iterates all three, so a null set makes it throw
        // NullPointerException.
        this.sensors = sensors;
        this.samplePeriods = samplePeriods;
        this.gestures = gestures;
    }

    @Override
    public String toString() {
        final StringBuilder buf = new StringBuilder(256);
        // Counts the items written so far, so a separator goes before every item except the first.
        // For example, two sensors A and B give "A, B", and an empty set gives "(sensors: )".
        int comma = 0;

        buf.append("This device does not provide the following required capabilities: (sensors: ");
        for (final SensorType sensor : sensors) {
            if (comma++ > 0) {
                buf.append(", ");
            }
            buf.append(sensor.toString());
        }

        buf.append("), (sample periods: ");
        // Reset so that each group starts without a leading separator.
        comma = 0;
        for (final SamplePeriod samplePeriod : samplePeriods) {
            if (comma++ > 0) {
                buf.append(", ");
            }
            buf.append(samplePeriod.toString());
        }

        buf.append("), (gestures: ");
        comma = 0;
        for (final Gesture gesture : gestures) {
            if (comma++ > 0) {
                buf.append(", ");
            }
            buf.append(gesture.toString());
        }

        buf.append(')');
        return buf.toString();
    }

}
