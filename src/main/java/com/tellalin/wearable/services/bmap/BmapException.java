package com.tellalin.wearable.services.bmap;

import com.tellalin.blecore.DeviceException;

/**
 * Base class for all message bus related exceptions.
 */
public class BmapException extends DeviceException {

    protected BmapException() {
        // Always passes 0 to the DeviceException constructor.
        super(0);
    }
}
