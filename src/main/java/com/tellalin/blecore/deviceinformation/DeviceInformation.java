/*
 * Read-only view of a device's information values as strings and raw byte arrays; EMPTY is a
 * shared instance that holds no values.
 */
package com.tellalin.blecore.deviceinformation;

public interface DeviceInformation {

    String firmwareRevision();

    String hardwareRevision();

    String manufacturerName();

    String modelNumber();

    byte[] pnpId();

    byte[] regulatoryCertifications();

    String serialNumber();

    String softwareRevision();

    byte[] systemId();

    DeviceInformation EMPTY = new EmptyDeviceInformation();

}
