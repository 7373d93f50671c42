/*
 * Accumulates a workout's values in package-visible fields through chained setters that each
 * return this. build() then hands the builder to WorkoutImpl, which reads those fields. Only some
 * fields have setters; the others stay null unless code in the same package assigns them.
 */
package com.ua.zenvenix.workout;

import com.ua.zenvenix.EntityRef;
import com.ua.zenvenix.activitystory.Attachments;
import com.ua.zenvenix.activitystory.SocialSettings;
import com.ua.zenvenix.privacy.Privacy;

import java.util.Date;
import java.util.TimeZone;

/**
 * Collects a workout's values and references; build() makes the WorkoutImpl.
 */
public class WorkoutBuilderImpl {

    Date startTime;
    Date updatedTime;
    Date createdTime;
    String name;
    String notes;
    TimeZone timeZone;
    String source;
    String referenceKey;
    Boolean hasTimeSeries;
    WorkoutAggregates aggregates;
    TimeSeriesData timeSeries;
    SocialSettings sharing;
    Attachments attachments;
    Privacy privacy;
    EntityRef<?> userGearRef;
    EntityRef<?> activityTypeRef;
    EntityRef<?> workoutRef;
    EntityRef<?> routeRef;
    EntityRef<?> userRef;

    /**
     * The start time and its time zone are set by one call, so this setter cannot change one
     * without the other.
     */
    public WorkoutBuilderImpl setStartTime(Date startTime, TimeZone timeZone) {
        this.startTime = startTime;
        this.timeZone = timeZone;
        return this;
    }

    public WorkoutBuilderImpl setName(String name) {
        this.name = name;
        return this;
    }

    public WorkoutBuilderImpl setActivityType(EntityRef<?> activityTypeRef) {
        this.activityTypeRef = activityTypeRef;
        return this;
    }

    public WorkoutBuilderImpl setPrivacy(Privacy privacy) {
        this.privacy = privacy;
        return this;
    }

    public WorkoutBuilderImpl setAggregates(WorkoutAggregates aggregates) {
        this.aggregates = aggregates;
        return this;
    }

    /**
     * Sets the time series; a workout has time series exactly when one is set.
     */
    public WorkoutBuilderImpl setTimeSeries(TimeSeriesData timeSeries) {
        this.timeSeries = timeSeries;
        // A null time series sets the flag to false; until this setter runs, the flag itself is
        // null.
        this.hasTimeSeries = timeSeries != null;
        return this;
    }

    /**
     * Each call makes a new WorkoutImpl from the builder's current fields; the builder is not
     * reset.
     */
    public Workout build() {
        return new WorkoutImpl(this);
    }
}
