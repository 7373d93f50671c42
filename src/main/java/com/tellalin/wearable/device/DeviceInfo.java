/*
 * Read-only view of a device's properties, with a shared empty instance.
 */
package com.tellalin.wearable.device;

import com.tellalin.wearable.services.bmap.BmapSettings;

public interface DeviceInfo {

    /**
     * Shared placeholder whose getters return null, false or 0.
     */
    DeviceInfo EMPTY = new EmptyDeviceInfo();

    String getSerial();

    boolean isConnected();

    int getBatteryLevel();

    BmapSettings getBmapSettings();

    String getFirmwareVersion();

    BmapSettings getBmapStatus();

    String getFirstName();

}
