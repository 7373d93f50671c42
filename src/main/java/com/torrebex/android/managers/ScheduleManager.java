/*
 * Works out the user's workout calendar on demand: no dates are stored. Each query re-derives them
 * in layOut from the plan held by PlanManager, its start or end date and weekdays, and the per-sku
 * list of completed plan workout ids. A schedule id is "sku/planWorkoutId", and findEntry resolves
 * it by laying the plan out again. The completed map and the reminder list are loaded lazily from
 * per-user files and written back whole after every change. They are dropped on logout or reload
 * so the next access reads them again. Every change dispatches CALENDAR_LISTENER_TYPE_UPDATE to
 * listeners.
 */
package com.torrebex.android.managers;

import android.content.Context;

import com.torrebex.android.model.Program;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.pear.util.DateUtil;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.prompt.JsonFileHelper;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's workout calendar. A scheduled plan (PlanManager) lays its workouts that are not yet
 * completed, in plan order, one per chosen weekday, from its schedule date or today, whichever is
 * later; a day chosen from today on takes the first of them. Weekdays are numbered Monday 1 to
 * Sunday 7; no weekdays means every day. An a la carte workout given a day is scheduled too.
 * Completed plan workouts and the plans whose workouts remind the user are kept per user in
 * private JSON files.
 */
public class ScheduleManager extends PearManager<ScheduleManager> {

    public enum CalendarListenerType {CALENDAR_LISTENER_TYPE_UPDATE}

    /**
     * Set through setInstance and cleared in onDestroy; until then getInstance throws.
     */
    private static ScheduleManager instance;

    /** sku -> plan workout ids completed from the schedule. */
    private Map<String, List<String>> completed = null;

    /** skus of the plans whose scheduled workouts remind the user. */
    private List<String> reminders = null;

    public ScheduleManager(Context context) {
        super(context);
    }

    public static ScheduleManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must Initialize Manager before using getInstance()");
        }
        return instance;
    }

    @Override
    protected void setInstance(ScheduleManager i) {
        instance = i;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onLogout() {
        super.onLogout();
        // The files are named by user key, so clearing forces the next user's files to be read on
        // first access.
        completed = null;
        reminders = null;
    }

    // region Schedule

    /** Saves a plan's schedule; the plan's workouts are laid out again from the given date. */
    public void schedulePlan(String sku, Date date, ArrayList<Integer> weekdays) {
        // Only the plan's date and weekdays are saved; layOut derives each workout's day from them
        // on every call.
        PlanManager.getInstance().setPlanSchedule(date, weekdays, sku);
        dispatchEvent(CalendarListenerType.CALENDAR_LISTENER_TYPE_UPDATE);
    }

    /** Whether the plan's scheduled workouts remind the user; set before the plan is scheduled. */
    public void setReminder(String sku, boolean reminder) {
        List<String> skus = getReminders();
        // Removing first means a sku appears at most once, and a false reminder simply drops it;
        // the whole list is rewritten to disk.
        skus.remove(sku);
        if (reminder) {
            skus.add(sku);
        }
        JsonFileHelper.writeJson(getFile("_reminders.json"), new JSONArray(skus).toString());
    }

    public boolean hasReminder(String sku) {
        return getReminders().contains(sku);
    }

    /** Unschedules a plan the user keeps. */
    public void deleteSchedule(String sku) {
        PlanManager.getInstance().clearPlanSchedule(sku);
        dispatchEvent(CalendarListenerType.CALENDAR_LISTENER_TYPE_UPDATE);
    }

    /** Forgets a plan that leaves the library, with the workouts completed from it. */
    public void removePlanSchedule(String sku) {
        Map<String, List<String>> done = getCompleted();
        // The file is rewritten only when the sku actually had completed ids.
        if (done.remove(sku) != null) {
            saveCompleted();
        }
        dispatchEvent(CalendarListenerType.CALENDAR_LISTENER_TYPE_UPDATE);
    }

    /** Reads the stored state again, e.g. after the library was synced. */
    public void reload() {
        completed = null;
        reminders = null;
        dispatchEvent(CalendarListenerType.CALENDAR_LISTENER_TYPE_UPDATE);
    }

    /** Marks a scheduled workout done, so the plan's later workouts move up. */
    public void completeWorkout(String sku, String userWorkoutId) {
        Workout2 entry = findEntry(userWorkoutId);
        // layOut skips completed workouts, so an id already completed is not found and a second
        // call is a no-op. An id whose sku differs from the given one is ignored too.
        if (entry == null || sku == null || !sku.equals(entry.getString("sku"))) {
            return;
        }

        List<String> done = getCompleted().get(sku);
        if (done == null) {
            done = new ArrayList<>();
            getCompleted().put(sku, done);
        }
        // The plan workout id is stored, not the schedule id; layOut matches completions by it.
        done.add(entry.getString("plan_workout_id"));
        saveCompleted();
        Logger.debug(logTag, "Completed " + userWorkoutId);
        dispatchEvent(CalendarListenerType.CALENDAR_LISTENER_TYPE_UPDATE);
    }

    /** The schedule id of a workout result that was played outside the schedule, if it is one. */
    public String resolveWorkoutId(Workout3 workout) {
        Workout2 next = getNextWorkout(workout.getString("sku"));
        String planWorkoutId = workout.getString("plan_workout_id");
        // Only the plan's next workout matches; a result for a later workout of the same plan
        // gives null.
        if (next != null && planWorkoutId != null && planWorkoutId.equals(next.getString("plan_workout_id"))) {
            return next.getString("id");
        }
        return null;
    }

    /** The plan's first workout not yet completed, dated when the plan is scheduled. */
    public Workout2 getNextWorkout(String sku) {
        Program plan = sku != null ? PlanManager.getInstance().getPlan(sku) : null;
        if (plan == null) {
            return null;
        }
        // A max of 1 stops the loop after the first workout not yet completed.
        List<Workout2> entries = layOut(plan, 1);
        return entries.isEmpty() ? null : entries.get(0);
    }

    /** The next scheduled workout of each scheduled plan, soonest first. */
    public List<Workout2> getUpcomingWorkouts() {
        List<Workout2> upcoming = new ArrayList<>();
        for (Program plan : PlanManager.getInstance().getAllPlans()) {
            if (isScheduled(plan)) {
                // Unscheduled plans contribute nothing; each scheduled plan gives at most its one
                // next workout.
                upcoming.addAll(layOut(plan, 1));
            }
        }
        sortByDate(upcoming);
        return upcoming;
    }

    /** Every scheduled workout from now until the given date, soonest first. */
    public List<Workout2> getScheduledWorkouts(Date until) {
        List<Workout2> entries = new ArrayList<>();
        for (Program plan : PlanManager.getInstance().getAllPlans()) {
            if (isScheduled(plan)) {
                // One plan's entries are dated in increasing order, because layOut moves the day
                // forward after each entry. The first entry past until therefore ends that plan.
                for (Workout2 entry : layOut(plan, Integer.MAX_VALUE)) {
                    if (entry.getScheduledAt().after(until)) {
                        break;
                    }
                    entries.add(entry);
                }
            }
        }
        sortByDate(entries);
        return entries;
    }

    public boolean hasAudioNote(String scheduleId) {
        Workout2 entry = findEntry(scheduleId);
        return entry != null && entry.getString("audio_note_url") != null;
    }

    /** The note's local file, or null while it is not downloaded. */
    public String getAudioPath(String scheduleId) {
        Workout2 entry = findEntry(scheduleId);
        String url = entry != null ? entry.getString("audio_note_url") : null;
        // The note URL is mapped to a local path through a UrlManager setting; the result is null
        // when no setting exists for it.
        return url != null ? UrlManager.getInstance().getSetting(url) : null;
    }

    // end-region

    private static String entryId(String sku, String planWorkoutId) {
        // findEntry splits at the last '/', so a sku may contain '/' but a plan workout id may
        // not.
        return sku + "/" + planWorkoutId;
    }

    private Workout2 findEntry(String scheduleId) {
        // An id without '/' cannot name a plan and is rejected before any lookup.
        if (scheduleId == null || scheduleId.indexOf('/') < 0) {
            return null;
        }
        Program plan = PlanManager.getInstance().getPlan(scheduleId.substring(0, scheduleId.lastIndexOf('/')));
        if (plan == null) {
            return null;
        }
        // Each lookup lays out the whole remaining plan again and compares ids linearly.
        for (Workout2 entry : layOut(plan, Integer.MAX_VALUE)) {
            if (scheduleId.equals(entry.getString("id"))) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Up to max of the plan's remaining workouts, each with its schedule id and, for a scheduled
     * plan, its date.
     */
    private List<Workout2> layOut(Program plan, int max) {
        String sku = plan.getString("sku");
        List<String> done = getCompleted().get(sku);
        List<Workout2> entries = new ArrayList<>();

        Calendar day = null;
        boolean chosenDay = false;
        List<Integer> weekdays = plan.getWeekdays();
        if (isScheduled(plan)) {
            // start_date is preferred and end_date is used only when it is absent. An unparseable
            // date leaves day at the current moment, which is never before midnight today.
            Date anchor = DateUtil.parseDate(plan.getString("start_date") != null ? plan.getString("start_date") : plan.getString("end_date"));
            day = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            if (anchor != null) {
                day.setTime(anchor);
            }
            // today is truncated to midnight, so an anchor at any time today counts as today
            // rather than the past.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            // An anchor of today or later is itself the first workout's day, even if its weekday
            // is not among the chosen ones. Example: anchor a future Friday with weekdays [1] puts
            // workout one on Friday and workout two on the Monday after.
            chosenDay = !day.before(today);
            if (day.before(today)) {
                // A past anchor is moved to today's date and then stepped forward to a chosen
                // weekday. Example: today Tuesday with weekdays [1, 3] puts workout one on
                // Wednesday and workout two on the following Monday.
                day.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            }
        }

        for (Workout2 workout : plan.workouts) {
            // Only entries actually added count toward max, so completed workouts do not use up
            // the limit.
            if (entries.size() >= max) {
                break;
            }
            String planWorkoutId = workout.getString("plan_workout_id");
            // Completed workouts are skipped, so every later workout moves up to an earlier day.
            if (done != null && done.contains(planWorkoutId)) {
                continue;
            }
            Workout2 entry = new Workout2(workout.getAttributes());
            Workout2 held = PlanManager.getInstance().getWorkout(planWorkoutId);
            if (held != null) {
                // The title comes from PlanManager's copy of the workout when it has one.
                entry.setString("title", held.getString("title"));
            }
            entry.setId(entryId(sku, planWorkoutId));
            if (day != null) {
                // a week at most, so weekdays outside 1 to 7 cannot hold the loop
                for (int i = 0; i < 7 && !chosenDay && !weekdays.isEmpty() && !weekdays.contains(isoWeekday(day)); i++) {
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                entry.setString("scheduled_at", DateUtil.formatDate(day.getTime()));
                // The day always moves past the used day, so two workouts of one plan never share
                // a day. Clearing chosenDay limits the anchor exception to the first workout.
                day.add(Calendar.DAY_OF_MONTH, 1);
                chosenDay = false;
            }
            entries.add(entry);
        }
        return entries;
    }

    /** Dated: a plan's schedule, or an a la carte workout's chosen day, which hasSchedule leaves out. */
    private static boolean isScheduled(Program plan) {
        return plan.getString("start_date") != null || plan.getString("end_date") != null;
    }

    private static int isoWeekday(Calendar day) {
        int dayOfWeek = day.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers SUNDAY as 1 through SATURDAY as 7; this maps MONDAY (2) to 1 and SUNDAY
        // (1) to 7.
        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }

    private static void sortByDate(List<Workout2> entries) {
        // Collections.sort is stable, so entries on equal dates keep plan order.
        Collections.sort(entries, new Comparator<Workout2>() {
            @Override
            public int compare(Workout2 a, Workout2 b) {
                return a.getScheduledAt().compareTo(b.getScheduledAt());
            }
        });
    }

    private File getFile(String suffix) {
        File dir = getContext().getDir("schedule", Context.MODE_PRIVATE);
        // The files live in the app's private "schedule" directory, one set per user key, e.g. the
        // key followed by "_completed.json".
        return new File(dir, AccountManager.getInstance().getUserKey() + suffix);
    }

    private List<String> getReminders() {
        if (reminders == null) {
            List<String> stored = JsonFileHelper.readJsonStringList(getFile("_reminders.json"));
            // The list is held in a new ArrayList that setReminder then edits in place; a missing
            // file gives an empty list.
            reminders = stored != null ? new ArrayList<>(stored) : new ArrayList<String>();
        }
        return reminders;
    }

    private Map<String, List<String>> getCompleted() {
        if (completed == null) {
            // Entries whose value is not a list are dropped, and keys and ids are turned into
            // strings with String.valueOf.
            Map stored = JsonFileHelper.readJsonMap(getFile("_completed.json"));
            completed = new HashMap<>();
            if (stored != null) {
                for (Object key : stored.keySet()) {
                    Object ids = stored.get(key);
                    if (ids instanceof List) {
                        List<String> list = new ArrayList<>();
                        for (Object id : (List) ids) {
                            list.add(String.valueOf(id));
                        }
                        completed.put(String.valueOf(key), list);
                    }
                }
            }
        }
        return completed;
    }

    private void saveCompleted() {
        // The whole map is written each time; nothing is appended.
        JsonFileHelper.writeJson(getFile("_completed.json"), getCompleted());
    }
}
