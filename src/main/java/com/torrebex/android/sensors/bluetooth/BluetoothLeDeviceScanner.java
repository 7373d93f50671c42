/*
 * Runs a Bluetooth Low Energy scan through the platform BluetoothLeScanner (API level 21 and up)
 * and reports each newly seen named device. startLeScan builds low-latency settings and one
 * service-UUID filter per requested UUID, then registers the shared scanCallback. stopScanning
 * unregisters that same callback, so both must use the one final instance. Each scan result
 * becomes a Device2 carrying its advertised service UUIDs and is put into the inherited devices
 * collection; the observer hears of it only when that add reports a change.
 */
package com.torrebex.android.sensors.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import com.torrebex.android.pear.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@TargetApi(21)
public class BluetoothLeDeviceScanner extends BluetoothDeviceScanner {


    public BluetoothLeDeviceScanner(Context context, ScanObserver observer) {
        super(context, observer);
    }


    @Override
    @TargetApi(21)
    protected boolean startLeScan(UUID... serviceUUID) {

        // The check guards the later use of bluetoothAdapter: with no adapter the method returns
        // false, so the caller can tell that no scan was started.
        if (this.getAdapter() == null)
            return false;

        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        // The platform returns no scanner while Bluetooth is turned off; this also returns false
        // instead of failing.
        if(bluetoothLeScanner == null)
            return false;

        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        ScanSettings scanSettings = builder.build();

        ArrayList<ScanFilter> filters = new ArrayList<ScanFilter>();
        // With no UUIDs the filter list stays empty, and an empty list lets the platform report
        // every advertising device. Two UUIDs give two filters, and a device matching either one
        // is reported.
        for(UUID service: serviceUUID) {
            ScanFilter.Builder builder2 = new ScanFilter.Builder();
            ParcelUuid parcelUuid = new ParcelUuid(service);
            builder2.setServiceUuid(parcelUuid);
            ScanFilter filter = builder2.build();
            filters.add(filter);
        }
        bluetoothLeScanner.startScan(filters, scanSettings, scanCallback);

        return true;
    }


    @Override
    @TargetApi(21)
    public void stopScanning()  {
        logDebug("BluetoothDeviceScannerstopScanning() scanType: " + scanType + " devicesDetected: " + devices.size());

        if (scanType == ScanType.BT_SCAN_NONE) {
            logDebug("stopScanning() not in progress");
            return;
        }

        // The flag is cleared before the scan type is checked, so it drops even when the type is
        // not BT_LE_SCAN and no platform call follows.
        scanning = false;

        if (scanType == ScanType.BT_LE_SCAN) {
            if (this.getAdapter() == null)
                return;

            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(scanCallback);
            }
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice bluetoothDevice = result.getDevice();

            // Devices without an address or a name are dropped here and never reach devices or the
            // observer.
            if (bluetoothDevice.getAddress() == null || bluetoothDevice.getName() == null)
                return;

            Device2 device = new Device2(bluetoothDevice.getName(), bluetoothDevice.getAddress());
            try {
                // A missing scan record or UUID list throws inside this block. The exception is
                // only logged, and the device is still added without this callback setting
                // serviceUuids.
                List<ParcelUuid> uuidList = result.getScanRecord().getServiceUuids();
                List<UUID> ret = new ArrayList<>();
                for(ParcelUuid pUUID: uuidList) {
                    ret.add(pUUID.getUuid());
                }
                device.serviceUuids = ret;
            } catch (Exception e) {
                BluetoothDeviceScanner.logDebug("Could not read broadcast UUIDs");
            }
            // The boolean from add alone decides whether the device is logged and passed on, so
            // repeat reports of a device that add rejects stay silent.
            boolean added = devices.add(device);

            if (added) {
                Logger.info("BluetoothDeviceScanner", "BluetoothAdapter.LeScanCallback NEW device name: " + bluetoothDevice.getName() +
                        " address: " + bluetoothDevice.getAddress());

                if (observer != null)
                    observer.onDeviceFound(device);

            }

        }
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
        }
    };
}
