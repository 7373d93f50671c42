/*
 * Checks the date and unit helpers that the models and screens share. It covers reading result
 * timestamps with and without a zone, writing a schedule end with milliseconds, and clock text for
 * seconds. It also covers gram weights in either unit, unit labels, file names taken from URLs,
 * and MapUtil's reading of empty or non-numeric strings.
 */
package com.torrebex.android.pear.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torrebex.android.model.Program;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.prompt.JsonFileHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server dates as the models read and write them, and the time, weight and unit texts the screens show. */
@RunWith(RobolectricTestRunner.class)
public class DateAndUnitTextTest {

    /**
     * The instant at 08:30 UTC, in epoch milliseconds, that both result timestamps below must
     * resolve to.
     */
    private static final long MARCH_1_2020_0830_UTC = 1583051400000L;

    @Test
    public void resultDatesReadWithOrWithoutZoneAndScheduleEndRoundTrips() {
        Map<String, Object> data = new HashMap<>();
        data.put("result_at", "2020-03-01T09:30:00+01:00");
        // 09:30 at +01:00 is 08:30 UTC, so the offset is applied.
        assertEquals(MARCH_1_2020_0830_UTC, new Workout3(data).getResultAt().getTime());

        data.put("result_at", "2020-03-01T08:30:00");
        // A timestamp without a zone is read as UTC, giving the same instant.
        assertEquals(MARCH_1_2020_0830_UTC, new Workout3(data).getResultAt().getTime());

        data.put("result_at", "yesterday");
        // Text that does not parse gives null rather than an exception.
        assertNull(new Workout3(data).getResultAt());

        Program plan = new Program(new HashMap<>());
        Date end = new Date(MARCH_1_2020_0830_UTC + 123);
        plan.setSchedule(end, null);
        // end_date is written in UTC with the 123 ms kept, and reading it back gives an equal
        // Date; formatTimestamp instead drops the milliseconds.
        assertEquals("2020-03-01T08:30:00.123Z", plan.getString("end_date"));
        assertEquals(end, plan.getEndDate());
        assertEquals("2020-03-01T08:30:00Z", DateUtil.formatTimestamp(end));
    }

    @Test
    public void secondsShowAsAClockWithHoursOnlyFromOneHour() {
        assertEquals("5:30", DateUtil.formatInt(330));
        assertEquals("0:07", DateUtil.formatInt(7));
        // Minutes are not padded under an hour, but seconds always are; from 3600 s the hours
        // appear, so 3605 s is one hour, zero minutes and five seconds.
        assertEquals("1:00:05", DateUtil.formatInt(3605));
    }

    @Test
    public void gramsShowInKilogramsOrPounds() {
        assertEquals(65.0, WeightUnit.METRIC.convert(65000), 1e-9);
        // 65000 g is 65 kg, about 143.3 lb at roughly 2.2046 lb per kilogram.
        assertEquals(143.3, WeightUnit.ENGLISH.convert(65000), 0.05);
        assertEquals("lbs", WeightUnit.ENGLISH.getLabel(true));
        assertEquals("kg", WeightUnit.METRIC.getLabel(true));
    }

    @Test
    public void unitLabelsAndDownloadFileNames() {
        assertEquals("Miles", UnitFormatter2.capitalize("miles"));
        assertEquals("", UnitFormatter2.capitalize(""));
        assertEquals("KM", UnitFormatter2.format("km"));
        assertEquals("feet", UnitFormatter2.formatLabel("Feet"));
        assertEquals("icon_1.png", UnitFormatter2.getFileName("https://cdn.test/a/b/icon_1.png?v=2#top"));
        // The query and fragment are dropped and only the last path segment is kept; a name with
        // no slash comes back unchanged.
        assertEquals("plain.workout", UnitFormatter2.getFileName("plain.workout"));
    }

    @Test
    public void emptyOrNonNumericStringValuesReadAsZero() {
        Map summary = JsonFileHelper.parseJsonMap("{\"seconds\":\"\",\"meters\":\"n/a\",\"calories\":\"120\"}");
        assertEquals(0, MapUtil.getInt("seconds", summary));
        assertEquals(0, MapUtil.getDouble("meters", summary), 0);
        // A numeric string is still parsed, so only empty or unparsable text falls back to 0.
        assertEquals(120, MapUtil.getInt("calories", summary));
    }
}
