package com.tellalin.blecore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.UUID;

/**
 * Base of the Bluetooth LE services that talk to one GATT service of a device, given by its
 * service and characteristic UUIDs (null when the subclass locates them itself).
 */
public abstract class BaseBleService extends Service {

    protected final UUID serviceUuid;
    protected final UUID characteristicUuid;

    protected BaseBleService(UUID serviceUuid, UUID characteristicUuid) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    /**
     * No IBinder is returned, so clients can only start this service and cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
