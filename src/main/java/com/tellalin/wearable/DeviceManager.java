package com.tellalin.wearable;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.tellalin.blecore.DiscoveredDevice;

/**
 * Finds wearable devices with Android's Bluetooth LE scanner and hands each scan result to a
 * listener. One scan runs at a time.
 */
public class DeviceManager {

    /**
     * Receives the devices a scan finds.
     */
    public interface ScanListener {
        void onDeviceFound(DiscoveredDevice device);
    }

    private final Context context;
    private ScanCallback scanCallback;

    DeviceManager(Context context) {
        this.context = context;
    }

    /**
     * Starts scanning, stopping a scan already running. Nothing is found while Bluetooth is off.
     */
    public void startScan(final ScanListener listener) {
        stopScan();
        BluetoothLeScanner scanner = getScanner();
        if (scanner == null) {
            return;
        }
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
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
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }
}
