/*
 * Turns the focus controller's callback-based focus request into a Task. The task is bound to the
 * caller's cancellation token. Only the request's outcome settles it: success or failure, never a
 * plain gain or loss of focus.
 */
package com.tellalin.wearable.impl;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.tellalin.wearable.BoseWearableException;
import com.tellalin.wearable.focus.FocusController;

/**
 * Asks the focus controller for focus; the task succeeds when focus is granted (at once if it is
 * already held) and fails with the controller's error.
 */
class FocusRequest {

    private final FocusController controller;

    FocusRequest(@NonNull FocusController controller) {
        this.controller = controller;
    }

    @NonNull
    Task<Void> execute(@NonNull CancellationToken cancel) {
        // When focus is already held, no listener is registered and the controller is not asked
        // again.
        if (controller.hasFocus()) {
            return Tasks.forResult(null);
        }
        // Because the source is built on the token, cancelling the token cancels the task. The
        // trySet calls below then do nothing.
        final TaskCompletionSource<Void> tcs = new TaskCompletionSource<>(cancel);
        // The listener is added before requestFocus is called, so an outcome reported during that
        // call is not missed.
        controller.addListener(new FocusController.FocusListener() {
            @Override
            public void focusGained() {
            }

            @Override
            public void focusRequestFailed(BoseWearableException e) {
                tcs.trySetException(e);
            }

            @Override
            public void focusRequestSucceeded() {
                tcs.trySetResult(null);
            }

            @Override
            public void focusLost() {
            }
        });
        // Whichever of success or failure arrives first completes the task; a later report is
        // ignored by trySet.
        controller.requestFocus();
        return tcs.getTask();
    }
}
