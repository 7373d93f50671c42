/*
 * Bound Android service that asks the fused location provider for updates at one of three
 * priorities, sorts each fix by its reported accuracy, and rebroadcasts fixes and a status summary
 * through LocalBroadcastManager. In-process clients get the instance through LocalBinder and call
 * requestLocation or onConnected. The fields priority, connectionState and accuracyState are
 * written by those calls, by the asynchronous failure listener and by locationCallback. They are
 * read back by the getters and by every status broadcast. High priority also moves the service to
 * the foreground with a notification; onDestroy removes updates and leaves the foreground.
 */
package com.torrebex.android.pear.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.torrebex.android.managers.workout.WorkoutSessionManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.PermissionChecker;

public class GPSService extends Service {

    // ------------------------------------------------------------------------
    // INNER CLASSES & ENUMS
    // ------------------------------------------------------------------------

    public class LocalBinder extends Binder {
        /**
         * Returns the running service itself, so a client bound in the same process can call
         * requestLocation and the getters directly.
         */
        public GPSService getService() {
            return GPSService.this;
        }
    }

    /**
     * GPS_ACTIVE is set only by updateFromLocation for fixes of 100 m or better. GPS_CONNECTED is
     * set by onConnected and at the start of every location result. GPS_NOT_CONNECTED is set on
     * request failures and in stopLocating.
     */
    public enum ConnectionState {
        GPS_NOT_CONNECTED,
        GPS_CONNECTED,
        GPS_ACTIVE
    }

    /**
     * Set only by updateFromLocation. The value starts at GPS_STATE_OFF and no shown path returns
     * it there.
     */
    public enum AccuracyState {
        GPS_STATE_OFF(0),
        GPS_STATE_WORTHLESS(1),
        GPS_STATE_WEAK(2),
        GPS_STATE_OK(3),
        GPS_STATE_FULL(4);

        AccuracyState(int value) {
        }
    }

    /**
     * Each value maps to one LocationRequest in createLocationRequest; only GPS_PRIORITY_HIGH
     * makes the service foreground.
     */
    public enum Priority {
        GPS_PRIORITY_OFF,
        GPS_PRIORITY_LOW,
        GPS_PRIORITY_HIGH
    }


    // ------------------------------------------------------------------------
    // PRIVATE PROPERTIES
    // ------------------------------------------------------------------------

    private Priority priority;
    /**
     * Has no initializer, so it is null until onConnected, a location result, a failure or
     * stopLocating sets it; isGpsActive is false meanwhile.
     */
    private ConnectionState connectionState;
    private AccuracyState accuracyState = AccuracyState.GPS_STATE_OFF;
    /**
     * One binder per service instance, returned from every onBind.
     */
    private final IBinder binder = new LocalBinder();

    // ------------------------------------------------------------------------
    // PUBLIC METHODS
    // ------------------------------------------------------------------------

    public AccuracyState getAccuracyState() {
        return accuracyState;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    /**
     * Because each location result first resets the state to GPS_CONNECTED, this turns false again
     * as soon as a fix is worse than 100 m or has an invalid accuracy.
     */
    public boolean isGpsActive() {
        return connectionState == ConnectionState.GPS_ACTIVE;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Removes the shared callback so no results arrive after destruction, and broadcasts
        // availability false; then drops the foreground notification.
        stopLocating();
        setForegroundPriority(false);
        super.onDestroy();
    }

    // ------------------------------------------------------------------------
    // PRIVATE METHODS
    // ------------------------------------------------------------------------

    private void setForegroundPriority(boolean foreground) {
        Logger.debug("GPSService", "setForeground : " + foreground);

        // The class's hash code serves as the notification id, so repeated calls reuse one id. The
        // title and coach name are read from WorkoutSessionManager at the moment of the call, and
        // the notification is built as ongoing.
        if (foreground) {
            startForeground(GPSService.class.hashCode(), NotificationHelper.buildNotification(
                    this, WorkoutSessionManager.getInstance().getTitle(), WorkoutSessionManager.getInstance().getCoachName(), true));

        } else {
            // Passing true also removes the foreground notification.
            stopForeground(true);
        }
    }

    private void setAccuracyState(AccuracyState newAccuracyState) {
        accuracyState = newAccuracyState;
    }

    private void setConnectionState(ConnectionState newState) {
        connectionState = newState;
    }

    private LocationRequest createLocationRequest(Priority priority) {
        LocationRequest locationRequest;
        locationRequest = new LocationRequest();
        // Desired intervals are 1 s for HIGH, 5 s for LOW and 30 s otherwise. The fastest interval
        // is 500 ms in all three cases, so results can arrive that often when fixes are available
        // sooner.
        if (priority == Priority.GPS_PRIORITY_HIGH) {
            // High accuracy. Activate the GPS sensor, causing more power consumption.
            locationRequest.setInterval(1000);
            locationRequest.setFastestInterval(500);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } else if (Priority.GPS_PRIORITY_LOW == priority) {
            // Low accuracy, causing less power consumption.
            locationRequest.setInterval(5000);
            locationRequest.setFastestInterval(500);
            locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        } else {
            // No power: no active locating.
            locationRequest.setInterval(30000);
            locationRequest.setFastestInterval(500);
            // With PRIORITY_NO_POWER the provider does no locating of its own and only passes on
            // fixes obtained for other requests.
            locationRequest.setPriority(LocationRequest.PRIORITY_NO_POWER);
        }
        // Side effect: the priority is stored here, before the request is sent; requestLocation
        // stores the same value again after the call returns.
        this.priority = priority;
        return locationRequest;
    }

    private void updateFromLocation(Location location) {
        // getAccuracy is the estimated error radius in metres. For example, 15 gives FULL and
        // ACTIVE, 60 gives OK and ACTIVE, 180 gives WEAK, and 300 or a negative value gives
        // WORTHLESS. In the last two cases connectionState keeps whatever the caller set.
        float accuracy = location.getAccuracy();

        if (accuracy < 0 || accuracy > 250) {
            setAccuracyState(AccuracyState.GPS_STATE_WORTHLESS);
        } else if (accuracy <= 20) {
            setAccuracyState(AccuracyState.GPS_STATE_FULL);
            setConnectionState(ConnectionState.GPS_ACTIVE);
        } else if (accuracy <= 100) {
            setAccuracyState(AccuracyState.GPS_STATE_OK);
            setConnectionState(ConnectionState.GPS_ACTIVE);
        } else {
            setAccuracyState(AccuracyState.GPS_STATE_WEAK);
        }
    }

    /**
     * Requests location updates at the given priority.
     */
    public void requestLocation(Priority newPriority) {

        // Used only for the log message.
        String priorityString;

        if (newPriority == Priority.GPS_PRIORITY_LOW) {
            priorityString = "LOW";
        } else if (newPriority == Priority.GPS_PRIORITY_HIGH) {
            priorityString = "HIGH";
        } else {
            priorityString = "OFF";
        }

        // Check permissions
        if (PermissionChecker.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionChecker.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

            // Runs only when the priority differs from the stored one, so repeating the current
            // priority does nothing. The field starts null, so the first call goes through even
            // for GPS_PRIORITY_OFF.
            if (newPriority != priority) {
                Logger.info("GPSService", "Requesting GPS at priority " + priorityString);
                // Foreground only for HIGH; any other priority stops the foreground state.
                setForegroundPriority(newPriority == Priority.GPS_PRIORITY_HIGH);
                try {
                    // Reuses the single locationCallback, so this request replaces any earlier
                    // request registered with it. Results are delivered on the Looper of the
                    // thread that calls requestLocation.
                    LocationServices.getFusedLocationProviderClient(this).
                            requestLocationUpdates(createLocationRequest(newPriority), locationCallback, Looper.myLooper()).
                            addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    e.printStackTrace();
                                    // This listener runs asynchronously, after requestLocation has
                                    // stored newPriority. If that is still the current priority it
                                    // is cleared so the same priority can be retried. If another
                                    // priority was requested in the meantime, that priority is
                                    // left alone.
                                    if (priority == newPriority) {
                                        priority = null;
                                    }
                                    // accuracyState is left unchanged, so the broadcast carries
                                    // the last known accuracy together with availability false.
                                    connectionState = ConnectionState.GPS_NOT_CONNECTED;
                                    broadcastStatus(false);
                                    Logger.debug("GPSService", "Location service not enabled");
                                }
                            });
                } catch (SecurityException e) {
                    // Thrown synchronously when location permission is missing at call time. The
                    // return skips storing the priority, which stays null for a retry.
                    Logger.error("GPSService", "Location service not enabled");
                    priority = null;
                    connectionState = ConnectionState.GPS_NOT_CONNECTED;
                    broadcastStatus(false);
                    return;
                }

            }
        } else {
            // Without either permission nothing is requested, the stored priority and states stay
            // as they were, and nothing is broadcast.
            Logger.error("GPSService", "NO permission to get GPS");
            return;
        }

        // Stored once requested; a failure clears it so a retry with the same priority runs again.
        this.priority = newPriority;
    }

    public void onConnected() {
        // Marks the state connected, then switches to the off priority; that also leaves the
        // foreground if the stored priority differed. Finally it announces availability.
        connectionState = ConnectionState.GPS_CONNECTED;
        requestLocation(Priority.GPS_PRIORITY_OFF);
        broadcastStatus(true);
    }

    /**
     * Sends an Intent to listeners to let them know whether GPS is available.
     */
    private void broadcastStatus(boolean enabled) {
        // Listeners read three extras: availability, the accuracy enum (carried as a Serializable
        // extra), and whether the state is GPS_ACTIVE.
        Intent intentStatus = new Intent("com.torrebex.android.pear.gpsStatus");
        intentStatus.putExtra("availability", enabled);
        intentStatus.putExtra("com.torrebex.android.pear.gpsState", accuracyState);
        intentStatus.putExtra("com.torrebex.android.pear.gpsActive", isGpsActive());
        // LocalBroadcastManager delivers only to receivers registered within this app's process.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intentStatus);
    }

    private void stopLocating() {
        // Leaves the stored priority unchanged.
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        connectionState = ConnectionState.GPS_NOT_CONNECTED;
        broadcastStatus(false);
    }

    /**
     * A single callback instance is shared by requestLocationUpdates and removeLocationUpdates, so
     * removal matches what was registered.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            // Resetting to GPS_CONNECTED first means every fix must earn GPS_ACTIVE again through
            // updateFromLocation.
            connectionState = ConnectionState.GPS_CONNECTED;
            // Only the most recent location of a batched result is used; earlier ones in the same
            // result are not broadcast.
            Location location = locationResult.getLastLocation();
            Logger.info("GPSService", "New location: " + location.toString());
            updateFromLocation(location);

            // Send intent regardless of the accuracy level.
            Intent intent = new Intent("com.torrebex.android.pear.gps");
            // Location is Parcelable, so it travels in the intent as is.
            intent.putExtra("location", location);
            intent.putExtra("com.torrebex.android.pear.gpsActive", isGpsActive());
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(GPSService.this).sendBroadcast(intent);
            // The status broadcast follows the location broadcast and carries the accuracy just
            // computed.
            broadcastStatus(true);
        }
    };
}
