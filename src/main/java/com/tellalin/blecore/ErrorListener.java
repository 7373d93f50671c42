/*
 * Public listener type accepted by GattConnection.addErrorListener; declares no methods.
 */
package com.tellalin.blecore;

public interface ErrorListener {
}
