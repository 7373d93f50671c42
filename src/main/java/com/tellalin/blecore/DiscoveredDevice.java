/*
 * Wraps one BLE scan result, exposing its device, advertised name and signal strength. Equality
 * and hash use only the BluetoothDevice, so repeated results for the same device collapse in sets
 * and maps.
 */
package com.tellalin.blecore;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import java.util.Objects;

public class DiscoveredDevice {
    private BluetoothDevice device;
    private ScanResult scanResult;

    public DiscoveredDevice(ScanResult scanResult) {
        this.scanResult = scanResult;
        this.device = scanResult.getDevice();
        // Null when the result has no scan record or the record carries no device name.
        this.name = scanResult.getScanRecord() == null ? null : scanResult.getScanRecord().getDeviceName();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    private String name;

    /**
     * Comes from the stored scan result, so it stays fixed; a newer reading needs a new instance.
     */
    public int getRssi() {
        return scanResult.getRssi();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DiscoveredDevice.class != o.getClass()) return false;
        DiscoveredDevice that = (DiscoveredDevice) o;
        return Objects.equals(device, that.device);
    }

    @Override
    public int hashCode() {
        return Objects.hash(device);
    }
}
