/*
 * A read-only view of a workout: its reference, times, name, notes, zone, source, reference key,
 * aggregates, time series and sharing. Gson reads it as WorkoutImpl, and hasTimeSeries returns a
 * boxed Boolean that can be null.
 */
package com.ua.zenvenix.workout;

import android.os.Parcelable;

import com.ua.zenvenix.activitystory.SocialSettings;

import java.util.Date;
import java.util.TimeZone;

/**
 * A workout on the platform.
 */
public interface Workout extends Parcelable {

    WorkoutRef getRef();

    Date getStartTime();

    Date getUpdatedTime();

    Date getCreatedTime();

    String getName();

    String getNotes();

    TimeZone getTimeZone();

    String getSource();

    String getReferenceKey();

    Boolean hasTimeSeries();

    WorkoutAggregates getAggregates();

    TimeSeriesData getTimeSeries();

    SocialSettings getSharing();
}
