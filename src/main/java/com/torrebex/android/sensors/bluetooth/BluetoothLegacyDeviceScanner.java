/*
 * Runs a Bluetooth LE scan through the older BluetoothAdapter.startLeScan call and reports newly
 * seen named devices. startLeScan and stopScanning register and remove the same final
 * leScanCallback. Each hit becomes a Device2 holding the UUIDs the BluetoothDevice object already
 * knows. It is added to the inherited devices collection, and the observer is told only when that
 * add returns true.
 */
package com.torrebex.android.sensors.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.ParcelUuid;

import com.torrebex.android.pear.util.Logger;

import java.util.ArrayList;
import java.util.UUID;

public class BluetoothLegacyDeviceScanner extends BluetoothDeviceScanner {

    public BluetoothLegacyDeviceScanner(Context context, ScanObserver observer) {
        super(context, observer);
    }

    @Override
    protected boolean startLeScan(UUID... serviceUUID) {
        if ( this.getAdapter() == null)
            return false;

        // The platform's own result is returned, so a refused scan reaches the caller as false.
        return bluetoothAdapter.startLeScan(leScanCallback);
    }

    @Override
    public void stopScanning()  {
        logDebug("BluetoothDeviceScannerstopScanning() scanType: " + scanType + " devicesDetected: " + devices.size());

        if (scanType == ScanType.BT_SCAN_NONE) {
            logDebug("stopScanning() not in progress");
            return;
        }

        scanning = false;

        // The platform scan is removed only for an LE scan with an adapter present; scanning was
        // already cleared above in every other non-idle case.
        if (scanType == ScanType.BT_LE_SCAN && this.getAdapter()!= null)
            bluetoothAdapter.stopLeScan(leScanCallback);
    }


    private final BluetoothAdapter.LeScanCallback leScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                // Device scan callback.
                public void onLeScan(final BluetoothDevice bluetoothDevice, final int rssi, byte[] scanRecord) {
                    // This is logged for every callback, before the null checks, so it also covers
                    // devices that are dropped next.
                    Logger.verbose("BluetoothDeviceScanner", "BluetoothAdapter.onLeScan device name: " + bluetoothDevice.getName() + " address: " + bluetoothDevice.getAddress() + " rssi: " + rssi);

                    if (bluetoothDevice.getAddress() == null || bluetoothDevice.getName() == null)
                        return;

                    Device2 device = new Device2(bluetoothDevice.getName(), bluetoothDevice.getAddress());
                    ArrayList<UUID> uuids = new ArrayList<>();
                    try {
                        // getUuids gives the UUIDs cached from an earlier service discovery and
                        // can be null; in that case the list stays empty.
                        if (bluetoothDevice.getUuids() != null) {
                            for(ParcelUuid uuid: bluetoothDevice.getUuids())
                                uuids.add(uuid.getUuid());

                        }
                    } catch(Exception e) {
                        Logger.error("BluetoothDeviceScanner", e.getMessage());
                    }
                    // The list is assigned even when it is empty or an exception occurred, so
                    // serviceUuids set here is never null.
                    device.serviceUuids = uuids;
                    boolean added = devices.add(device);

                    if (added) {
                        Logger.warn("BluetoothDeviceScanner", "BluetoothAdapter.LeScanCallback NEW device name: " + bluetoothDevice.getName() +
                                " address: " + bluetoothDevice.getAddress() + " rssi: " + rssi);

                        if (observer != null)
                            observer.onDeviceFound(device);

                    }
                }
            };
}
