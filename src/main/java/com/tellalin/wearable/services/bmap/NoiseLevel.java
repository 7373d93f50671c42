/*
 * Enumerates noise levels, each declared with a one-byte value, and gives each a display name.
 */
package com.tellalin.wearable.services.bmap;

import androidx.annotation.NonNull;

public enum NoiseLevel {
    OFF((byte) 0x00),
    HIGH((byte) 0x01),
    WIND((byte) 0x02),
    LOW((byte) 0x03), UNKNOWN((byte) -1);

    NoiseLevel(byte value) {
    }

    @NonNull
    @Override
    public String toString() {
        switch (this) {
            case OFF:
                return "Off";
            case HIGH:
                return "High";
            case WIND:
                return "Wind";
            case LOW:
                return "Low";
            // UNKNOWN reaches this default branch, as would any constant added without its own
            // case, and displays as Unknown.
            default:
                return "Unknown";
        }
    }

}
