/*
 * Receives the saved resource, or the exception that kept it from saving.
 */
package com.ua.zenvenix;

public interface ResourceSaveCallback<T extends Resource> {
    void onSaved(T resource, UaException exception);
}
