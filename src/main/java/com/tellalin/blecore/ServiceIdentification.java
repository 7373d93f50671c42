/*
 * Identifies a GATT service by UUID; DeviceInformationService supplies one instance.
 */
package com.tellalin.blecore;

import java.util.UUID;

public interface ServiceIdentification {

    UUID identifier();

}
