/*
 * Receives the updated resource, or the exception that kept the update from completing.
 */
package com.ua.zenvenix;

public interface ResourceUpdateCallback<T extends Resource> {
    void onUpdated(T resource, UaException exception);
}
