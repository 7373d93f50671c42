/*
 * Wraps a callback so that a result reaching deliver after cancel is dropped; all three methods
 * lock the guard, so a cancel waits for a dispatch already running.
 */
package com.ua.zenvenix.callback;

import com.ua.zenvenix.Cancellable;
import com.ua.zenvenix.UaException;

import java.util.concurrent.Future;

abstract public class CallbackGuard<T> implements Cancellable {

    boolean cancelled = false;
    
    
    /**
     * Marks the request cancelled; a result that arrives afterwards is dropped.
     */
    @Override
    public synchronized void cancel() {
        cancelled = true;
    }
    
    
    public synchronized void cancelIfNeeded(Future<?> future) {
        // Passing true also interrupts the task if it is running.
        if (cancelled) future.cancel(true);
    }
    
    
    public synchronized void deliver(T result, UaException exception) {
        if (cancelled == false) dispatch(result, exception);
    }
    
    
    abstract void dispatch(T result, UaException exception);
}
