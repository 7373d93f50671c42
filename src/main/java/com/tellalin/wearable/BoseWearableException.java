/*
 * Device error with fixed numeric codes. The private constructor looks up each code's message in
 * messageFor, and the static factories create codes 1, 6 and 5. Subclasses pass their own message
 * and code to the protected constructor, which skips that lookup.
 */
package com.tellalin.wearable;

import com.tellalin.blecore.DeviceException;

public class BoseWearableException extends DeviceException {

    private static String messageFor(int code) {
        switch (code) {
            case 1:
                return "Invalid response";
            case 3:
                return "Device out of range";
            case 4:
                return "Device not found";
            case 5:
                return "No focus";
            case 6:
                return "Missing required data";
            default:
                // A code with no message here, such as 7, throws. Such codes must come in through
                // the protected constructor instead.
                throw new IllegalStateException();
        }
    }

    public static BoseWearableException invalidResponse() {
        return new BoseWearableException(1);
    }

    public static BoseWearableException missingData() {
        return new BoseWearableException(6);
    }

    public static BoseWearableException noFocus() {
        return new BoseWearableException(5);
    }

    private BoseWearableException(int errorCode) {
        super(messageFor(errorCode), errorCode);
    }

    protected BoseWearableException(String message, int errorCode) {
        super(message, errorCode);
    }
}
