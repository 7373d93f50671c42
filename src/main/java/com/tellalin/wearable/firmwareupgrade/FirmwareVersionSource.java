package com.tellalin.wearable.firmwareupgrade;

/**
 * Source for version information.
 *
 */
public interface FirmwareVersionSource {

    /**
     * The meaning of the returned int is defined by implementations.
     */
    int getVersion();

}
