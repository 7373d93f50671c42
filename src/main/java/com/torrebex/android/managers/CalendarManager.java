/*
 * Keeps a local calendar owned by the app in step with the schedule. On launch, on every schedule
 * update and when the calendar permission is granted, it finds or creates that calendar and
 * deletes all of its events. It then inserts one event per workout the schedule manager returns
 * for the next four weeks. On logout the whole calendar is deleted. Every write checks the
 * calendar permission first and does nothing without it.
 */
package com.torrebex.android.managers;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;

import com.torrebex.android.model.Workout2;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.PermissionChecker;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import member.android.trxshop.R;

/**
 * Mirrors the scheduled workouts of the next weeks into a calendar of the app's own on the
 * device, while the app holds the calendar permission; the workouts of a plan scheduled with a
 * reminder alert the user half an hour before.
 */
public class CalendarManager extends PearManager<CalendarManager> {

    private static final String ACCOUNT_NAME = "PEAR";
    /**
     * The sync window covers this many weeks from now. Each event is given a fixed length of one
     * hour, which is 3,600,000 ms, and its alert fires thirty minutes before the start.
     */
    private static final int WEEKS_AHEAD = 4;
    private static final long WORKOUT_MILLIS = 60 * 60 * 1000;
    private static final int REMINDER_MINUTES = 30;

    private static CalendarManager instance;

    private final ExtrasListener scheduleListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle extras) {
            updateDeviceCalendar();
        }
    };

    public CalendarManager(Context context) {
        super(context);
    }

    /**
     * The instance is set through setInstance and cleared in onDestroy. A call outside that span
     * throws instead of returning null.
     */
    public static CalendarManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must Initialize Manager before using getInstance()");
        }
        return instance;
    }

    @Override
    protected void setInstance(CalendarManager i) {
        instance = i;
    }

    /**
     * Registers for schedule updates before the first sync, so a change that arrives later still
     * triggers a rewrite.
     */
    @Override
    protected void onLaunch() {
        super.onLaunch();
        ScheduleManager.getInstance().registerListener(scheduleListener, ScheduleManager.CalendarListenerType.CALENDAR_LISTENER_TYPE_UPDATE);
        updateDeviceCalendar();
    }

    /**
     * Removes the calendar on logout, so the next user does not see the previous user's workouts.
     */
    @Override
    protected void onLogout() {
        super.onLogout();
        deleteDeviceCalendar();
    }

    /**
     * Unregisters first, so an update arriving during teardown does not sync through a manager
     * that is going away.
     */
    @Override
    protected void onDestroy() {
        ScheduleManager.getInstance().unregisterListener(scheduleListener);
        super.onDestroy();
        instance = null;
    }

    /**
     * A revoked permission is not acted on here; only a grant triggers a sync.
     */
    public void onPermissionChanged(boolean granted) {
        if (granted) {
            updateDeviceCalendar();
        }
    }

    private boolean canWrite() {
        return PermissionChecker.hasPermission(getContext(), Manifest.permission.WRITE_CALENDAR);
    }

    /**
     * Marks the request as coming from a sync adapter for the app's local account. The Calendar
     * provider accepts calendar inserts and sync-adapter columns only from such a caller.
     */
    private static Uri asSyncAdapter(Uri uri) {
        return uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
    }

    /**
     * Selects the calendars by account name and by local account type, so calendars of other
     * accounts are never matched.
     */
    private static final String OWN_CALENDAR = CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND "
            + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?";

    /** Removes the app's calendar, and with it every event the app wrote. */
    public void deleteDeviceCalendar() {
        if (!canWrite()) {
            return;
        }
        try {
            getContext().getContentResolver().delete(asSyncAdapter(CalendarContract.Calendars.CONTENT_URI),
                    OWN_CALENDAR, new String[]{ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL});
        } catch (Exception e) {
            Logger.error(logTag, "Could not delete the device calendar: " + e.getMessage());
        }
    }

    /**
     * Returns the id of the first calendar matching the app's account, creating the calendar when
     * none exists. It returns -1 when the insert yields no URI.
     */
    private long findOrCreateCalendar(ContentResolver resolver) {
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                OWN_CALENDAR, new String[]{ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, getContext().getString(R.string.menu_calendar));
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        Uri uri = resolver.insert(asSyncAdapter(CalendarContract.Calendars.CONTENT_URI), values);
        // The new calendar's id is the last segment of the returned URI; for example, a URI ending
        // in /calendars/12 gives 12.
        return uri != null ? Long.parseLong(uri.getLastPathSegment()) : -1;
    }

    /** Replaces the app calendar's events with the scheduled workouts of the next weeks. */
    private void updateDeviceCalendar() {
        if (!canWrite()) {
            return;
        }
        try {
            ContentResolver resolver = getContext().getContentResolver();
            long calendarId = findOrCreateCalendar(resolver);
            if (calendarId < 0) {
                return;
            }
            // Every event in the app's calendar is deleted before re-inserting, so a workout
            // dropped from the schedule also disappears from the device.
            resolver.delete(asSyncAdapter(CalendarContract.Events.CONTENT_URI), CalendarContract.Events.CALENDAR_ID + " = ?",
                    new String[]{String.valueOf(calendarId)});

            // The end of the window is now plus four weeks. A sync on the 1st passes the 29th of
            // the same 28-day span.
            Calendar until = Calendar.getInstance();
            until.add(Calendar.WEEK_OF_YEAR, WEEKS_AHEAD);
            for (Workout2 workout : ScheduleManager.getInstance().getScheduledWorkouts(until.getTime())) {
                Date start = workout.getScheduledAt();
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                values.put(CalendarContract.Events.TITLE, workout.getString("title"));
                values.put(CalendarContract.Events.DESCRIPTION, workout.getString("description_short"));
                values.put(CalendarContract.Events.DTSTART, start.getTime());
                // The end is the start plus one hour; a workout at 18:00 runs until 19:00 in the
                // calendar.
                values.put(CalendarContract.Events.DTEND, start.getTime() + WORKOUT_MILLIS);
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                // Whether to alert depends on the workout's plan sku, so every workout of a plan
                // with a reminder gets an alarm.
                boolean reminder = ScheduleManager.getInstance().hasReminder(workout.getString("sku"));
                values.put(CalendarContract.Events.HAS_ALARM, reminder ? 1 : 0);
                Uri event = resolver.insert(asSyncAdapter(CalendarContract.Events.CONTENT_URI), values);
                if (reminder && event != null) {
                    ContentValues alarm = new ContentValues();
                    // The reminder is tied to the new event through the id taken from the event
                    // URI's last segment.
                    alarm.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(event.getLastPathSegment()));
                    alarm.put(CalendarContract.Reminders.MINUTES, REMINDER_MINUTES);
                    alarm.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                    resolver.insert(asSyncAdapter(CalendarContract.Reminders.CONTENT_URI), alarm);
                }
            }
        } catch (Exception e) {
            // Any failure stops the sync where it happened. Events already deleted or inserted
            // stay as they are until the next sync.
            Logger.error(logTag, "Could not update the device calendar: " + e.getMessage());
        }
    }
}
