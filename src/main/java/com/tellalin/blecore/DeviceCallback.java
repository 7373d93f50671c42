/*
 * Public callback type with no methods declared.
 */
package com.tellalin.blecore;

public interface DeviceCallback {
}
