/*
 * Checked exception carrying an integer code from a fixed set, each with its own message. Static
 * factories build common cases, and firmwareUpdateRequired returns the subclass that also carries
 * an update code. The code constructor goes through messageFor, so an unknown code throws
 * IllegalStateException instead of building an exception.
 */
package com.tellalin.blecore;

public class DeviceException extends Exception {
    private static final long serialVersionUID = 3153767216954077716L;

    public static DeviceException bondingFailed() {
        return new DeviceException(DeviceException.BONDING_FAILED);
    }

    /**
     * Declared as DeviceException; callers downcast to FirmwareUpdateRequiredException to reach
     * getUpdateCode.
     */
    public static DeviceException firmwareUpdateRequired(int updateCode) {
        return new FirmwareUpdateRequiredException(updateCode);
    }

    public static DeviceException unsupportedDevice() {
        return new DeviceException(DeviceException.UNSUPPORTED_DEVICE);
    }

    static final int BONDING_FAILED = 7;
    static final int CANCELLED = 4;
    static final int DISCONNECTED_BY_DEVICE = 5;
    static final int FIRMWARE_UPDATE_REQUIRED = 1;
    static final int MISSING_CHARACTERISTIC = 0;
    static final int UNSUPPORTED_DEVICE = 2;
    static final int NO_DEVICES_FOUND = 3;
    static final int REQUIRE_SERVICE_UPDATES = 6;

    private final int code;

    protected DeviceException(int code) {
        this(messageFor(code), code);
    }

    public int getCode() {
        return code;
    }

    protected DeviceException(String message, int code) {
        super(message);
        this.code = code;
    }

    /**
     * Maps each known code to its message, e.g. 5 gives "Disconnected by device"; any other value,
     * such as 8, throws IllegalStateException.
     */
    private static String messageFor(int code) {
        switch (code) {
            case MISSING_CHARACTERISTIC:
                return "Missing characteristic";
            case FIRMWARE_UPDATE_REQUIRED:
                return "Firmware update required";
            case UNSUPPORTED_DEVICE:
                return "Unsupported device";
            case NO_DEVICES_FOUND:
                return "No matching device types found";
            case CANCELLED:
                return "Cancelled";
            case DISCONNECTED_BY_DEVICE:
                return "Disconnected by device";
            case REQUIRE_SERVICE_UPDATES:
                return "Services/characteristics refresh required";
            case BONDING_FAILED:
                return "Bonding failed";
            default:
                throw new IllegalStateException();
        }
    }
}
