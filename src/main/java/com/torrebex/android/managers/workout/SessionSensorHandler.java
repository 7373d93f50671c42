/*
 * Listens for in-process sensor broadcasts while a workout session runs and routes them: heart
 * rate samples, location fixes and input commands. Heart rate and usable locations are logged to
 * the SessionRecorder and forwarded to the weakly held SensorCallback. Input commands call
 * WorkoutSessionManager to pause, resume, stop or request prompts. Location fixes also widen a
 * latitude/longitude bounding box that callers read through the getters. startTracking registers
 * the receiver and raises GPS priority; stopTracking unregisters it and turns GPS off, after which
 * later fixes are ignored.
 */
package com.torrebex.android.managers.workout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torrebex.android.pear.util.HeartRateData;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.sensors.InputData;
import com.torrebex.android.sensors.SensorDataManager;
import com.torrebex.android.sensors.SensorDeviceManager;
import com.torrebex.android.storage.SessionProvider.SessionRecorder;

import java.lang.ref.WeakReference;

/**
 * Package-private; WorkoutSessionManager callbacks are reached only through its static accessors.
 */
class SessionSensorHandler {

    private WeakReference<Context> contextRef = null;
    /**
     * Held weakly, so the callback can be collected while tracking runs; each use re-reads the
     * reference and skips the call when it is null.
     */
    private WeakReference<SensorCallback> listenerRef = null;
    /**
     * Optional and may be null; every logging call checks it first.
     */
    private SessionRecorder workoutListener = null;
    /**
     * When true, only one accurate fix is kept and GPS is then switched off.
     */
    private boolean useGpsOnly;
    /**
     * False until the first recorded fix, which sets all four bounds to that point.
     */
    private boolean boundsInitialized;
    private double minLatitude;
    private double maxLatitude;
    private double minLongitude;
    private double maxLongitude;
    /**
     * While true, heart rate is neither counted nor logged and locations are not recorded, but the
     * callback still receives both.
     */
    private boolean updatesSuppressed = false;

    /**
     * Counts only positive, unsuppressed readings.
     */
    private int heartRateSamples = 0;

    private int maxHeartRate = 0;

    private int minHeartRate = 0;

    /**
     * Set by the first fix with positive accuracy and never cleared here.
     */
    private boolean gpsActive = false;

    /**
     * Once set, every later fix is dropped at the top of onLocation.
     */
    private boolean gpsStopped = false;

    public interface SensorCallback {
        void onLocation(Location location);

        /** Updates heart rate listener.
         * @param rate heart rate value.
         * @param intervals interval values of the heart rate data.
         */
        void onHeartRateData(int rate, int[] intervals);
    }

    /**
     * The recorder may be null, in which case samples are only forwarded to the callback.
     */
    SessionSensorHandler(Context context, SensorCallback callback,
                         SessionRecorder workoutListener, boolean useGpsOnly) {
        contextRef = new WeakReference<>(context);
        listenerRef = new WeakReference<>(callback);
        this.workoutListener = workoutListener;
        this.useGpsOnly = useGpsOnly;
    }

    /**
     * Marks GPS as stopped so that fixes still queued after the turn-off are ignored.
     */
    private void stopGps() {
        SensorDeviceManager.getInstance().turnOffGps();
        gpsStopped = true;
    }

    double getMaxLatitude() {
        return maxLatitude;
    }

    double getMaxLongitude() {
        return maxLongitude;
    }

    double getMinLatitude() {
        return minLatitude;
    }

    double getMinLongitude() {
        return minLongitude;
    }

    boolean getGpsActive() {
        return gpsActive;
    }

    /**
     * Each call must be balanced by stopTracking, which unregisters the same receiver.
     */
    void startTracking() {
        Logger.debug("SensorHandlerForSession", "Set GPS prio to high");

        SensorDeviceManager.getInstance().setGpsPriorityHigh();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torrebex.android.sensors.SensorDataManager.INTENT_DATA_UPDATE");
        // LocalBroadcastManager only delivers broadcasts sent within this process.
        LocalBroadcastManager.getInstance(contextRef.get()).registerReceiver(receiver, filter);
    }

    /**
     * Also stops GPS, so a later startTracking call will still drop every location fix.
     */
    void stopTracking() {
        LocalBroadcastManager.getInstance(contextRef.get()).unregisterReceiver(receiver);
        stopGps();
    }

    private void notifyListenerLocation(Location location) {
        if (workoutListener != null) {
            workoutListener.logLocation(location);
        }
    }

    void setUpdatesSuppressed(boolean updatesSuppressed) {
        this.updatesSuppressed = updatesSuppressed;
    }

    int getHeartRateSamples() {
        return heartRateSamples;
    }

    private void onHeartRate(HeartRateData heartRateData) {
        int rate = heartRateData.getHeartRate();

        // Zero or negative readings are still logged to the recorder but are not counted as
        // samples.
        if (!updatesSuppressed) {
            if (rate > 0) {
                heartRateSamples++;
                if (rate > maxHeartRate) {
                    maxHeartRate = rate;
                }
                if (rate < minHeartRate) {
                    minHeartRate = rate;
                }
            }
            notifyHeartRate(rate);
        }

        // The callback gets every reading, including suppressed and non-positive ones, together
        // with its intervals.
        if (listenerRef.get() != null) {
            int[] intervals = heartRateData.getIntervals();
            listenerRef.get().onHeartRateData(rate, intervals);
        }
    }

    /**
     * Broadcast receiver for Sensor data Intent.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits this action, so the check mostly guards against other intents
            // reaching this receiver by another path.
            if (intent.getAction().equalsIgnoreCase("com.torrebex.android.sensors.SensorDataManager.INTENT_DATA_UPDATE")) {

                String type = intent.getStringExtra("com.torrebex.android.sensors.SensorDataManager.DATA_TYPE");

                // The data type extra selects which parcelable is read from DATA_VALUE and how it
                // is handled.
                if (type.equalsIgnoreCase("com.torrebex.android.sensors.SensorDataManager.DATA_TYPE_HEART_RATE")) {
                    HeartRateData heartRateData = intent.getParcelableExtra("com.torrebex.android.sensors.SensorDataManager.DATA_VALUE");

                    onHeartRate(heartRateData);
                } else if (type.equalsIgnoreCase("com.torrebex.android.sensors.SensorDataManager.DATA_TYPE_LOCATION")) {
                    Location location = intent.getParcelableExtra("com.torrebex.android.sensors.SensorDataManager.DATA_VALUE");

                    onLocation(location);
                } else if (type.equalsIgnoreCase("com.torrebex.android.sensors.SensorDataManager.DATA_TYPE_INPUT")) {
                    InputData data = intent.getParcelableExtra("com.torrebex.android.sensors.SensorDataManager.DATA_VALUE");

                    // Commands depend on player state: pause only while playing, resume only while
                    // paused, prompts only while playing, and stop in any state.
                    switch (data.getType()) {
                        case Pause:
                            if (WorkoutSessionManager.getState() == WorkoutSessionManager.PlayerState.WORKOUT_PLAYING) {
                                WorkoutSessionManager.getInstance().pause();
                            }
                            break;
                        case Resume:
                            if (WorkoutSessionManager.getState() == WorkoutSessionManager.PlayerState.WORKOUT_PAUSED) {
                                WorkoutSessionManager.getInstance().resume();
                            }
                            break;
                        case Stop:
                            // Passes true to stop; what the flag means is defined by
                            // WorkoutSessionManager.
                            WorkoutSessionManager.getInstance().stop(true);
                            break;
                        case OnDemand:
                            if (WorkoutSessionManager.getState() == WorkoutSessionManager.PlayerState.WORKOUT_PLAYING) {
                                WorkoutSessionManager.getInstance().requestOnDemandPrompts();
                            }
                            break;
                    }
                }
            }
        }
    };


    /**
     * A null fix, or one arriving after GPS was stopped, is ignored entirely.
     */
    private void onLocation(Location location) {
        if (location == null) {
            return;
        }

        if (gpsStopped) {
            return;
        }

        float accuracy = location.getAccuracy();

        // If the location sensor is inactive, the callback is told with null instead of getting
        // the fix, and nothing is recorded.
        if (!SensorDataManager.getInstance().isSensorActive(SensorDataManager.SensorType2.LOCATION)) {
            // Location sensor is not active: notify the listener without a location
            if (listenerRef.get() != null) {
                listenerRef.get().onLocation(null);
                Logger.warn("SensorHandlerForSession", "BAD GPS data found, notifying engine.");
            }
            return;
        }

        // Android reports accuracy in metres with 0 meaning unknown, so fixes without an accuracy
        // are dropped.
        if (accuracy > 0.f) {
            gpsActive = true;
            // In GPS only mode only the first fix after start is used
            if (useGpsOnly) {
                // The first accurate fix is recorded and sets the bounds before GPS is turned off.
                updateBounds(location.getLatitude(), location.getLongitude());
                notifyListenerLocation(location);

                // Turn off sensor after first fix!
                stopGps();
            } else {

                if (listenerRef.get() != null) {
                    listenerRef.get().onLocation(location);
                }

                // The callback has already had the fix; recording and bounds depend on suppression
                // and accuracy.
                if (!updatesSuppressed) {
                    // Fixes less precise than 50 metres are shown live but not recorded. For
                    // example, accuracy 60 returns here, while 30 is recorded.
                    if (accuracy > 50.f) {
                        return;
                    }
                    updateBounds(location.getLatitude(), location.getLongitude());
                    notifyListenerLocation(location);
                }
            }
        }
    }


    /**
     * Grows the box to contain the point: the first call collapses it to that point and later
     * calls only push edges outward.
     */
    private void updateBounds(double latitude, double longitude) {
        if (!boundsInitialized) {
            minLatitude = maxLatitude = latitude;
            minLongitude = maxLongitude = longitude;
            boundsInitialized = true;
        } else {
            // The else-if is enough because the box is never inverted, so a point cannot lie both
            // above the maximum and below the minimum.
            if (latitude > maxLatitude) {
                maxLatitude = latitude;
            } else if (latitude < minLatitude) {
                minLatitude = latitude;
            }
            if (longitude > maxLongitude) {
                maxLongitude = longitude;
            } else if (longitude < minLongitude) {
                minLongitude = longitude;
            }
        }
    }

    private void notifyHeartRate(int rate) {
        if (workoutListener != null) {
            workoutListener.logHeartRate(rate);
        }
    }
}
