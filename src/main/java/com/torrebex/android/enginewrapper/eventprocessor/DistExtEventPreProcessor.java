/*
 * Turns raw location fixes into distance events for the engine, and warns the observer when usable
 * fixes stop arriving. Each fix with an accuracy from 0 to 50 m is buffered. Once at least two
 * seconds have passed since the last emitted event, it emits the distance and time from the
 * previous end fix to the best buffered fix, and that fix becomes the new start. A single handler
 * timer, guarded by the scheduled and gpsLostReported flags, fires GPS_LOST after 20 s without a
 * usable fix and then every 5 minutes. clear() and a null location reset the buffer, the start fix
 * and the timer.
 */
package com.torrebex.android.enginewrapper.eventprocessor;

import android.location.Location;
import android.os.Handler;

import com.torrebex.android.enginewrapper.extevents.DistanceExternalEvent;
import com.torrebex.android.enginewrapper.extevents.EventData;
import com.torrebex.android.enginewrapper.extevents.ExternalEvent;
import com.torrebex.android.pear.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DistExtEventPreProcessor implements ExtEventPreProcessorInterface {

    /**
     * Wait before the first GPS_LOST report once usable fixes stop.
     */
    private static final long MAX_EVENT_WAIT_TIME_MS = 20000;
    /**
     * Wait between later GPS_LOST reports, which is 5 minutes.
     */
    private static final long MAX_EVENT_WAIT_TIME_REPEATED_MS = 1000 * 60 * 5;

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the processor
	 * must be created on a thread that has one, and timer tasks run on that thread.
	 */
	private Handler handler = new Handler();
    private ExtEventPreProcessorObserver observer = null;
    private ArrayList<Location> locations = new ArrayList<>();
    private Location lastLocation = null;
    private long lastEventTime = 0;
    private boolean gpsLostReported = false;
    private boolean scheduled = false;

    /**
     * Holds the processor weakly, so a pending delayed task does not keep it alive; if it has been
     * collected, the task does nothing.
     */
    private static final class GpsLostTask implements Runnable {
        private WeakReference<DistExtEventPreProcessor> processorRef;

        GpsLostTask(DistExtEventPreProcessor processor) {
            this.processorRef = new WeakReference<>(processor);
        }

        public void run () {
            if (processorRef != null) {
                DistExtEventPreProcessor processor = (DistExtEventPreProcessor) processorRef.get();
                if (processor != null) {
                    log("scheduleGPSLostPrompt() time elapsed!!!");
                    processor.reportGpsLost();
                    // scheduled must be cleared before re-arming, or scheduleGpsLostCheck would
                    // return early and reports would stop after the first.
                    processor.scheduled = false;
                    processor.gpsLostReported = true;
                    processor.scheduleGpsLostCheck();
                }
            }
        }
    }

    private void scheduleGpsLostCheck() {
        if (handler == null) {
            return;
        }
        // Keeps at most one pending task, so repeated calls with poor fixes do not stack timers.
        if (scheduled) {
            return;
        }
        scheduled = true;
        // After the first report, the re-check waits much longer
        handler.postDelayed(new GpsLostTask(this),
                gpsLostReported ? MAX_EVENT_WAIT_TIME_REPEATED_MS : MAX_EVENT_WAIT_TIME_MS);
    }

    @Override
    public void clear(){
        log("clear()");
        lastLocation = null;
        locations.clear();
        // Drops every pending task on this handler. lastEventTime is not reset, so a fix soon
        // after clear() may only be buffered.
        handler.removeCallbacksAndMessages(null);
        scheduled = false;
        gpsLostReported = false;
    }

    private static void log(String message) {
        Logger.d("DistExtEventPreProcessor", message);
    }

    private void reportGpsLost() {
        if (observer != null) {
            log("reportGPSIsLost()");
            observer.handlePreprocessorEvent(ExtEventPreProcessorObserver.PreprocessorEvent.GPS_LOST);
        }
    }

    @Override
    public void setObserver(ExtEventPreProcessorObserver observer) {
        this.observer = observer;
    }

    @Override
    public EventData processExternalEvent(ExternalEvent ee) {
        log("preProcessExternalEvent()");

        // Any event that is not a DistanceExternalEvent throws ClassCastException here.
        DistanceExternalEvent dee = (DistanceExternalEvent) ee;
        EventData ed = null;
        Location location = dee.getLocation();
        // Sanity checks
        if (location == null) {
            log("preProcessExternalEvent() - Send GPS disconnect command to engine");
            // A missing location yields value -1 with zero time delta. It returns before the timer
            // is re-armed at the end, so no GPS_LOST follows.
            ed = new EventData();
            ed.setTimeDelta(0L);
            ed.setValue(-1.0);
            clear();
            return ed;
        }
        // Fixes outside 0 to 50 m are neither buffered nor able to cancel the timer; the method
        // then returns null.
        if (location.getAccuracy() >= 0 && location.getAccuracy() <= 50.0) {
            // A usable fix cancels the pending GPS-lost check and ends any reported loss; it is
            // re-armed below with the short delay.
            handler.removeCallbacksAndMessages(null);
            scheduled = false;
            gpsLostReported = false;

            locations.add(location);
            Location startLocation = null;
            Location endLocation = null;
            if (lastLocation == null) {
                // We are just starting
                startLocation = locations.get(0);
            } else {
                startLocation = lastLocation;
            }
            // lastEventTime starts at 0, so the first usable fix always passes the two-second
            // test. It is its own start fix, so the first event has distance 0 and delta 0.
            long timeElapsed = System.currentTimeMillis() - lastEventTime;
            double minAccuracy = 10;
            if (timeElapsed >= 2000) {
                // Without a more accurate fix, the newest one is used
                endLocation = location;
                for (Location e : locations) {
                    // Only fixes within 10 m can replace the newest, and with <= a later tie wins.
                    // For example, buffered accuracies of 8, 12 and 6 pick the 6 m fix, while all
                    // above 10 keep the newest.
                    if (e.getAccuracy() <= minAccuracy && e != startLocation) {
                        minAccuracy = e.getAccuracy();
                        endLocation = e;
                    }
                }
            }
            if (endLocation != null) {
                locations.clear();
                double distance = startLocation.distanceTo(endLocation);
                double elevation = endLocation.getAltitude();
                // The delta comes from the fixes' own timestamps, not from the wall clock used for
                // the two-second gate.
                long deltaTs = endLocation.getTime() - startLocation.getTime();
                log("preProcessExternalEvent() distance: " + distance + " deltaTs: " + deltaTs);
                ed = new EventData();
                ed.setTimeDelta(deltaTs);
                ed.setValue(distance);
                // A zero or negative altitude is sent as 0.
                if (elevation > 0) {
                    ed.setSecondaryValue(elevation);
                } else {
                    ed.setSecondaryValue(0.0);
                }
                lastLocation = endLocation;
                lastEventTime = System.currentTimeMillis();
            }
        }
        // Runs for poor fixes too; with a usable fix it re-arms the 20 s wait cancelled above.
        scheduleGpsLostCheck();
        return ed;
    }

    @Override
    public ExternalEvent.ExternalEventType getEventType() {
        return ExternalEvent.ExternalEventType.EXTERNAL_EVENT_DISTANCE;
    }
}
