/*
 * Receives a reference, or the exception that kept it from coming.
 */
package com.ua.zenvenix;

public interface ReferenceCallback<T extends Reference> {
    void onResponse(T reference, UaException exception);
}
