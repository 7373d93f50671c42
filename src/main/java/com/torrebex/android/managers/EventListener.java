/*
 * Callback for status changes, messages and numeric results with units.
 */
package com.torrebex.android.managers;

public interface EventListener {
    void onStatus(int status, String direction);

    void onMessage(String elementId, String value);

    void onResult(String recordId, String itemId, String id, Double value, String units);
}
