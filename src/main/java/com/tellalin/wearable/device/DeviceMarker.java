package com.tellalin.wearable.device;

/**
 * Marker type with no members.
 */
public interface DeviceMarker {
}
