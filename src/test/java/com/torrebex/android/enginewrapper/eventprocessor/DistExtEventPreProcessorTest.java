/*
 * Feeds single GPS fixes to the distance preprocessor and moves the main looper's clock past
 * twenty seconds of silence. It then counts the events the observer reports. The second round
 * checks that a loss is reported again after a fix has come back.
 */
package com.torrebex.android.enginewrapper.eventprocessor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.torrebex.android.enginewrapper.eventprocessor.ExtEventPreProcessorInterface.ExtEventPreProcessorObserver.PreprocessorEvent;
import com.torrebex.android.enginewrapper.extevents.DistanceExternalEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The GPS fixes of a run, as the workout engine hands them to its distance preprocessor. */
@RunWith(RobolectricTestRunner.class)
public class DistExtEventPreProcessorTest {

    /**
     * JUnit builds a new test instance for each test method, so each test starts with its own
     * processor.
     */
    private final DistExtEventPreProcessor processor = new DistExtEventPreProcessor();

    /**
     * One fix from the GPS provider with 5 m accuracy, wrapped in the event type the preprocessor
     * takes.
     */
    private void fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setAccuracy(5);
        DistanceExternalEvent event = new DistanceExternalEvent();
        event.setLocation(location);
        processor.processExternalEvent(event);
    }

    @Test
    public void aSecondLossAfterTheFixesCameBackIsReportedAfterTwentySeconds() {
        List<PreprocessorEvent> reported = new ArrayList<>();
        processor.setObserver(reported::add);
        fix();
        shadowOf(Looper.getMainLooper()).idleFor(21, TimeUnit.SECONDS);
        // After 21 s of silence following the first fix, exactly one event has been reported.
        assertEquals(1, reported.size());

        fix();
        shadowOf(Looper.getMainLooper()).idleFor(21, TimeUnit.SECONDS);
        // The second fix and a second silence add only one more event, so the fix coming back is
        // not reported as an event of its own here.
        assertEquals(2, reported.size());
        assertEquals(PreprocessorEvent.GPS_LOST, reported.get(1));
    }
}
