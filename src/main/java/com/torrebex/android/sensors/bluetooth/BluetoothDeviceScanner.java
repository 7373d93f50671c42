/*
 * Base for Bluetooth device scanners, with a factory that picks a legacy subclass at API level 19
 * or lower and an LE subclass above it. startScanning checks the scan type, the adapter, the
 * scanning flag and the observer in that order, clears the device set and hands LE scans to the
 * subclass's startLeScan, whose result becomes the scanning flag. The observer and the device set
 * are kept in protected fields for subclasses. Device2 is a name-and-address value with an
 * optional list of service UUIDs.
 */
package com.torrebex.android.sensors.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import com.torrebex.android.pear.util.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public abstract class BluetoothDeviceScanner
{
    private static final String TAG = "BluetoothDeviceScanner";
    /**
     * Switches off only logDebug; the Logger.info call in startScanning is not affected.
     */
    protected static boolean loggingEnabled = true;

    protected ScanObserver observer = null;
    protected Context context = null;
    /**
     * Cleared at the start of each accepted scan.
     */
    protected HashSet<Device2> devices;
    protected boolean scanning = false;
    protected BluetoothAdapter bluetoothAdapter = null;
    public enum ScanType
    {
        BT_SCAN_NONE(0), BT_CLASSIC_SCAN(1), BT_LE_SCAN(2);

        ScanType(int value) {}
    }
    /**
     * Records the type of the last call to startScanning that passed every check.
     */
    protected ScanType scanType;


    protected static void logDebug(String msg)
    {
        if(loggingEnabled) { Logger.debug(TAG, msg); }
    }

    public interface ScanObserver
    {
        void onDeviceFound(Device2 device);
    }

    public static class Device2
    {
        private String address = null;
        private String name = null;
        /**
         * May be null; hasService then treats the device as offering every service.
         */
        public List<UUID> serviceUuids;

        public Device2(String deviceName, String deviceAddress)
        {
            name = deviceName;
            address = deviceAddress;
        }

        /**
         * Compares UUID strings case-insensitively; with a list holding only the heart-rate UUID,
         * asking for battery gives false, and an empty list gives true.
         */
        public boolean hasService(UUID id)
        {
            if((serviceUuids == null) || (serviceUuids.size() == 0))
            {
                return true;
            }

            for(UUID uuid : serviceUuids)
            {
                if(id.toString().equalsIgnoreCase(uuid.toString()))
                {
                    return true;
                }
            }
            return false;
        }

        public String getName()
        {
            return name;
        }

        @Override
        public boolean equals(Object other) {
            // Equality compares the "name, address" strings, so the same address under a different
            // name is a different device; the exact class check rejects subclasses.
            if(other == null) return false;
            if(other.getClass() != Device2.class) return false;
            Device2 otherDevice = (Device2)other;
            String otherStr = otherDevice.toString();
            return (toString().equals(otherStr));
        }

        @Override
        public int hashCode() {
            // Hashes the same string equals compares, keeping the two consistent.
            return (toString()).hashCode();
        }

        public String toString()
        {
            return name + ", " + address;
        }

        public String getAddress() {
            return address;
        }
    }

    public static BluetoothDeviceScanner create(Context context, ScanObserver observer)
    {
        if(Build.VERSION.SDK_INT <= 19)
        {
            return new BluetoothLegacyDeviceScanner(context, observer);
        }
        else
        {
            return new BluetoothLeDeviceScanner(context, observer);
        }
    }

    /**
     * With a null context, devices and observer stay null. startScanning then fails on the
     * observer check, or throws in getAdapter first.
     */
    protected BluetoothDeviceScanner(Context context, ScanObserver observer)
    {
        if(context == null)
        {
            return;
        }

        devices = new HashSet<Device2>();
        this.observer = observer;
        this.context = context;
    }

    protected BluetoothAdapter getAdapter()
    {
        // The adapter is cached once found and looked up again on each call while it is still
        // null.
        if(bluetoothAdapter == null)
        {
            BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        return bluetoothAdapter;
    }

    public boolean isScanning()
    {
        return scanning;
    }

    /**
     * Each failed check returns false without changing state. BT_CLASSIC_SCAN passes every check
     * and clears the devices, but no branch starts it, so scanning stays false and false is
     * returned.
     */
    public boolean startScanning(ScanType type, UUID... uuids)
    {
        Logger.info(TAG, "startScanning() scanType: " + type);
        // look in the scan type
        if(type == ScanType.BT_SCAN_NONE)
        {
            logDebug("startScanning() ERROR! scanType none");
            return false;
        }

        if(getAdapter() == null)
        {
            logDebug("startScanning() ERROR! bluetooth adapter is null");
            return false;
        }

        if(scanning)
        {
            logDebug("startScanning() ERROR! already scanning!");
            return false;
        }
        if(observer == null)
        {
            logDebug("startScanning() ERROR! observer is null!");
            return false;
        }

        // clear the list before a new scan is done
        devices.clear();

        scanType = type;
        // start scan based on scan type
        if(scanType == ScanType.BT_LE_SCAN)
        {
            // The flag holds whatever the subclass reports, so a failed LE start leaves isScanning
            // false.
            scanning = startLeScan(uuids);
        }
        return scanning;
    }
    protected abstract boolean startLeScan(UUID... uuids);

    public abstract void stopScanning();
}
