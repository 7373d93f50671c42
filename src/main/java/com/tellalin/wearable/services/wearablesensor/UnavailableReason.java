package com.tellalin.wearable.services.wearablesensor;

import androidx.annotation.NonNull;

/**
 * The reason the sensor is not available.
 */
public enum UnavailableReason {
    /**
     * Unknown reason
     */
    UNKNOWN(0),

    /**
     * Voice Personal Assistant (VPA) interaction on progress
     */
    VPA_IN_PROGRESS(1),

    /**
     * Multipoint connection active
     */
    MULTIPOINT_CONNECTION(2),

    /**
     * Music share mode active
     */
    MUSIC_SHARE(3);

    /**
     * The value passed in is not stored.
     */
    UnavailableReason(int value) {
    }

    @NonNull
    @Override
    public String toString() {
        switch (this) {
            case VPA_IN_PROGRESS:
                return "Voice Personal Assistant (VPA) interaction on progress";
            case MULTIPOINT_CONNECTION:
                return "Multipoint connection active";
            case MUSIC_SHARE:
                return "Music share mode active";
            // UNKNOWN and any other value share the default text.
            case UNKNOWN:
            default:
                return "Unknown reason";
        }
    }
}
