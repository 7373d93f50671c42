/*
 * Null-object DeviceInfo behind DeviceInfo.EMPTY. Every getter returns null, false or 0, so
 * callers still need null checks, and a battery level of 0 here cannot be told apart from a real
 * reading.
 */
package com.tellalin.wearable.device;

import com.tellalin.wearable.services.bmap.BmapSettings;

public class EmptyDeviceInfo implements DeviceInfo {
    @Override
    public BmapSettings getBmapSettings() {
        return null;
    }

    @Override
    public String getFirstName() {
        return null;
    }

    @Override
    public BmapSettings getBmapStatus() {
        return null;
    }

    @Override
    public String getSerial() {
        return null;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public int getBatteryLevel() {
        return 0;
    }

    @Override
    public String getFirmwareVersion() {
        return null;
    }
}
