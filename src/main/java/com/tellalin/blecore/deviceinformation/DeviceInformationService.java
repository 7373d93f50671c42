/*
 * Reads the standard device information characteristics from one GATT service and assembles them
 * into a DeviceInformation. The constructor keeps, in a fixed order, the UUIDs of the
 * characteristics the service actually has. requestData reads all of them in parallel through
 * BaseService, waits for every read, and maps each successful value to its builder field by
 * position, leaving fields of failed reads null. The finished object goes to the registered
 * Listener, while a failure of the combined task is only logged.
 */
package com.tellalin.blecore.deviceinformation;

import android.bluetooth.BluetoothGattService;

import com.tellalin.blecore.BaseService;
import com.tellalin.blecore.GattClient;
import com.tellalin.blecore.Logger;
import com.tellalin.blecore.ServiceIdentification;
import com.tellalin.blecore.util.BleBytes;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class DeviceInformationService extends BaseService {

    /**
     * UUID of the Device Information service.
     */
    public static final UUID UUID_SERVICE = BleBytes.fromShortUuid("");

    /**
     * UUID of the System ID characteristic.
     */
    public static final UUID UUID_SYSTEM_ID = BleBytes.fromShortUuid("");

    /**
     * UUID of the Model Number String characteristic.
     */
    public static final UUID UUID_MODEL_NUMBER = BleBytes.fromShortUuid("");

    /**
     * UUID of the Serial Number String characteristic.
     */
    public static final UUID UUID_SERIAL_NUMBER = BleBytes.fromShortUuid("");

    /**
     * UUID of the Firmware Revision String characteristic.
     */
    public static final UUID UUID_FIRMWARE_REVISION = BleBytes.fromShortUuid("");

    /**
     * UUID of the Hardware Revision String characteristic.
     */
    public static final UUID UUID_HARDWARE_REVISION = BleBytes.fromShortUuid("");

    /**
     * UUID of the Software Revision String characteristic.
     */
    public static final UUID UUID_SOFTWARE_REVISION = BleBytes.fromShortUuid("");

    /**
     * UUID of the Manufacturer Name String characteristic.
     */
    public static final UUID UUID_MANUFACTURER_NAME = BleBytes.fromShortUuid("");

    /**
     * UUID of the regulatory certifications characteristic.
     */
    public static final UUID UUID_REGULATORY_CERTIFICATIONS = BleBytes.fromShortUuid("");

    /**
     * UUID of the PnP ID characteristic.
     */
    public static final UUID UUID_PNP_ID = BleBytes.fromShortUuid("");

    /**
     * Fixed read order; mUuids keeps it, and readDeviceInformation depends on that when matching
     * results by index.
     */
    private final static List<UUID> ALL = Arrays.asList(new UUID[]{
            UUID_SYSTEM_ID,
            UUID_MODEL_NUMBER,
            UUID_SERIAL_NUMBER,
            UUID_FIRMWARE_REVISION,
            UUID_HARDWARE_REVISION,
            UUID_SOFTWARE_REVISION,
            UUID_MANUFACTURER_NAME,
            UUID_REGULATORY_CERTIFICATIONS,
            UUID_PNP_ID
    });

    /**
     * Every listed characteristic except regulatory certifications, which is in OPTIONAL instead.
     */
    private final static Set<UUID> REQUIRED = new HashSet<>(Arrays.asList(new UUID[]{
            UUID_SYSTEM_ID,
            UUID_MODEL_NUMBER,
            UUID_SERIAL_NUMBER,
            UUID_FIRMWARE_REVISION,
            UUID_HARDWARE_REVISION,
            UUID_SOFTWARE_REVISION,
            UUID_MANUFACTURER_NAME,
            UUID_PNP_ID
    }));

    private final static Set<UUID> OPTIONAL =
            Collections.singleton(UUID_REGULATORY_CERTIFICATIONS);

    /**
     * Exposes the service UUID, together with the required and optional characteristic sets.
     */
    public static final ServiceIdentification IDENTIFICATION = new ServiceIdentification() {

        @Override
        public UUID identifier() {
            return UUID_SERVICE;
        }

        public Set<UUID> optionalCharacteristics() {
            return OPTIONAL;
        }

        public Set<UUID> requiredCharacteristics() {
            return REQUIRED;
        }

    };

    /**
     * Receives each successfully assembled DeviceInformation.
     */
    public interface Listener {

        void onDeviceInformationUpdated(DeviceInformation update);

    }

    /**
     * Only characteristics present in the service go into mUuids, in ALL's order; each missing one
     * is logged at debug level and skipped, so no read is ever sent for it. Example: if eight of
     * the nine exist, mUuids holds those eight and the ninth field stays null.
     */
    public DeviceInformationService(GattClient gatt) {
        super(gatt, UUID_SERVICE);
        BluetoothGattService service = gatt.getService(UUID_SERVICE);
        if (service == null) {
            throw new IllegalArgumentException(UUID_SERVICE + "");
        }
        for (UUID uuid : ALL) {
            if (service.getCharacteristic(uuid) != null) {
                mUuids.add(uuid);
            } else {
                Logger.debug(Logger.LogTag.SERVICE, uuid.toString() + "");
            }
        }
    }

    /**
     * Decodes with the platform default charset; null in gives null out, so an absent value stays
     * null.
     */
    private static String getStringValue(byte[] bytes) {
        return (bytes != null) ? new String(bytes) : null;
    }

    /**
     * Reads every UUID in mUuids and builds the result once all reads have finished. Index i of
     * the result list belongs to mUuids.get(i) because requestDataTask keeps input order. Example:
     * with mUuids [system ID, model number] and only the model read failing, the result has a
     * system ID and a null model number.
     */
    private Task<DeviceInformation> readDeviceInformation(CancellationToken cancel) {
        return requestDataTask(mUuids, cancel)
                .continueWith(new Continuation<List<Task<byte[]>>, DeviceInformation>() {
                    @Override
                    public DeviceInformation then(Task<List<Task<byte[]>>> task) {
                        DeviceInformationImpl.Builder builder = new DeviceInformationImpl.Builder();
                        List<Task<byte[]>> values = task.getResult();
                        for (int i = 0; i < mUuids.size(); i++) {
                            Task<byte[]> valueTask = values.get(i);
                            // Failed or cancelled reads are skipped, leaving their field null.
                            if (valueTask.isSuccessful()) {
                                UUID uuid = mUuids.get(i);
                                byte[] value = valueTask.getResult();
                                // System ID, PnP ID and regulatory certifications stay raw bytes;
                                // every other value is decoded as a string.
                                if (UUID_SYSTEM_ID.equals(uuid)) {
                                    builder.systemId(value);
                                } else if (UUID_MODEL_NUMBER.equals(uuid)) {
                                    builder.modelNumber(getStringValue(value));
                                } else if (UUID_SERIAL_NUMBER.equals(uuid)) {
                                    builder.serialNumber(getStringValue(value));
                                } else if (UUID_FIRMWARE_REVISION.equals(uuid)) {
                                    builder.firmwareRevision(getStringValue(value));
                                } else if (UUID_HARDWARE_REVISION.equals(uuid)) {
                                    builder.hardwareRevision(getStringValue(value));
                                } else if (UUID_SOFTWARE_REVISION.equals(uuid)) {
                                    builder.softwareRevision(getStringValue(value));
                                } else if (UUID_MANUFACTURER_NAME.equals(uuid)) {
                                    builder.manufacturerName(getStringValue(value));
                                } else if (UUID_REGULATORY_CERTIFICATIONS.equals(uuid)) {
                                    builder.regulatoryCertifications(value);
                                } else if (UUID_PNP_ID.equals(uuid)) {
                                    builder.pnpId(value);
                                }
                            }
                        }
                        return builder.build();
                    }
                });
    }

    /**
     * Holds a single listener; each call replaces it, and null stops notifications.
     */
    public void listener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Returns the assembled information and also reports it to the listener, but only when the
     * task succeeds.
     */
    public Task<DeviceInformation> requestData(CancellationToken cancel) {
        return readDeviceInformation(cancel)
                .addOnCompleteListener(new OnCompleteListener<DeviceInformation>() {
                    @Override
                    public void onComplete(Task<DeviceInformation> task) {
                        if (task.isSuccessful()) {
                            // Read once into a local, so the null check and the call use the same
                            // listener even if listener() runs in between.
                            Listener listener = mListener;
                            if (listener != null) {
                                listener.onDeviceInformationUpdated(task.getResult());
                            }
                        } else {
                            // Failures are only logged under the traffic tag; the listener is not
                            // told.
                            Logger.error(Logger.LogTag.TRAFFIC, "" +
                                    task.getException().getMessage());
                        }
                    }
                });
    }

    /**
     * Filled only by the constructor, in ALL's order.
     */
    private final List<UUID> mUuids = new ArrayList<>();

    /**
     * May be null; while it is unset, nothing is notified.
     */
    private Listener mListener;

}
