/*
 * Builds a workout with a name, start time and zone, activity type, privacy, aggregates and a
 * speed time series. It checks the links built from the refs, then round-trips the workout through
 * a Parcel; a second test reads a workouts page from JSON.
 */
package com.ua.zenvenix.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.ua.zenvenix.activitytype.ActivityTypeRef;
import com.ua.zenvenix.internal.Link;
import com.ua.zenvenix.privacy.Privacy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.util.Date;
import java.util.TimeZone;

/** Workouts built for upload, and the workout pages the platform returns. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutBuilderImplTest {

    @Test
    public void builtWorkoutCarriesTimeSeriesAggregatesAndLinksThroughAParcel() {
        WorkoutTimeSeriesImpl series = new WorkoutTimeSeriesImpl();
        series.speed = new TimeSeriesImpl<WorkoutSpeedEntry>();
        // Added out of order, offset 10 before offset 0.
        series.speed.add(new WorkoutSpeedEntryImpl(10.0, 3.5));
        series.speed.add(new WorkoutSpeedEntryImpl(0.0, 2.0));
        WorkoutAggregates aggregates = new WorkoutAggregates();
        aggregates.distanceTotal = 1609.344;
        aggregates.activeTimeTotal = 480.0;

        WorkoutImpl workout = (WorkoutImpl) new WorkoutBuilderImpl()
                .setName("Ride")
                .setStartTime(new Date(1000L), TimeZone.getTimeZone("America/Denver"))
                .setActivityType(ActivityTypeRef.builder().setId("11").build())
                .setPrivacy(new Privacy(3, "Public"))
                .setAggregates(aggregates)
                .setTimeSeries(series)
                .build();

        // entries are kept in offset order
        assertEquals(0.0, series.speed.get(0).getOffset(), 0);
        assertEquals(Boolean.TRUE, workout.hasTimeSeries());
        // The activity type ref with id 11 becomes a link with href /v7.0/activity_type/11/ and
        // the same id; privacy 3 likewise becomes /v7.0/privacy_option/3/.
        Link activityType = workout.getLink("activity_type");
        assertEquals("/v7.0/activity_type/11/", activityType.getHref());
        assertEquals("11", activityType.getId());
        assertEquals("/v7.0/privacy_option/3/", workout.getLink("privacy").getHref());
        // no self link and no local id: the ref has no id
        assertNull(workout.getRef().getId());

        Parcel parcel = Parcel.obtain();
        workout.writeToParcel(parcel, 0);
        // Rewinds to the start so the creator reads what was just written.
        parcel.setDataPosition(0);
        WorkoutImpl copy = WorkoutImpl.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("Ride", copy.getName());
        assertEquals("America/Denver", copy.getTimeZone().getID());
        assertEquals(1609.344, copy.getAggregates().distanceTotal, 0);
        WorkoutTimeSeriesImpl copiedSeries = (WorkoutTimeSeriesImpl) copy.getTimeSeries();
        assertEquals(2, copiedSeries.speed.getSize());
        // After sorting, index 1 holds the entry from offset 10, whose speed was 3.5.
        assertEquals(3.5, copiedSeries.speed.get(1).getSpeed(), 0);
        // Heart rate was never set and stays null after the parcel.
        assertNull(copiedSeries.heartRate);
        assertEquals("11", copy.getLink("activity_type").getId());
    }

    @Test
    public void workoutPageReadsTheEmbeddedWorkouts() throws Exception {
        // Two embedded workouts: the first has a time, zone, aggregates and self link, the second
        // only a name.
        String json = "{\"total_count\":2,\"_embedded\":{\"workouts\":["
                + "{\"name\":\"Run\",\"start_datetime\":\"2015-01-02T03:04:05Z\",\"start_locale_timezone\":\"UTC\","
                + "\"aggregates\":{\"distance_total\":5000.0},"
                + "\"_links\":{\"self\":[{\"href\":\"/v7.0/workout/9/\",\"id\":\"9\"}]}},"
                + "{\"name\":\"Walk\"}]}}";

        WorkoutList page = new WorkoutPageLoader().load(null, new StringReader(json));

        assertEquals(2, page.getAll().size());
        Workout run = page.getAll().get(0);
        assertEquals("Run", run.getName());
        assertEquals("9", run.getRef().getId());
        assertEquals("/v7.0/workout/9/", run.getRef().getHref());
        assertEquals(5000.0, run.getAggregates().distanceTotal, 0);
        // 2015-01-02T03:04:05Z is 1420167845 seconds after the epoch, given here in milliseconds.
        assertEquals(1420167845000L, run.getStartTime().getTime());
        // A workout without aggregates in the JSON gives null aggregates.
        assertTrue(page.getAll().get(1).getAggregates() == null);
    }
}
