/*
 * DeviceInformation with no values: each string getter returns null, while each byte-array getter
 * returns a new zero-length array on every call, so callers can read the length without a null
 * check.
 */
package com.tellalin.blecore.deviceinformation;

class EmptyDeviceInformation implements DeviceInformation {
    @Override
    public String firmwareRevision() {
        return null;
    }

    @Override
    public String hardwareRevision() {
        return null;
    }

    @Override
    public String manufacturerName() {
        return null;
    }

    @Override
    public String modelNumber() {
        return null;
    }

    @Override
    public byte[] pnpId() {
        return new byte[0];
    }

    @Override
    public byte[] regulatoryCertifications() {
        return new byte[0];
    }

    @Override
    public String serialNumber() {
        return null;
    }

    @Override
    public String softwareRevision() {
        return null;
    }

    @Override
    public byte[] systemId() {
        return new byte[0];
    }
}
