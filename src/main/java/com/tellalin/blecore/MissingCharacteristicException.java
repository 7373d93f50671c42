/*
 * DeviceException fixed to the missing-characteristic code and its message.
 */
package com.tellalin.blecore;

public class MissingCharacteristicException extends DeviceException {

    protected MissingCharacteristicException() {
        super(MISSING_CHARACTERISTIC);
    }

}
