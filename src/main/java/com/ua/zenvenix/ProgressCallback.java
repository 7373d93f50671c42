/*
 * Receives progress updates and then the finished resource or its error.
 */
package com.ua.zenvenix;

public interface ProgressCallback<T extends Resource> {
    void onProgress(long progress);

    void onCompleted(T resource, UaException exception);
}
