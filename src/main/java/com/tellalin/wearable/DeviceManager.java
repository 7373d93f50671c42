package com.tellalin.wearable;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.tellalin.blecore.DataListener;
import com.tellalin.blecore.DiscoveredDevice;
import com.tellalin.blecore.ErrorListener;
import com.tellalin.blecore.GattConnection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds wearable devices with Android's Bluetooth LE scanner and hands each scan result to a
 * listener. One scan runs at a time. Connects to a device over Android's GATT link and keeps the
 * connected ones by address.
 */
public class DeviceManager {

    /**
     * Receives the devices a scan finds.
     */
    public interface ScanListener {
        void onDeviceFound(DiscoveredDevice device);
    }

    /**
     * Receives the connection once Android's GATT link to the device is up.
     */
    public interface ConnectListener {
        void onConnected(GattConnection connection);
    }

    private final Context context;
    private ScanCallback scanCallback;
    private final Map<String, GattConnection> connections = new ConcurrentHashMap<>();

    DeviceManager(Context context) {
        this.context = context;
    }

    /**
     * Starts scanning, stopping a scan already running. Nothing is found while Bluetooth is off.
     */
    public void startScan(final ScanListener listener) {
        // Only one scan runs at a time, so any earlier callback is stopped and replaced before a
        // new one starts.
        stopScan();
        BluetoothLeScanner scanner = getScanner();
        // When Bluetooth is off or absent, no scan starts and the listener is never called.
        if (scanner == null) {
            return;
        }
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // With the default settings this is called for every advertisement, so the same
                // device can be reported many times.
                listener.onDeviceFound(new DiscoveredDevice(result));
            }
        };
        scanner.startScan(scanCallback);
    }

    public void stopScan() {
        BluetoothLeScanner scanner = getScanner();
        if (scanCallback != null && scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }

    private BluetoothLeScanner getScanner() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // Null when there is no Bluetooth service or adapter, or when the adapter is off.
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    /**
     * Stops scanning and opens Android's GATT connection to the device. Only the link is made: the
     * wearable's own protocol over it (the device information, focus, sensor and BMAP exchanges
     * that BoseWearableDevice and WearableBleService name) is not in this library's source, so
     * nothing is read from or written to the device and no data or error reaches a listener.
     */
    public void connect(final DiscoveredDevice device, final ConnectListener listener) {
        stopScan();
        final String address = device.getDevice().getAddress();
        // Passing false for autoConnect makes one direct connection attempt rather than waiting
        // for the device to come into range.
        device.getDevice().connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    GattConnection connection = new GattConnection() {
                        @Override
                        public void addDataListener(DataListener dataListener) {
                        }

                        @Override
                        public void addErrorListener(ErrorListener errorListener) {
                        }

                        @Override
                        public void close() {
                            connections.remove(address);
                            gatt.close();
                        }
                    };
                    // A second connection to the same address replaces the entry of the first.
                    connections.put(address, connection);
                    listener.onConnected(connection);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    connections.remove(address);
                    gatt.close();
                }
            }
        });
    }

    /**
     * True from the connected callback until close() or a disconnect.
     */
    public boolean isConnected(String address) {
        return connections.containsKey(address);
    }
}
