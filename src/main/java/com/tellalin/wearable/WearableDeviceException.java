/*
 * Exception with no message and code 0, created only by subclasses.
 */
package com.tellalin.wearable;

public class WearableDeviceException extends BoseWearableException {

    protected WearableDeviceException() {
        super(null, 0);
    }
}
