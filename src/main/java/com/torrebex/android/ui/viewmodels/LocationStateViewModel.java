/*
 * Tracks the GPS signal quality that GPSService broadcasts in-process and exposes it through a
 * getter. The receiver is registered in the constructor and unregistered in onCleared, so the
 * value only follows broadcasts sent between those two calls. Each broadcast is turned into a
 * SignalQuality, and the view is notified only when that value differs from the stored one.
 */
package com.torrebex.android.ui.viewmodels;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torrebex.android.pear.service.GPSService;
import com.torrebex.android.sensors.SensorDevice;

/**
 * The GPS signal quality that GPSService announces; property 146 changes with it. Off until the
 * service reports.
 */
public class LocationStateViewModel extends BaseViewModel {

    private SensorDevice.SignalQuality gpsState = SensorDevice.SignalQuality.STATE_OFF;

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing accuracy extra or an availability extra of false both give STATE_OFF;
            // availability counts as true when the extra is absent. Every AccuracyState name must
            // start with "GPS_" and end in a SignalQuality constant's name, or valueOf throws.
            GPSService.AccuracyState accuracy = (GPSService.AccuracyState) intent.getSerializableExtra("com.torrebex.android.pear.gpsState");
            // GPS_STATE_FULL stands for STATE_FULL, and so on
            SensorDevice.SignalQuality state = accuracy != null && intent.getBooleanExtra("availability", true)
                    ? SensorDevice.SignalQuality.valueOf(accuracy.name().substring("GPS_".length()))
                    : SensorDevice.SignalQuality.STATE_OFF;
            // Repeated broadcasts with the same quality leave the field alone and do not notify,
            // so bound views are not refreshed for nothing.
            if (state != gpsState) {
                gpsState = state;
                notifyChanged(146);
            }
        }
    };

    public LocationStateViewModel(Activity activity) {
        super(activity);
        // LocalBroadcastManager only delivers broadcasts sent through it in this process. The
        // receiver stays registered, and keeps updating this object, until onCleared runs.
        LocalBroadcastManager.getInstance(activity).registerReceiver(statusReceiver, new IntentFilter("com.torrebex.android.pear.gpsStatus"));
    }

    /** Stops listening to GPSService; the screen calls it when its view goes. */
    public void onCleared() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(statusReceiver);
    }

    public SensorDevice.SignalQuality getGpsState() {
        return gpsState;
    }
}
