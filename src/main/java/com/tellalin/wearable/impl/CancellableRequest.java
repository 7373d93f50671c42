package com.tellalin.wearable.impl;

import androidx.annotation.NonNull;

import com.tellalin.wearable.services.wearablesensor.SensorCapabilities;
import com.tellalin.wearable.services.wearablesensor.SensorCallback;
import com.tellalin.wearable.services.wearablesensor.SensorControlSink;
import com.tellalin.wearable.services.wearablesensor.SensorStatus;
import com.tellalin.wearable.services.wearablesensor.SensorWriteTarget;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Cancellable request state.
 */
class CancellableRequest extends BaseManager {
    /**
     * Used to forward cancellation when the token has not yet been cancelled.
     */
    private final RequestOwner owner;
    private SensorStatus status = SensorStatus.NONE;
    private SensorCapabilities capabilities = SensorCapabilities.NONE;
    private SensorControlSink controlSink = SensorControlSink.NONE;
    private SensorWriteTarget writer = SensorWriteTarget.NONE;

    /**
     * Constructor
     *
     * @param owner The {@link RequestOwner} for this request.
     */
    CancellableRequest(@NonNull RequestOwner owner) {
        SensorCallback callback = SensorCallback.NONE;
        this.owner = owner;
    }

    /**
     * This can be used to cancel a request that is currently active.
     *
     * @param cancellationToken Cancellation token.
     * @return A cancelled task if cancellation was already requested.
     */
    @NonNull
    Task<CancellableRequest> cancel(@NonNull CancellationToken cancellationToken) {
        // An already-cancelled token yields a cancelled task without reaching the owner; otherwise
        // the owner is asked to cancel first.
        if (!cancellationToken.isCancellationRequested()) {
            owner.cancel(cancellationToken);
            throw null;
        }
        return Tasks.forCanceled();
    }

}
