/*
 * DeviceException whose code is always FIRMWARE_UPDATE_REQUIRED, plus a caller-supplied update
 * code returned unchanged.
 */
package com.tellalin.blecore;

public class FirmwareUpdateRequiredException extends DeviceException {
    protected FirmwareUpdateRequiredException(int updateCode) {
        super(DeviceException.FIRMWARE_UPDATE_REQUIRED);

        this.updateCode = updateCode;
    }

    public int getUpdateCode() {
        return updateCode;
    }

    private final int updateCode;
}
