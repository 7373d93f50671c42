package com.tellalin.wearable.impl;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Base of the listeners that fan a callback out to every registered listener. The set is
 * copy-on-write, so a listener may add or remove listeners during a callback.
 */
public class CompositeListener<T> {

    protected final CopyOnWriteArraySet<T> listeners = new CopyOnWriteArraySet<>();

    /**
     * Adding a listener that is already registered has no effect, so each listener is called once
     * per callback.
     */
    public void addListener(@NonNull T listener) {
        listeners.add(listener);
    }

    public boolean removeListener(@NonNull T listener) {
        return listeners.remove(listener);
    }
}
