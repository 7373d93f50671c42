/*
 * Pins the band edges of ScoreCalculator.toScore: below 3000 steps scores 0, and each further 2000
 * steps adds one point.
 */
package com.torrebex.android.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The activity class that AccountManager.saveStepCount derives from average daily steps. */
@RunWith(RobolectricTestRunner.class)
public class ScoreCalculatorTest {

    @Test
    public void stepsMapToTenBandsOf2000From3000() {
        assertEquals(0f, ScoreCalculator.toScore(2999), 0);
        assertEquals(1f, ScoreCalculator.toScore(3000), 0);
        // 8500 is 5500 above 3000, two full bands of 2000 plus part of a third, so it lands in
        // band 3.
        assertEquals(3f, ScoreCalculator.toScore(8500), 0);
        assertEquals(9f, ScoreCalculator.toScore(20999), 0);
        assertEquals(10f, ScoreCalculator.toScore(21000), 0);
    }
}
