/*
 * Checks that the ring keeps a progress inside 0 to 100 and clamps anything outside: 42 stays 42,
 * 130 reads back as 100 and -5 as 0.
 */
package com.torrebex.android.ui.widgets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stats ring the activity-class and intensity cards bind their percentage to. */
@RunWith(RobolectricTestRunner.class)
public class CircularSeekBarTest {

    @Test
    public void progressIsKeptAsSetWithinZeroToAHundred() {
        // Built from the application context alone, with no layout attributes.
        CircularSeekBar ring = new CircularSeekBar(RuntimeEnvironment.getApplication());

        ring.setProgress(42);
        assertEquals(42, ring.getProgress());

        ring.setProgress(130);
        assertEquals(100, ring.getProgress());

        ring.setProgress(-5);
        assertEquals(0, ring.getProgress());
    }
}
