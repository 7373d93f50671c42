/*
 * Public listener type accepted by GattConnection.addDataListener; declares no methods.
 */
package com.tellalin.blecore;

public interface DataListener {
}
