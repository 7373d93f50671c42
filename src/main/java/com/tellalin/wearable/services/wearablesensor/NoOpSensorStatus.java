/*
 * Describes a session that does not exist: no session handle, the shared UNAVAILABLE availability,
 * and an empty set of enabled gestures. It backs SensorStatus.NONE.
 */
package com.tellalin.wearable.services.wearablesensor;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

class NoOpSensorStatus implements SensorStatus {
    @Override
    public SessionHandle getSessionHandle() {
        // SensorStatus marks the handle @Nullable, so callers must check for null.
        return null;
    }

    @NonNull
    @Override
    public SensorAvailability getAvailability() {
        return SensorAvailability.UNAVAILABLE;
    }

    @NonNull
    @Override
    public Set<Gesture> getEnabledGestures() {
        return Collections.emptySet();
    }
}
