/*
 * Declares a five-stage service lifecycle enum and a listener that receives a Bundle when a
 * service starts or stops.
 */
package com.torrebex.android.pear;

import android.os.Bundle;

public interface ServiceCallbacks {
    public static enum ServiceState {
        IDLE,
        INITIALIZING,
        INITIALIZED,
        STARTING,
        STARTED
    }

    public interface Listener {
        void onStarted(Bundle arguments);
        void onStopped(Bundle arguments);

    }
}
