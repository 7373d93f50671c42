/*
 * Receives a requested resource, or the exception that kept it from coming.
 */
package com.ua.zenvenix;

public interface ResourceCallback<T extends Resource> {
    void onResponse(T resource, UaException exception);
}
