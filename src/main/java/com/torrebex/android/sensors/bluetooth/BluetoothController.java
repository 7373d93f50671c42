/*
 * Discovers and connects Bluetooth LE heart-rate sensors and reports each event to a
 * ServiceCallbacks.Listener as a Bundle tagged with ControllerID. initialize stores the listener,
 * registers an adapter-state receiver and moves mState from IDLE through INITIALIZED to STARTING
 * while it starts and binds BluetoothDeviceService; when the binding arrives, mState becomes
 * STARTED. startScan keeps only CONNECTED entries in mDevices, arms a 60-second timeout and starts
 * the scanner, whose onDeviceFound callbacks add devices. GattReceiver turns the service's local
 * broadcasts into mDevices state changes and into heart-rate, RSSI and sensor-list bundles.
 * Teardown goes through stopController and stopBleService, and close returns to IDLE.
 */
package com.torrebex.android.sensors.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.torrebex.android.pear.ServiceCallbacks;
import com.torrebex.android.pear.util.HeartRateData;
import com.torrebex.android.pear.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;

public class BluetoothController implements ServiceCallbacks, BluetoothDeviceScanner.ScanObserver {
    private static final String TAG = "BluetoothController";

    public enum DeviceState { FOUND, CONNECTING, CONNECTED, MATCH, DISCARDED }

    /**
     * Set by initialize; every notify method and the RSSI branch of GattReceiver report through
     * this listener.
     */
    protected ServiceCallbacks.Listener callback;


    private static final String DATATYPE_HEARTRATE = "DATA_HEARTRATE";
    private static final String DATATYPE_RSSI = "DATA_RSSI";

    /**
     * Changed only by setActive and setInactive, and read only by stopIfInactive.
     */
    private boolean mActive = false;

    // Members
    private Context mContext = null;


    private BluetoothDeviceService service = null;
    private GattReceiver gattReceiver = null;

    /**
     * A Handler created with no Looper argument uses the constructing thread's Looper, so both
     * runnables run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * At most one pending disconnect watchdog; every GATT event cancels the previous one before
     * anything else.
     */
    private Runnable connectRunnable = null;
    private Runnable scanTimeoutRunnable = null;
    /**
     * Moves IDLE, INITIALIZED, STARTING, STARTED; notifyStopped drops it back to INITIALIZED and
     * close sets IDLE.
     */
    protected ServiceState mState = ServiceState.IDLE;
    private BluetoothDeviceScanner mScanner = null;
    /**
     * Non-null from startBleService until stopBleService; stopBleService unbinds only when it is
     * set.
     */
    private Intent mLeServiceIntent;
    /**
     * Keys compare by "name, address", so one address seen under two names gives two keys;
     * findDevice returns whichever matching key iteration reaches first.
     */
    private HashMap<BluetoothDeviceScanner.Device2, DeviceState> mDevices;

    protected BluetoothController(Context c)
    {
        mDevices = new HashMap<>();
        // The application context is kept, and every receiver, service start and binding is made
        // on it.
        mContext = c.getApplicationContext();
        // The scanner class is picked by API level, and this controller receives its onDeviceFound
        // calls.
        mScanner = BluetoothDeviceScanner.create(mContext, this);
    }

    public static ServiceCallbacks createController(Context context)
    {
        logDebug("create new Instance of BluetoothController...");
        return new BluetoothController(context);
    }

    /**
     * These four actions are the ones GattReceiver handles; the receiver is registered with
     * LocalBroadcastManager, so only in-process broadcasts reach it.
     */
    private static IntentFilter createGattIntentFilter()
    {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.torrebex.android.sensors.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.torrebex.android.sensors.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.torrebex.android.sensors.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.torrebex.android.sensors.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }


    // callback
    private void notifyCommandResult(String commandType, boolean success) {
        // Reports CMD_START or CMD_STOP: CMD_STATUS is 0 on success and -1 on failure, e.g.
        // startController outside INITIALIZED sends CMD_START with -1.
        Bundle b = new Bundle();
        b.putString("ControllerID", "BluetoothController");
        b.putString("CMD_TYPE", commandType);
        b.putInt("CMD_STATUS", success ? 0 : -1);
        callback.onStopped(b);
    }

    private void notifyStopped() {
        // INITIALIZED, not IDLE, so a later initialize is refused until close resets the state.
        mState = ServiceState.INITIALIZED;
        Bundle b = new Bundle();
        b.putString("ControllerID", "BluetoothController");
        b.putInt("DEVICE_STATE", -3);
        callback.onStarted(b);
    }

    // callback
    private void notifyStarted()
    {
        // Runs once the binding completes; STARTED is the gate for heart-rate samples and sensor
        // lists.
        mState = ServiceState.STARTED;
        Bundle b = new Bundle();
        b.putString("ControllerID", "BluetoothController");
        b.putInt("DEVICE_STATE", 3);
        callback.onStarted(b);
    }

    // callback
    private void notifyHeartRate(BluetoothDeviceScanner.Device2 device, int bpm, int[] rrData)
    {
        // Samples that arrive before binding completes or after a stop are dropped.
        if (mState != ServiceState.STARTED) {
            return;
        }

        try {
            Bundle b = new Bundle();
            b.putString("ControllerID", "BluetoothController");
            b.putString("DATA_TYPE", DATATYPE_HEARTRATE);
            // A reading whose address matches no key in mDevices, for example after startScan
            // pruned it, produces no bundle.
            if(device != null) {
                b.putString("DEVICE_NAME", device.getName());
                b.putString("DEVICE_ADDRESS", device.getAddress());
                // rrData is null when the intent carries no RR extra, and it is passed on as it
                // is.
                b.putParcelable("DATA_VALUE", new HeartRateData(bpm, rrData));
                callback.onStarted(b);
            }
        } catch (NumberFormatException e) {
            logError("BroadcastReceiver exception parsing data!!...");
        }
    }

    // callback
    private void notifyDeviceFound(BluetoothDeviceScanner.Device2 device)
    {
        if(device == null)
            return;

        Bundle b = new Bundle();
        b.putString("ControllerID", "BluetoothController");
        b.putInt("DEVICE_STATE", 0);
        b.putString("DEVICE_NAME", device.getName());
        b.putString("DEVICE_ADDRESS", device.getAddress());
        callback.onStarted(b);
    }

    // callback
    private void notifyDeviceConnecting(BluetoothDeviceScanner.Device2 device)
    {
        // Sent for each scan result. The mask sets 1 for heart rate and 4 for battery; hasService
        // answers true when a device has no UUID list, so such a device reports 1 | 4 = 5.
        Bundle b = new Bundle();
        b.putString("ControllerID", "BluetoothController");
        b.putInt("DEVICE_STATE", 2);
        b.putString("DEVICE_ADDRESS", device.getAddress());
        b.putString("DEVICE_NAME", device.getName());
        int serviceMask = 0;
        if (device.hasService(BluetoothDeviceService.mUuidHeartRate)) {
            serviceMask |= 1;
        }
        if (device.hasService(BluetoothDeviceService.mUuidBatteryLevel)) {
            serviceMask |= 4;
        }
        b.putInt("DEVICE_SERVICE", serviceMask);

        callback.onStarted(b);
    }

    // callback
    private void notifyDeviceDisconnected(BluetoothDeviceScanner.Device2 device)
    {
        if(device == null)
            return;

        // DEVICE_STATE -1; a disconnect for an address with no Device2 reaches no listener, though
        // onDeviceAddressFound has already asked the service to disconnect.
        Bundle b = new Bundle();
        b.putString("ControllerID", "BluetoothController");
        b.putInt("DEVICE_STATE", -1);
        b.putString("DEVICE_NAME", device.getName());
        b.putString("DEVICE_ADDRESS", device.getAddress());
        callback.onStarted(b);
    }

    // callback
    private void notifyScanFinished()
    {
        // DEVICE_STATE 4, sent by ScanTimeoutRunnable after any stop it triggers.
        Bundle b = new Bundle();
        b.putString("ControllerID", "BluetoothController");
        b.putInt("DEVICE_STATE", 4);
        callback.onStarted(b);
    }


    /**
     * Linear, case-insensitive address search over the keys; a null address matches nothing and
     * returns null.
     */
    private BluetoothDeviceScanner.Device2 findDevice(String address)
    {
        Set<BluetoothDeviceScanner.Device2> devices = mDevices.keySet();
        for(BluetoothDeviceScanner.Device2 d : devices)
        {
            if(d.getAddress().equalsIgnoreCase(address))
                return d;
        }
        return null;
    }

    private boolean isDeviceConnected(BluetoothDeviceScanner.Device2 device)
    {
        return isAddressConnected(device.getAddress());
    }

    /**
     * Checks every key with the address, since the same address can sit under several names, and
     * is true if any of them is CONNECTED.
     */
    public boolean isAddressConnected(String address) {
        Set<BluetoothDeviceScanner.Device2> devices = mDevices.keySet();
        for(BluetoothDeviceScanner.Device2 d : devices)
        {
            if(d.getAddress().equalsIgnoreCase(address)) {
                final DeviceState state = mDevices.get(d);
                if (state == DeviceState.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null when there is no BluetoothManager or no adapter; it says nothing about whether
     * Bluetooth is switched on.
     */
    private BluetoothAdapter getBluetoothAdapter()
    {
        BluetoothAdapter bluetoothAdapter = null;
        BluetoothManager manager = (BluetoothManager)mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if(manager != null)
            bluetoothAdapter = manager.getAdapter();

        return bluetoothAdapter;
    }

    private boolean isBluetoothAvailable()
    {
        return (getBluetoothAdapter() != null);
    }
    /**
     * Messages passed to logDebug and logInfo are discarded; only logError writes to Logger.
     */
    private static void logDebug(String msg)
    {
    }

    private static void logError(String msg)
    {
        Logger.error(TAG, msg);
    }
    private static void logInfo(String msg)
    {
    }

    // Handles various events fired by the Service.
    // ACTION_GATT_CONNECTED: connected to a GATT server.
    // ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
    // ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
    // ACTION_DATA_AVAILABLE: received data from the device.
    private class GattReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();
            // The SENSOR_UUID extra is used as the device address for lookups; device is null when
            // no key has that address.
            final String address = intent.getStringExtra("com.torrebex.android.sensors.bluetooth.le.SENSOR_UUID");

            final BluetoothDeviceScanner.Device2 device = findDevice(address);
            if ("com.torrebex.android.sensors.bluetooth.le.ACTION_GATT_CONNECTED".equals(action))
            {
                // CONNECTED does not change mDevices; it arms a 500 ms watchdog. Connected at 0 ms
                // and services discovered at 300 ms cancels it; with no further event by 500 ms,
                // ConnectRunnable disconnects.
                if(connectRunnable != null) {
                    handler.removeCallbacks(connectRunnable);
                    connectRunnable = null;
                }
                // Armed only while the service is bound, because the disconnect it triggers goes
                // through the service.
                if (service != null)
                {
                    connectRunnable = new ConnectRunnable(BluetoothController.this, address);
                    handler.postDelayed(connectRunnable, 500);
                }
            }
            else if ("com.torrebex.android.sensors.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action))
            {
                if(connectRunnable != null) {
                    handler.removeCallbacks(connectRunnable);
                    connectRunnable = null;
                }

                if (device != null) { Logger.info(TAG, "GATT disconnected: " + device.getName());}
                // Goes through the same path as the watchdog: the service is asked to disconnect,
                // the device goes back to FOUND and -1 is reported.
                onDeviceAddressFound(intent.getStringExtra("com.torrebex.android.sensors.bluetooth.le.SENSOR_UUID"));
            }
            else if ("com.torrebex.android.sensors.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action))
            {
                if(connectRunnable != null) {
                    handler.removeCallbacks(connectRunnable);
                    connectRunnable = null;
                }

                if(device != null) { Logger.info(TAG, "GATT discovered: " + device.getName());}
                // update device state
                if(device != null) {
                    // The only place a device becomes CONNECTED, which is what isAddressConnected,
                    // hasConnectedDevice and the scan pruning read.
                    mDevices.put(device, DeviceState.CONNECTED);
                    // Reported with DEVICE_STATE 0.
                    notifyDeviceFound(device);
                }

            }
            else if ("com.torrebex.android.sensors.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action))
            {
                if(connectRunnable != null) {
                    handler.removeCallbacks(connectRunnable);
                    connectRunnable = null;
                }

                String dataType = intent.getStringExtra("com.torrebex.android.sensors.bluetooth.le.DATA_TYPE");
                // Matched case-insensitively against the service's heart-rate constant as a
                // string.
                if (BluetoothDeviceService.DATATYPE_HEARTRATE.toString().equalsIgnoreCase(dataType))
                {
                    // read data
                    int bpm = intent.getIntExtra("com.torrebex.android.sensors.bluetooth.le.HR_BPM_DATA", 0);
                    // bpm defaults to 0 when the intent has no BPM extra.
                    int[] rrData = intent.getIntArrayExtra("com.torrebex.android.sensors.bluetooth.le.HR_RR_DATA");
                    notifyHeartRate(device, bpm, rrData);
                }
                else if("com.torrebex.android.sensors.bluetooth.le.RSSI_DATA_TYPE".equalsIgnoreCase(dataType))
                {
                    // Built here and, unlike heart-rate data, sent in any mState as long as the
                    // device is known.
                    Bundle b = new Bundle();
                    b.putString("ControllerID", "BluetoothController");
                    b.putString("DATA_TYPE", DATATYPE_RSSI);
                    if(device != null) {
                        b.putString("DEVICE_NAME", device.getName());
                        b.putString("DEVICE_ADDRESS", device.getAddress());
                        b.putInt("DATA_VALUE", intent.getIntExtra("com.torrebex.android.sensors.bluetooth.le.RSSI_DATA", 0));
                        callback.onStarted(b);
                    }
                }
                else if("HR_SENSORS_LIST".equalsIgnoreCase(dataType)) {
                    // Handled whether or not the address matched a device; handleHeartRateList
                    // applies the STARTED check.
                    String currentSensorList = intent.getStringExtra("com.torrebex.android.sensors.bluetooth.le.EXTRA_DATA");
                    handleHeartRateList(currentSensorList);
                }
                else if(device != null)
                {
                    // Unknown data types from unknown addresses are dropped without logging.
                    Logger.error(TAG, "Unknown data : " + device.getName());
                }
            }
            else
            {
                Logger.error(TAG, "Gatt action");
            }

        }
    }

    /**
     * Sends the raw list string as both DEVICE_NAME and DEVICE_ADDRESS, with no ControllerID or
     * DEVICE_STATE, and only while STARTED.
     */
    private void handleHeartRateList(String currentSensorListFromService) {
        try {
            if (mState != ServiceState.STARTED) {
                return;
            }

            Bundle b = new Bundle();
            logInfo("HR_SENSORS_LIST data is: " + currentSensorListFromService);
            b.putString("DEVICE_NAME", currentSensorListFromService);
            b.putString("DEVICE_ADDRESS", currentSensorListFromService);
            callback.onStarted(b);
        } catch (NumberFormatException e) {
            logError("BroadcastReceiver exception parsing data!!...");
        }
    }


    /**
     * onServiceConnected() and onServiceDisconnected() callbacks
     */
    private final ServiceConnection mLeServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service)
        {
            // The cast to LocalBinder requires the service to run in this process; notifyStarted
            // then moves mState to STARTED.
            BluetoothController.this.service = ((BluetoothDeviceService.LocalBinder)service).getService();
            notifyStarted();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Losing the connection triggers the full teardown, which ends with a stopped
            // notification.
            stopBleService();
        }
    };


    /**
     * Requires a bound service and ends any scan first; it returns the service's result, and the
     * device only becomes CONNECTED later, when services are discovered.
     */
    public boolean connect(String address, String extra)
    {

        if(service == null)
        {
            Logger.warn(TAG, "Attempt to connect with no LE service");
            return false;
        }
        stopScanning();
        boolean status = service.connect(address);
        logDebug("Connecting to " + address + (status ? " (ok)" : " (failed)"));
        return status;
    }

    /**
     * Returns false only when there is no adapter. An unbound service is started here, but binding
     * completes later, so the scan goes ahead while service may still be null.
     */
    public boolean startScan()
    {

        if(!isBluetoothAvailable())
        {
            return false;
        }

        if(service == null)
        {
            startBleService();
        }
        // start scan
        stopScanning();

        Logger.info(TAG, "Scanning for devices");
        {
            // Forgets everything not yet CONNECTED, e.g. {A: CONNECTED, B: FOUND} becomes {A:
            // CONNECTED}, so onDeviceFound keeps A connected when it is seen again.
            HashMap<BluetoothDeviceScanner.Device2, DeviceState> newDevices = new HashMap<>();
            Set<BluetoothDeviceScanner.Device2> keys = mDevices.keySet();
            for (BluetoothDeviceScanner.Device2 d : keys) {
                DeviceState ds = mDevices.get(d);
                if (ds == DeviceState.CONNECTED) {
                    newDevices.put(d, DeviceState.CONNECTED);
                }
            }
            mDevices = newDevices;
        }

        // Replacing the pending timeout gives each call a fresh 60-second window instead of
        // stacking several.
        if(scanTimeoutRunnable != null) {
            handler.removeCallbacks(scanTimeoutRunnable);
            scanTimeoutRunnable = null;
        }

        scanTimeoutRunnable = new ScanTimeoutRunnable(BluetoothController.this);
        handler.postDelayed(scanTimeoutRunnable, 60000);

        // The scan is filtered to the heart-rate and battery service UUIDs; the scanner's own
        // result is returned.
        boolean status = mScanner.startScanning(BluetoothDeviceScanner.ScanType.BT_LE_SCAN, BluetoothDeviceService.mUuidHeartRate, BluetoothDeviceService.mUuidBatteryLevel);
        return status;
    }

    /**
     * Runs only from IDLE and replaces the listener before checking the adapter, so a call that
     * fails for lack of an adapter still changes callback and leaves mState IDLE.
     */
    public boolean initialize(ServiceCallbacks.Listener cb)
    {
        if(mState != ServiceState.IDLE)
        {
            // not idle, so do not init now
            logError("init() OUT cannot start scan since we're in state: " + mState);
            return false;
        }
        // set the callback
        callback = cb;

        if(!isBluetoothAvailable())
        {
            logError("Bluetooth adapter not available");
            return false;
        }

        // register receiver to receive when BT turns off
        mContext.registerReceiver(mBluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        // stop scan if needed
        stopScanning();

        // INITIALIZED is the precondition startController checks before starting the service.
        mState = ServiceState.INITIALIZED;	// service mState is initialized

        // try to start controller
        startController();

        return true;
    }

    public void close()
    {
        logDebug("close() IN mState: " + mState);
        // stopController runs first so the listener gets its stop notifications before the service
        // reference is dropped.
        if(mState != ServiceState.IDLE)
        {
            stopController();
        }

        try
        {
            // Set before service.close, so initialize can run again even if closing throws.
            mState = ServiceState.IDLE;
            if(service != null)
            {
                service.close();
                service = null;
            }
        }
        catch(Exception e)
        {
            Logger.warn(TAG, "Bluetooth service connection could not disconnect");
        }

        try
        {
            // IllegalArgumentException means the receiver was never registered, for example when
            // initialize failed or was never called.
            mContext.unregisterReceiver(mBluetoothStateReceiver);
        }
        catch(IllegalArgumentException e)
        {
            // receiver was not registered
        }
    }



    /**
     * Does nothing while Bluetooth is off. The service is both started and bound, so it outlives
     * the binding until stopService. The GATT receiver is registered once, by the first call that
     * gets this far, even if binding failed.
     */
    private void startBleService()
    {
        if(!BluetoothController.isBluetoothEnabled(mContext)) {
            Logger.warn(TAG, "Not fully starting BLE service - Bluetooth is off");
            return;
        }

        // start BTLE service
        if(service == null)
        {
            Logger.info(TAG, "Starting BLE service");

            // This non-null intent later tells stopBleService that there is a binding to undo.
            mLeServiceIntent = new Intent(mContext, BluetoothDeviceService.class);

            try
            {
                mContext.startService(mLeServiceIntent);
                boolean bound = mContext.bindService(mLeServiceIntent, mLeServiceConnection, Context.BIND_AUTO_CREATE);
                // mState stays STARTING until onServiceConnected arrives asynchronously.
                if (!bound)
                {
                    logError("startBLEService() not able to bind to service!!!");
                } else
                    Logger.info(TAG, "Bound to BLE service");

                if (gattReceiver == null) {
                    gattReceiver = new GattReceiver();
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mContext).registerReceiver(gattReceiver, createGattIntentFilter());
                }

            }
            catch(Exception e)
            {
                e.printStackTrace();
                // A failure anywhere in starting or binding runs the full teardown, which notifies
                // the listener that the controller stopped.
                stopBleService();
            }
        }
        else
            Logger.warn(TAG, "BLE service already connected");
    }

    private void stopBleService()
    {
        // Steps run in order: cancel the watchdog, unbind, clear devices, unregister the GATT
        // receiver, stop the service and drop the references. An exception skips the steps after
        // it, but notifyStopped still runs.
        Logger.warn(TAG, "Stopping BLE service");
        try
        {
            if(connectRunnable != null) {
                handler.removeCallbacks(connectRunnable);
                connectRunnable = null;
            }

            // only a bound service is unbound (mLeServiceIntent is set while bound)
            if(mLeServiceConnection != null && mLeServiceIntent != null)
                mContext.unbindService(mLeServiceConnection);

            // Every device is forgotten, including CONNECTED ones.
            mDevices.clear();

            if(gattReceiver != null) {
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mContext).unregisterReceiver(gattReceiver);
                gattReceiver = null;
            }

            mContext.stopService(mLeServiceIntent);
            mLeServiceIntent = null;
            service = null;
        }
        catch(Exception e)
        {
            Logger.error(TAG, "stopBLEService() " + e.getMessage());
        }

        logDebug("stopBLEService() OUT mState: " + mState);
        notifyStopped();
    }


    /**
     * Only ACTION_STATE_CHANGED is handled; turning off tears the service down, and turning back
     * on does not restart it here.
     */
    private final BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(!BluetoothAdapter.ACTION_STATE_CHANGED.equalsIgnoreCase(intent.getAction()))
                return;

            BluetoothAdapter ba = getBluetoothAdapter();
            if(ba == null)
            {
                logError("Bluetooth state change with no adapter available. This should never happen");
                return;
            }
            // The state is read from the adapter when the broadcast is delivered, not from the
            // intent's extras.
            int state = ba.getState();
            switch(state)
            {
                case BluetoothAdapter.STATE_TURNING_OFF:
                    logDebug("Bluetooth turning OFF");
                    stopBleService();
                    break;
                case BluetoothAdapter.STATE_OFF:	// done in TURNING_OFF, so don't do again
                    break;
                case BluetoothAdapter.STATE_ON:
                    logDebug("Bluetooth turned ON");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    // nothing to do yet
                    break;
            }
        }
    };

    // Disconnects the device unless another GATT event arrives before it runs
    private final static class ConnectRunnable implements Runnable
    {
        // private members
        private WeakReference<BluetoothController> mControllerRef;
        private String address;

        ConnectRunnable(BluetoothController controller, String address)
        {
            // The weak reference keeps a pending post from holding the controller alive; once it
            // has been collected, run does nothing.
            mControllerRef = new WeakReference<BluetoothController>(controller);
            this.address = address;
        }

        @Override
        public void run()
        {
            if(mControllerRef != null)
            {
                BluetoothController controller = mControllerRef.get();
                if(controller != null)
                {
                    // Sends the same disconnect, FOUND state and -1 notification as a GATT
                    // disconnect.
                    controller.onDeviceAddressFound(address);
                }
            }
        }
    }

    // Run on UI task the timeout call
    private final static class ScanTimeoutRunnable implements Runnable
    {

        // private members
        private WeakReference<BluetoothController> mControllerRef;

        ScanTimeoutRunnable(BluetoothController controller)
        {
            // Held weakly for the same reason as in ConnectRunnable.
            mControllerRef = new WeakReference<BluetoothController>(controller);
        }

        @Override
        public void run()
        {
            Logger.info(TAG, "Scan complete!");


            if(mControllerRef != null)
            {
                BluetoothController controller = mControllerRef.get();
                if(controller != null)
                {
                    // After 60 s the scan stops; with no CONNECTED device the whole controller
                    // stops. For example, two sensors found but neither with services discovered
                    // gives CMD_STOP, stopped (-3) and then scan finished (4).
                    controller.stopScanning();
                    if(!controller.hasConnectedDevice()) {
                        controller.stopController();
                    }
                    controller.notifyScanFinished();
                }
            }
        }
    }


    public void setActive()
    {
        // mActive starts false, so stopIfInactive tears down unless setActive was the last call.
        mActive = true;
    }

    public void setInactive()
    {
        mActive = false;
    }

    public void stopIfInactive()
    {
        if(!mActive)
        {
            // Tears down the service directly, without stopController and without a CMD_STOP
            // result.
            stopBleService();
        }
    }

    private void startController() {
        // CMD_START is reported as successful as soon as mState becomes STARTING, before the
        // service is bound.
        if (mState != ServiceState.INITIALIZED) {
            logDebug("start() cannot start scan since we're not in INITIALIZED state. Current state: " + mState);
            notifyCommandResult("CMD_START", false);
        } else {
            mState = ServiceState.STARTING;
            notifyCommandResult("CMD_START", true);
            Logger.info(TAG, "Starting the Bluetooth LE service");
            startBleService();
        }
    }

    // BLE scan
    public void restartScanIfIdle()
    {
        // Starts a scan only when the scanner is idle; startScan handles the adapter and service
        // checks.
        if(mScanner != null && !mScanner.isScanning())
        {
            startScan();
        }
    }

    private void stopScanning()
    {
        if(mScanner != null && mScanner.isScanning())
        {
            mScanner.stopScanning();
        }
    }

    /**
     * False only when a manager exists and its adapter is missing or disabled; with no
     * BluetoothManager at all it returns true.
     */
    public static boolean isBluetoothEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
        if(manager != null)
        {
            BluetoothAdapter ba = manager.getAdapter();
            if(ba == null || !ba.isEnabled())
            {
                return false;
            }
        }

        return true;
    }

    private boolean hasConnectedDevice()
    {
        Set<BluetoothDeviceScanner.Device2> keys = mDevices.keySet();
        for(BluetoothDeviceScanner.Device2 d : keys)
        {
            if(mDevices.get(d) == DeviceState.CONNECTED)
            {
                return true;
            }
        }
        return false;
    }

    private void stopController() {

        //stop LE
        if (getBluetoothAdapter() == null) {
            // bluetooth adapter not available - may have disconnected
            logError("stop() invalid bluetooth adapter");
        }

        // Leaving INITIALIZING stops the scan and returns straight to IDLE; any running or bound
        // service goes through stopBleService and ends in INITIALIZED.
        if (mState == ServiceState.INITIALIZING) {

            // not yet started
            if (mScanner.isScanning()) {
                mScanner.stopScanning();
            }
            mState = ServiceState.IDLE;
        } else if (mState == ServiceState.STARTING || mState == ServiceState.STARTED || service != null) {
            stopBleService();
        }
        // CMD_STOP is always reported as successful, even when nothing was running to stop.
        notifyCommandResult("CMD_STOP", true);
    }

    @Override
    public void onDeviceFound(BluetoothDeviceScanner.Device2 device)
    {
        // A device already CONNECTED under its address stays CONNECTED, so a rescan does not
        // downgrade a live sensor.
        DeviceState newState = (isDeviceConnected(device)) ? DeviceState.CONNECTED : DeviceState.FOUND;

        // add to list
        mDevices.put(device, newState);

        // Each scan result is reported with DEVICE_STATE 2 and the service mask.
        notifyDeviceConnecting(device);
    }

    public void onDeviceAddressFound(String address) {
        // Used for disconnects: asks the service to drop the link, sets the device back to FOUND
        // and reports -1.
        if(service != null) {
            service.disconnect(address);
        }
        final BluetoothDeviceScanner.Device2 device = findDevice(address);
        if(device != null) {
            mDevices.put(device, DeviceState.FOUND);
        }
        notifyDeviceDisconnected(device);
    }


}
