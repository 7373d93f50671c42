/*
 * Callback interface that receives a UaException when a request fails.
 */
package com.ua.zenvenix;

public interface ErrorListener {
    void onError(UaException exception);
}
