/*
 * Client operations that BaseService drives: looking up a service by UUID, reading, writing and
 * toggling notifications on characteristics, and adding or removing characteristic listeners.
 * removeListener reports its outcome as a boolean, which BaseService passes back to subclasses.
 */
package com.tellalin.blecore;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class GattClient {
    public BluetoothGattService getService(UUID uuid) {
        throw null;
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        throw null;
    }

    public void addListener(CharacteristicListener listener) {
        throw null;
    }

    public boolean removeListener(CharacteristicListener listener) {
        throw null;
    }

    public void setNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        throw null;
    }

    public void writeCharacteristic(UUID service, UUID characteristic, byte[] value) {
        throw null;
    }
}
