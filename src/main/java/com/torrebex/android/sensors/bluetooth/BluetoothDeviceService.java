/*
 * Keeps one GATT connection per device address and drives each through connect, service discovery
 * and enabling heart-rate notifications. Each step, and each measurement, is sent as a local
 * broadcast whose action starts with PREFIX and which carries the device address. heartRateIntent
 * decodes the measurement bytes into beats per minute and RR intervals. Unbinding closes every
 * connection.
 */
package com.torrebex.android.sensors.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torrebex.android.pear.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The bound service that holds the GATT connections to heart-rate straps. It turns each heart
 * rate measurement into a local broadcast that BluetoothController listens for.
 */
public class BluetoothDeviceService extends Service {

    public static final String DATATYPE_HEARTRATE = "HEART_RATE_DATA_TYPE";

    public static final UUID mUuidHeartRate = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    public static final UUID mUuidBatteryLevel = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final String PREFIX = "com.torrebex.android.sensors.bluetooth.le.";

    public class LocalBinder extends Binder {
        public BluetoothDeviceService getService() {
            return BluetoothDeviceService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private final Map<String, BluetoothGatt> connections = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    /**
     * When extras are given, that intent itself is reused and given the action and address. The
     * address travels under the SENSOR_UUID key.
     */
    private void broadcast(String action, String address, Intent extras) {
        Intent intent = extras != null ? extras : new Intent();
        intent.setAction(PREFIX + action);
        intent.putExtra(PREFIX + "SENSOR_UUID", address);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            // Services must be discovered before getService can find the heart-rate service, so
            // discovery starts as soon as the link is up. The status argument is not checked.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast("ACTION_GATT_CONNECTED", address, null);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast("ACTION_GATT_DISCONNECTED", address, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            BluetoothGattService heartRate = gatt.getService(mUuidHeartRate);
            BluetoothGattCharacteristic measurement = heartRate != null ? heartRate.getCharacteristic(HEART_RATE_MEASUREMENT) : null;
            if (measurement != null) {
                // Enabling notification locally is not enough on its own: the write to the client
                // configuration descriptor is what asks the strap to send measurements.
                gatt.setCharacteristicNotification(measurement, true);
                BluetoothGattDescriptor config = measurement.getDescriptor(CLIENT_CONFIG);
                if (config != null) {
                    config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(config);
                }
            }
            // This broadcast is sent even when the device has no heart-rate measurement
            // characteristic.
            broadcast("ACTION_GATT_SERVICES_DISCOVERED", gatt.getDevice().getAddress(), null);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
                broadcast("ACTION_DATA_AVAILABLE", gatt.getDevice().getAddress(), heartRateIntent(characteristic.getValue()));
            }
        }
    };

    /**
     * Reads a heart rate measurement: flags bit 0 gives an 8 or 16 bit rate, bit 3 an energy
     * field to skip, bit 4 the RR intervals that follow, in 1/1024 s, given here in ms.
     */
    static Intent heartRateIntent(byte[] value) {
        // Worked example: the bytes {0x10, 72, 0x00, 0x04} give flags 0x10, an 8-bit bpm of 72 and
        // offset 2. That leaves one RR value: raw = 0x00 | 0x04 << 8 = 1024, which becomes 1024 *
        // 1000 / 1024 = 1000 ms. An empty array throws ArrayIndexOutOfBoundsException.
        int flags = value[0] & 0xff;
        int offset = 1;
        int bpm;
        if ((flags & 0x01) != 0) {
            bpm = (value[offset] & 0xff) | ((value[offset + 1] & 0xff) << 8);
            offset += 2;
        } else {
            bpm = value[offset] & 0xff;
            offset += 1;
        }
        if ((flags & 0x08) != 0) {
            offset += 2;
        }
        // An odd trailing byte is dropped by the division by 2. The integer math truncates, so raw
        // 1 gives 0 ms.
        int[] rr = new int[(flags & 0x10) != 0 ? Math.max(0, (value.length - offset) / 2) : 0];
        for (int i = 0; i < rr.length; i++) {
            int raw = (value[offset + 2 * i] & 0xff) | ((value[offset + 2 * i + 1] & 0xff) << 8);
            rr[i] = raw * 1000 / 1024;
        }

        Intent intent = new Intent();
        intent.putExtra(PREFIX + "DATA_TYPE", DATATYPE_HEARTRATE);
        intent.putExtra(PREFIX + "HR_BPM_DATA", bpm);
        intent.putExtra(PREFIX + "HR_RR_DATA", rr);
        return intent;
    }

    public boolean connect(String address) {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            Logger.error("BluetoothDeviceService", "Cannot connect to " + address);
            return false;
        }
        // A known address reuses its GATT object and asks it to reconnect, instead of opening a
        // second connection.
        BluetoothGatt gatt = connections.get(address);
        if (gatt != null) {
            return gatt.connect();
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // autoConnect is false, so the connection is attempted directly. It is stored only when
        // connectGatt returned an object.
        gatt = device.connectGatt(this, false, gattCallback);
        if (gatt == null) {
            return false;
        }
        connections.put(address, gatt);
        return true;
    }

    public void disconnect(String address) {
        // Removing the entry first means a later connect to the same address builds a new GATT.
        BluetoothGatt gatt = connections.remove(address);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    public void close() {
        // close releases every GATT without calling disconnect, and then forgets them all.
        for (BluetoothGatt gatt : connections.values()) {
            gatt.close();
        }
        connections.clear();
    }
}
