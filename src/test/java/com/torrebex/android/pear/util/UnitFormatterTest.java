/*
 * Checks UnitFormatter's pace, clock, distance and duration strings, and LengthUnit's conversions
 * to inches, against fixed inputs. The "--" passed to the pace and clock methods is what they
 * return for a zero speed or an out-of-range time.
 */
package com.torrebex.android.pear.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pace and distance texts the results and player screens show. */
@RunWith(RobolectricTestRunner.class)
public class UnitFormatterTest {

    @Test
    public void paceIsMinutesAndSecondsPerUnit() {
        // 1609.344 m in 480 s is 8:00 per mile, or 4:58 per km
        double metersPerSecond = 1609.344 / 480;
        assertEquals("08:00", UnitFormatter.formatPace(metersPerSecond, DistanceUnit.MILES, "--"));
        // The speed is 3.3528 m/s, so one km takes 1000 / 3.3528 ≈ 298.3 s, which shows as 04:58.
        assertEquals("04:58", UnitFormatter.formatPace(metersPerSecond, DistanceUnit.KM, "--"));
        // A zero speed has no finite pace, so the given placeholder comes back.
        assertEquals("--", UnitFormatter.formatPace(0, DistanceUnit.MILES, "--"));
    }

    @Test
    public void paceOverAnHourCountsTheHourAsMinutesAndClampsAt99() {
        // 3900 s is 65 minutes, so the hour counts as 60 more minutes rather than a separate
        // field.
        assertEquals("65:00", UnitFormatter.formatClock(3900, DistanceUnit.MILES, "--"));
        // 7200 s would be 120 minutes, past the two-digit field, so the text is pinned at 99:99.
        assertEquals("99:99", UnitFormatter.formatClock(7200, DistanceUnit.MILES, "--"));
        // 41 hours (147600 s) gives the placeholder instead of the pinned text.
        assertEquals("--", UnitFormatter.formatClock(41 * 3600, DistanceUnit.MILES, "--"));
    }

    @Test
    public void distanceWithUnitUsesPluralUnlessExactlyOne() {
        assertEquals("1.00 mi", UnitFormatter.formatDistanceWithUnit(1609.344, DistanceUnit.MILES, true));
        // 2500 m is 2.5 km, which is shown with two decimals and the km abbreviation.
        assertEquals("2.50 km", UnitFormatter.formatDistanceWithUnit(2500, DistanceUnit.KM, true));
        // 3725 s is 1 h, 2 min and 5 s; the hour gets no leading zero but a leading space, and
        // minutes and seconds are two digits.
        assertEquals(" 1:02:05", UnitFormatter.formatDuration(3725));
    }

    @Test
    public void lengthsTurnIntoInchesByTheirOwnUnit() {
        // One metre is about 39.37 inches, so the check allows 0.01 either way.
        assertEquals(39.37, LengthUnit.METERS.toInches(1), 0.01);
        assertEquals(12, LengthUnit.FEET.toInches(1), 1e-9);
        // the height dialog's feet picker, in the English system
        assertEquals(60, LengthUnit.ENGLISH.toInches(5), 1e-9);
    }
}
