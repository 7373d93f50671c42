/*
 * Lists error kinds, each declared with an integer; the Bluetooth-disabled and permission-denied
 * kinds have negative values.
 */
package com.tellalin.blecore;

public enum ErrorCode {

    UNKNOWN(0),

    ALREADY_STARTED(1),

    APPLICATION_REGISTRATION_FAILED(2),

    INTERNAL_ERROR(3),

    FEATURE_UNSUPPORTED(4),

    BLUETOOTH_DISABLED(-1),

    PERMISSION_DENIED(-2);

    ErrorCode(int code) {
    }

}
