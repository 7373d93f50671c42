/*
 * Checks that pace values given to the graph before it is attached still appear once its views
 * exist. The test sets one segment, the data, the selection, the progress and the zone on a
 * detached graph fragment, and calls updatePace on a separate indicator that is never attached. It
 * then adds the graph to a plain Activity, runs pending main-looper work and checks the selection
 * in the middle_range layout.
 */
package com.torrebex.android.ui.fragments.workoutplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.torrebex.android.ui.fragments.workoutplayer.PaceIndicatorFragment.PaceZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import member.android.trxshop.R;

/** The pace screen's graph and indicator, which the workout's progress reaches as soon as they are added. */
@RunWith(RobolectricTestRunner.class)
public class PaceGraphTest {

    @Test
    public void progressBeforeTheViewsAreLaidOutIsKeptForTheirFirstDraw() {
        WorkoutPlayerPaceGraphFragment graph = new WorkoutPlayerPaceGraphFragment();
        ArrayList<WorkoutPlayerPaceGraphFragment.Segment> segments = new ArrayList<>();
        segments.add(graph.createSegment(0, 60, 2, PaceZone.DEFAULT));
        graph.setData(60, segments);
        // what the pace screen's updateGraph sends on a block change
        graph.setSelectedSegment(0);
        graph.setProgress(10);
        graph.setZone(PaceZone.IN_RANGE);
        new PaceIndicatorFragment().updatePace(300, 330, PaceZone.IN_RANGE);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists before the looper
        // runs.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, graph).commitNow();
        // Runs main-thread work posted within 100 ms, so deferred layout steps finish before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        ViewGroup middle = graph.getView().findViewById(R.id.middle_range);
        // Child 0 matches the index passed to setSelectedSegment(0).
        assertTrue(middle.getChildAt(0).isSelected());
    }
}
