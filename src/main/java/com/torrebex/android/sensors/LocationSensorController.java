/*
 * Exposes a bound GPS service as a location sensor. setEnabled(true) starts and binds the service
 * and registers two local-broadcast receivers. Both receivers feed handleNotificationUpdate, which
 * turns a broadcast carrying a Location into a data event, and one without a Location into a
 * device-found event when availability is reported. When the binding connects, gpsService is set
 * and the state becomes INITIALIZED, notifying the listener; start, stop and the priority setters
 * then only change the requested GPS priority. release, also reached from detach, undoes the
 * receivers, the binding and the service start, then returns to IDLE.
 */
package com.torrebex.android.sensors;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.torrebex.android.pear.service.GPSService;
import com.torrebex.android.pear.util.Logger;

public class LocationSensorController extends SensorController implements SensorController.SensorHandler {

    private GPSService gpsService;
    private ServiceConnection serviceConnection;
    private GpsStatusReceiver statusReceiver;
    private GpsTrackingReceiver trackingReceiver;
    /**
     * Built once and reused across enables, so startService and stopService always name the same
     * service.
     */
    private Intent gpsIntent;

    private static void logMessage(String message) {
        Logger.debug("LocationSensorController", message);
    }

    /**
     * Unregisters from the broadcaster returned by LocalBroadcastManager.getInstance with the same receiver object
     * passed at registration.
     */
    private void disableGpsStatus() {
        logMessage("disableGPSStatus()");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(statusReceiver);
    }

    /**
     * Sets the service priority to off before removing the tracking receiver. If the service was
     * never bound, only the receiver is removed.
     */
    private void disableGpsTracking() {
        logMessage("disableGPSTracking()");
        if (gpsService != null) {
            gpsService.requestLocation(GPSService.Priority.GPS_PRIORITY_OFF);
        }
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(trackingReceiver);
    }

    /**
     * LocalBroadcastManager delivers only broadcasts sent within this app's process.
     */
    private void enableGpsStatus() {
        logMessage("enableGPSStatus()");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torrebex.android.pear.gpsStatus");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).registerReceiver(statusReceiver, filter);
    }

    private void enableGpsTracking() {
        logMessage("enableGPSTracking()");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torrebex.android.pear.gps");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).registerReceiver(trackingReceiver, filter);
    }

    @Override
    public SensorDevice.ConnectionType getSensorType() {
        return SensorDevice.ConnectionType.Location;
    }

    @Override
    public SensorHandler getSensorHandler() {
        return this;
    }

    @Override
    public boolean isSensorConnected(SensorDevice sensor) {
        // Any state other than GPS_NOT_CONNECTED counts as connected, and the sensor argument is
        // ignored.
        return gpsService != null && gpsService.getConnectionState() != GPSService.ConnectionState.GPS_NOT_CONNECTED;
    }

    @Override
    public boolean isReady() {
        // Always true; progress is instead reported through the state driven by setEnabled and the
        // service binding.
        return true;
    }

    @Override
    public boolean addSensor(SensorDevice sensor) {
        return false;
    }

    @Override
    public boolean removeSensor(SensorDevice sensor) {
        return false;
    }

    @Override
    public boolean isSensorEnabled(SensorDevice sensor) {
        return false;
    }

    @Override
    public void detach() {
        super.detach();
        // release runs after the base detach, so the detached controller leaves no bound service
        // or registered receivers.
        release();
    }

    @Override
    public void start() {
        // Without a bound service this does nothing, and the request is not replayed when the
        // binding later connects.
        if (gpsService != null) {
            Logger.info("LocationSensorController", "Set GPS prio to high!");

            gpsService.requestLocation(GPSService.Priority.GPS_PRIORITY_HIGH);
        }
    }

    @Override
    public void stop() {
        if (gpsService != null) {
            Logger.info("LocationSensorController", "Set GPS prio to off!");

            gpsService.requestLocation(GPSService.Priority.GPS_PRIORITY_OFF);
        }
    }

    public void release() {
        disableGpsStatus();
        disableGpsTracking();
        // The connection is cleared so a second release does not unbind again. gpsIntent is kept
        // for reuse by a later setEnabled(true).
        if (serviceConnection != null) {
            getContext().unbindService(serviceConnection);
            serviceConnection = null;
        }
        if (gpsIntent != null) {
            getContext().stopService(gpsIntent);
        }
        // Returning to IDLE notifies no one, since setState calls onAllInitialized only for
        // INITIALIZED.
        setState(SensorState.IDLE);
    }

    /**
     * true requests HIGH priority and false requests LOW; OFF is reached through stop or
     * setGPSPriorityOff.
     */
    public void setHighAccuracy(boolean enabled) {
        if (gpsService != null) {
            if (enabled) {
                Logger.info("LocationSensorController", "Set GPS prio to high!");

                gpsService.requestLocation(GPSService.Priority.GPS_PRIORITY_HIGH);
            } else {
                Logger.info("LocationSensorController", "Set GPS prio to low!");

                gpsService.requestLocation(GPSService.Priority.GPS_PRIORITY_LOW);
            }
        }
    }

    public void setGPSPriorityOff() {
        if (gpsService != null) {
            Logger.info("LocationSensorController", "Set GPS prio to OFF!");

            gpsService.requestLocation(GPSService.Priority.GPS_PRIORITY_OFF);
        }
    }

    @Override
    public SensorDevice.SignalQuality getSensorState(SensorDevice sensor) {
        SensorDevice.SignalQuality quality = SensorDevice.SignalQuality.STATE_OFF;
        // gpsService must already be bound here. Each accuracy state maps to the matching quality,
        // and any other state leaves OFF.
        switch (gpsService.getAccuracyState()) {
            case GPS_STATE_FULL:
                quality = SensorDevice.SignalQuality.STATE_FULL;
                break;
            case GPS_STATE_OK:
                quality = SensorDevice.SignalQuality.STATE_OK;
                break;
            case GPS_STATE_WEAK:
                quality = SensorDevice.SignalQuality.STATE_WEAK;
                break;
            case GPS_STATE_WORTHLESS:
                quality = SensorDevice.SignalQuality.STATE_WORTHLESS;
                break;
            default:
                break;
        }
        return quality;
    }

    @Override
    public SensorDevice.SensorError getSensorError(SensorDevice sensor) {
        return SensorDevice.SensorError.SENSOR_ERROR_NONE;
    }


    @Override
    public boolean supportsSensor(SensorDevice sensor) {
        return false;
    }

    @Override
    public void resetSensor(SensorDevice sensor) {
    }

    @Override
    public boolean setSensorOption(SensorDevice sensor, SensorDevice.DeviceEvent option) {
        return false;
    }

    @Override
    public boolean setSensorListener(SensorDevice sensor, SensorDevice.InputType inputType) {
        return false;
    }

    @Override
    public boolean hasSensorData(SensorDevice sensor) {
        return false;
    }

    private void handleNotificationUpdate(Intent intent) {
        logMessage("doHandleNotificationUpdate()");
        // The address and name are fixed strings, so every location event refers to the same
        // logical device.
        Bundle bundle = new Bundle();
        bundle.putString("com.torrebex.android.sensors.SensorDeviceManagerInterface.SENSOR_DEVICE_ADDRESS", "LOCATION_DEVICE_ADDRESS");
        bundle.putString("com.torrebex.android.sensors.SensorDeviceManagerInterface.SENSOR_DEVICE_NAME", "LOCATION_DEVICE_NAME");
        int flags = SensorDeviceManagerInterface.DataType2.SENSOR_DEVICE_DATA_TYPE_LOCATION.getValue();
        bundle.putInt("com.torrebex.android.sensors.SensorDeviceManagerInterface.SENSOR_DEVICE_DATA_TYPE", flags);
        // A broadcast without a location extra is handled as an availability report instead of a
        // fix.
        Location location = intent.getParcelableExtra("location");
        if (location != null) {
            bundle.putParcelable("com.torrebex.android.sensors.SensorDeviceManagerInterface.SENSOR_DEVICE_DATA", location);
            // As in the Bluetooth controller, the integer flags under this key are replaced by the
            // enum for data events.
            bundle.putSerializable("com.torrebex.android.sensors.SensorDeviceManagerInterface.SENSOR_DEVICE_DATA_TYPE",
                    SensorDeviceManagerInterface.DataType2.SENSOR_DEVICE_DATA_TYPE_LOCATION);
            if (listener != null) {
                listener.onDataReceived(getSensorId(), bundle);
            }
        } else {
            Bundle managerInfo = new Bundle();
            managerInfo.putString("SensorManagerID", "LocationSensorController");
            // A missing availability extra defaults to false, which only logs.
            boolean available = intent.getBooleanExtra("availability", false);
            if (available) {
                if (listener != null) {
                    listener.onDeviceFound(getSensorId(), bundle);
                }
                logMessage("Location available!");
            } else {
                logMessage("Location not available!");
            }
        }
    }

    @Override
    public void initialize(Context context, SensorDeviceManagerInterface callback) {
        super.initialize(context, callback);
        // INITIALIZING does not notify; INITIALIZED arrives later from onServiceConnected or from
        // setEnabled(false).
        setState(SensorState.INITIALIZING);
    }

    @Override
    public void setEnabled(Boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // New receivers and a new connection are made on every enable. Any older ones are
            // unregistered and unbound first.
            if (statusReceiver != null) {
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(statusReceiver);
            }
            if (trackingReceiver != null) {
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(trackingReceiver);
            }
            if (serviceConnection != null) {
                getContext().unbindService(serviceConnection);
                serviceConnection = null;
            }
            statusReceiver = new GpsStatusReceiver();
            trackingReceiver = new GpsTrackingReceiver();

            serviceConnection = new ServiceConnection() {
                public void onServiceDisconnected(ComponentName name) {
                    // A dropped connection returns to IDLE without notifying the listener.
                    setState(SensorState.IDLE);
                }

                public void onServiceConnected(ComponentName name, IBinder service) {
                    logMessage("doInit() onServiceConnected");
                    // The service is published before the state moves to INITIALIZED, so a
                    // listener reacting to that notification already sees it as connected;
                    // gpsService.onConnected runs last.
                    gpsService = ((GPSService.LocalBinder) service).getService();
                    setState(SensorState.INITIALIZED);
                    gpsService.onConnected();
                }
            };

            if (gpsIntent == null) {
                // The service class is looked up by name, falling back to the compiled-in
                // GPSService if the lookup fails, so the intent always has a target.
                Class<?> serviceClass = null;
                try {
                    serviceClass = Class.forName("com.torrebex.android.pear.service.GPSService");
                } catch (ClassNotFoundException e) {
                    serviceClass = GPSService.class;
                }
                gpsIntent = new Intent(getContext(), serviceClass);
            }
            try {
                // The service is both started and bound. Receivers are registered only when
                // bindService reports success, and any exception is printed, leaving the
                // controller without receivers.
                getContext().startService(gpsIntent);
                boolean bound = getContext().bindService(gpsIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                if (bound) {
                    enableGpsStatus();
                    enableGpsTracking();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Passing through INITIALIZED fires onAllInitialized once before settling in IDLE, so
            // the listener is notified even when location is disabled.
            setState(SensorState.INITIALIZED);
            setState(SensorState.IDLE);
        }
    }

    /**
     * Separate receiver objects let status and tracking broadcasts be registered and removed
     * independently while sharing one handler.
     */
    private class GpsStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleNotificationUpdate(intent);
        }
    }

    private class GpsTrackingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleNotificationUpdate(intent);
        }
    }

}
