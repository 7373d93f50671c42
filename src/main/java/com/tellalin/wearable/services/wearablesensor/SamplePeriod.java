/*
 * Lists the sampling periods a sensor can run at, each holding its length in milliseconds, with a
 * lookup from milliseconds back to the constant. There is no fallback constant, so fromMillis
 * rejects unknown values instead of mapping them to a placeholder.
 */
package com.tellalin.wearable.services.wearablesensor;

import androidx.annotation.NonNull;

import java.util.EnumSet;
import java.util.Set;

/**
 * Supported sampling modes.
 *
 */
public enum SamplePeriod {

    _320_MS((short) 320), _160_MS((short) 160), _80_MS((short) 80), _40_MS((short) 40),
    _20_MS((short) 20), _10_MS((short) 10), _5_MS((short) 5);

    private final short millis;

    SamplePeriod(short millis) {
        this.millis = millis;
    }

    @NonNull
    public static SamplePeriod fromMillis(short millis) {
        switch (millis) {
            case 320:
                return _320_MS;
            case 160:
                return _160_MS;
            case 80:
                return _80_MS;
            case 40:
                return _40_MS;
            case 20:
                return _20_MS;
            case 10:
                return _10_MS;
            case 5:
                return _5_MS;
            // For example, fromMillis((short) 15) reaches this branch and throws.
            default:
                throw new IllegalArgumentException("Invalid sample period value " + millis);
        }
    }

    /**
     * Returns a set containing all the sample periods.
     * @return A set of all the sample periods.
     */
    @NonNull
    public static Set<SamplePeriod> allPeriods() {
        // EnumSet.allOf builds a new mutable set on each call, so callers may modify the result
        // without affecting other callers.
        return EnumSet.allOf(SamplePeriod.class);
    }

    public short getMillis() {
        return millis;
    }

}
