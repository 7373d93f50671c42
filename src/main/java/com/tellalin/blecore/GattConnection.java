/*
 * Connection contract: register data and error listeners, then close.
 */
package com.tellalin.blecore;

public interface GattConnection {
    void addDataListener(DataListener listener);
    void addErrorListener(ErrorListener listener);
    void close();
}
