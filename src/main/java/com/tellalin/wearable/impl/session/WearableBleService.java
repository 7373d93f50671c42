/*
 * Declares a BLE service subclass of BaseBleService with a fixed service UUID and two
 * characteristic UUIDs. It offers entry points for notifications, writes of noise levels,
 * messages, text and commands, reads, and disconnecting.
 */
package com.tellalin.wearable.impl.session;

import androidx.annotation.NonNull;

import com.tellalin.blecore.BaseBleService;
import com.tellalin.blecore.util.BleBytes;
import com.tellalin.wearable.services.bmap.BmapMessage;
import com.tellalin.wearable.services.bmap.NoiseLevel;

import java.util.UUID;

public class WearableBleService extends BaseBleService {

    /**
     * The service UUID is expanded from a 16-bit short form by BleBytes.fromShortUuid, while the
     * response and write characteristics are given as full 128-bit UUIDs.
     */
    private static final UUID SERVICE_UUID = BleBytes.fromShortUuid("FEBE");

    private static final UUID RESPONSE_CHARACTERISTIC_UUID = UUID.fromString("C65B8F2F-AEE2-4C89-B758-BC4892D6F2D8");

    private static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("D417C028-9818-4354-99D1-2AC09D074591");

    /**
     * Protected, so only subclasses and classes in this package can create one. It passes null for
     * both BaseBleService constructor arguments.
     */
    protected WearableBleService() {
        super(null, null);
    }

    public void enableNotifications(int id, boolean enabled) {
        throw null;
    }

    public void writeNoiseLevel(@NonNull NoiseLevel level) {
        throw null;
    }

    public void writeBmapMessage(@NonNull BmapMessage message) {
        throw null;
    }

    public void writeText(@NonNull String text) {
        throw null;
    }

    public void writeCommand(@NonNull String cmd, @NonNull String service) {
        throw null;
    }

    public void writeCommandWithArgs(@NonNull String cmd, @NonNull String service, @NonNull String args) {
        throw null;
    }

    public void readValue(@NonNull String tag, @NonNull String cmd) {
        throw null;
    }

    public void disconnect() {
        throw null;
    }

}
