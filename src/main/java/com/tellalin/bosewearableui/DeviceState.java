package com.tellalin.bosewearableui;

import com.tellalin.blecore.DeviceException;
import com.tellalin.blecore.DiscoveredDevice;
import com.tellalin.blecore.ErrorCode;
import com.tellalin.blecore.GattConnection;
import com.tellalin.wearable.firmwareupgrade.FirmwareImage;
import com.tellalin.wearable.firmwareupgrade.FirmwareVersionSource;

/**
 * State of the device connection flow, observed through {@link DeviceConnectorViewModel}.
 */
abstract class DeviceState {

    /**
     * Initial placeholder states; they are shared instances, so callers can compare them by
     * identity.
     */
    static final DeviceState UNINITIALIZED = new UnsupportedState();
    static final DeviceState EMPTY = new IdleState();

    /**
     * A connection to a device is being established.
     */
    static final class ConnectingState extends DeviceState {
        /**
         * Has no setter or constructor parameter here, so getInfo returns null unless the field is
         * set inside this class.
         */
        private GattConnection connection;

        GattConnection getInfo() {
            return connection;
        }
    }

    /**
     * Nothing is in progress.
     */
    static final class IdleState extends DeviceState {
    }

    /**
     * Runtime permissions are required before continuing.
     */
    static final class PermissionsRequiredState extends DeviceState {
        private final String[] permissions;

        PermissionsRequiredState(String[] permissions) {
            this.permissions = permissions;
        }

        String[] getPermissions() {
            return permissions;
        }
    }

    /**
     * An error has occurred.
     */
    static final class ErrorState extends ActiveState {
        /**
         * Callers read the exception's type to find a required firmware update; both fields stay
         * null unless set within this class.
         */
        private DeviceException exception;
        private DiscoveredDevice device;

        DiscoveredDevice getDevice() {
            return device;
        }

        DeviceException getException() {
            return exception;
        }
    }

    /**
     * Provides information about the currently connected device.
     */
    static final class ConnectedState extends DeviceState {
        private final DiscoveredDevice device;

        /**
         * The connection argument is not stored.
         */
        ConnectedState(DiscoveredDevice device, GattConnection connection) {
            this.device = device;
        }

        DiscoveredDevice getDevice() {
            return device;
        }
    }

    /**
     * getInfo returns null unless the field is set inside this class.
     */
    static final class ReadyState extends ActiveState {
        private DiscoveredDevice info;

        DiscoveredDevice getInfo() {
            return info;
        }
    }

    /**
     * Holds a device together with its connection.
     */
    static final class ConnectedInfoState extends DeviceState {
        private DiscoveredDevice device;
        private GattConnection connection;

        DiscoveredDevice getDevice() {
            return device;
        }

        GattConnection getInfo() {
            return connection;
        }
    }

    /**
     * A firmware update is available.
     */
    static final class UpdateAvailableState extends ActiveState implements FirmwareVersionSource {
        /**
         * getVersion delegates to versionSource, which is never assigned here; calling it while
         * that field is null throws NullPointerException.
         */
        private DiscoveredDevice device;
        private GattConnection connection;
        private FirmwareVersionSource versionSource;

        @Override
        public int getVersion() {
            return versionSource.getVersion();
        }

        DiscoveredDevice getDevice() {
            return device;
        }

        GattConnection getInfo() {
            return connection;
        }
    }

    /**
     * A firmware update is in progress.
     */
    static final class UpgradingState extends DeviceState {
        private FirmwareImage firmwareImage;
        private GattConnection connection;

        FirmwareImage getUpgradeInfo() {
            return firmwareImage;
        }

        GattConnection getInfo() {
            return connection;
        }
    }

    /**
     * A device is currently being scanned to connect.
     */
    static final class ScanningState extends ActiveState {
    }

    /**
     * Generalization of active device states.
     */
    static class ActiveState extends DeviceState {
    }

    /**
     * The device type cannot be supported.
     */
    static final class UnsupportedState extends DeviceState {
    }
}
