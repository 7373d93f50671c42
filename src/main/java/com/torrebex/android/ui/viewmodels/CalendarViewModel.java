/*
 * Builds the calendar tab's data from ScheduleManager's scheduled workouts: a month grid and a
 * seven-day list. Both are rebuilt by load whenever ScheduleManager reports an update, and the
 * grid alone is rebuilt when the user pages months. Each grid cell and list row is a CalendarDay
 * holding zero or more CalendarItems, one per Workout2; their getters feed data binding, and their
 * click handlers start a workout, remove its plan or send it to the watch. A drag starts in
 * beginDrag, which remembers the item, and ends in dropItemOnDate, which uses it up. dispose must
 * be called to stop ScheduleManager callbacks.
 */
package com.torrebex.android.ui.viewmodels;

import android.app.Activity;
import android.content.ClipData;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;

import com.torrebex.android.launch.WorkoutStartHelper;
import com.torrebex.android.managers.ExtrasListener;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.managers.ScheduleManager;
import com.torrebex.android.managers.TransferManager;
import com.torrebex.android.model.ImageSizes;
import com.torrebex.android.model.Program;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.ui.activities.PEARBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import member.android.trxshop.R;

/**
 * The calendar tab: a month grid of days with the workouts ScheduleManager lays out on them, and
 * a list of the next seven days. A workout dragged onto another day moves its plan's schedule to
 * start on that day.
 */
public class CalendarViewModel extends BaseViewModel {

    /**
     * Called at the end of loadMonth, and also by nextMonth and previousMonth for the listener
     * their caller passes in.
     */
    public interface OnMonthLoadedListener {
        void onMonthLoaded();
    }

    /**
     * Called at the end of loadWeek, once the week rows are rebuilt.
     */
    public interface OnWeekLoadedListener {
        void onWeekLoaded();
    }

    public boolean weekMode;

    /**
     * The month on show, pinned to its 1st by the constructor so that adding or subtracting months
     * keeps it on day 1 and its MONTH field names the grid's month.
     */
    private final Calendar month = Calendar.getInstance();
    private final List<CalendarDay> monthDays = new ArrayList<>();
    private final List<CalendarDay> weekRows = new ArrayList<>();
    private int selectedIndex = -1;
    /**
     * The item of the drag in progress; beginDrag sets it and rescheduleWorkout takes and clears
     * it, so each drag moves at most one plan.
     */
    private CalendarItem draggedItem;
    private OnMonthLoadedListener monthListener;
    private OnWeekLoadedListener weekListener;

    /**
     * Rebuilds both the month and the week whenever ScheduleManager fires its update event; the
     * bundle's content is not read.
     */
    private final ExtrasListener scheduleListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle extras) {
            load();
        }
    };

    /**
     * Loads at once so the getters have data before the first binding, then listens for schedule
     * updates until dispose.
     */
    public CalendarViewModel(Activity activity, Bundle arguments) {
        super(activity);
        month.set(Calendar.DAY_OF_MONTH, 1);
        load();
        ScheduleManager.getInstance().registerListener(scheduleListener, ScheduleManager.CalendarListenerType.CALENDAR_LISTENER_TYPE_UPDATE);
    }

    /**
     * Unregisters from the ScheduleManager singleton so it stops reloading this model, and drops
     * both listeners so any later load notifies nobody.
     */
    public void dispose() {
        ScheduleManager.getInstance().unregisterListener(scheduleListener);
        monthListener = null;
        weekListener = null;
    }

    public void setMonthListener(OnMonthLoadedListener listener) {
        monthListener = listener;
    }

    public void setWeekListener(OnWeekLoadedListener listener) {
        weekListener = listener;
    }

    /**
     * loadMonth already notifies monthListener; the passed listener is called after it, so a
     * caller registered both ways hears twice.
     */
    public void nextMonth(OnMonthLoadedListener listener) {
        month.add(Calendar.MONTH, 1);
        loadMonth();
        if (listener != null) listener.onMonthLoaded();
    }

    /**
     * Works like nextMonth, one month back; Calendar rolls the year, so January becomes December
     * of the year before.
     */
    public void previousMonth(OnMonthLoadedListener listener) {
        month.add(Calendar.MONTH, -1);
        loadMonth();
        if (listener != null) listener.onMonthLoaded();
    }

    /**
     * Full month name and four-digit year in the default locale, built from the pinned first day.
     */
    public CharSequence getMonthName() {
        return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime());
    }

    /** The grid's days: whole weeks from the one holding the 1st to the one holding the last day. */
    public List<CalendarDay> getMonthDays() {
        return monthDays;
    }

    /**
     * An out-of-range index gives null instead of throwing.
     */
    public CalendarDay getDay(int index) {
        return (index >= 0 && index < monthDays.size()) ? monthDays.get(index) : null;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public int getWeekCount() {
        return weekRows.size();
    }

    /** A row of the week list: one workout of a day, or a day without workouts. */
    public CalendarDay getWeek(int position) {
        return (position >= 0 && position < weekRows.size()) ? weekRows.get(position) : null;
    }

    /**
     * The item travels as the drag's local state and is also kept in draggedItem; the clip carries
     * only the workout title as plain text.
     */
    public void beginDrag(CalendarItem item, View view) {
        draggedItem = item;
        view.startDrag(ClipData.newPlainText("workout", item.getName()), new View.DragShadowBuilder(view), item, 0);
    }

    public void dropItemOnDate(Date date) {
        rescheduleWorkout(date);
    }

    /** Moves the dragged workout's plan so that its remaining workouts start on the given day. */
    public void rescheduleWorkout(Date date) {
        // The item is taken and the field cleared before the checks, so a drop with a null date
        // still ends the drag.
        CalendarItem item = draggedItem;
        draggedItem = null;
        if (item == null || date == null) {
            return;
        }
        // The plan is looked up by the workout's sku; if PlanManager does not know that plan,
        // nothing moves.
        String sku = item.workout.getString("sku");
        Program plan = PlanManager.getInstance().getPlan(sku);
        if (plan != null) {
            // Passes a copy of the plan's weekdays, so only the start date given to
            // ScheduleManager changes.
            ScheduleManager.getInstance().schedulePlan(sku, date, new ArrayList<>(plan.getWeekdays()));
        }
    }

    private void load() {
        loadMonth();
        loadWeek();
    }

    /**
     * Widens the month to whole weeks. Example, with Sunday as first day of the week and the 1st
     * on a Wednesday: start steps back three days to the Sunday before. end is exclusive; it
     * starts the day after the last day and walks to the next first day of the week. If the last
     * day is a Thursday the grid ends on the Saturday; if it is already a Saturday the loop does
     * not move and the grid ends on it. The day count is therefore a multiple of seven.
     */
    private void loadMonth() {
        Calendar start = (Calendar) month.clone();
        while (start.get(Calendar.DAY_OF_WEEK) != start.getFirstDayOfWeek()) {
            start.add(Calendar.DAY_OF_MONTH, -1);
        }
        Calendar end = (Calendar) month.clone();
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        end.add(Calendar.DAY_OF_MONTH, 1);
        while (end.get(Calendar.DAY_OF_WEEK) != end.getFirstDayOfWeek()) {
            end.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Asks once for the workouts scheduled up to the grid's exclusive end; each day then
        // filters this one list.
        List<Workout2> scheduled = ScheduleManager.getInstance().getScheduledWorkouts(end.getTime());

        monthDays.clear();
        // start is advanced in place as the loop variable; month is untouched because start and
        // end are clones.
        for (Calendar day = start; day.before(end); day.add(Calendar.DAY_OF_MONTH, 1)) {
            boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
            CalendarDay calendarDay = new CalendarDay(day.getTime(), inMonth);
            // Days of the neighbouring months are greyed and never get workouts, even when some
            // fall on them.
            if (inMonth) {
                calendarDay.setItems(workoutsOn(scheduled, day));
            }
            monthDays.add(calendarDay);
        }
        if (monthListener != null) monthListener.onMonthLoaded();
    }

    /**
     * Covers today and the six days after it from the current time of day; isSameDay compares
     * dates only, so the hour does not matter.
     */
    private void loadWeek() {
        Calendar day = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 7);
        List<Workout2> scheduled = ScheduleManager.getInstance().getScheduledWorkouts(end.getTime());

        weekRows.clear();
        // A day without workouts gives one empty row, and a day with n workouts gives n rows of
        // one item each, with only the first flagged firstOfDay. Example: two workouts tomorrow
        // make two rows, and the day header shows on the first.
        for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            List<CalendarItem> items = workoutsOn(scheduled, day);
            if (items.isEmpty()) {
                weekRows.add(new CalendarDay(day.getTime(), true));
            }
            for (int j = 0; j < items.size(); j++) {
                CalendarDay row = new CalendarDay(day.getTime(), true);
                row.firstOfDay = j == 0;
                // subList gives a one-element view over that day's list.
                row.setItems(items.subList(j, j + 1));
                weekRows.add(row);
            }
        }
        if (weekListener != null) weekListener.onWeekLoaded();
    }

    /**
     * Scans the whole scheduled list for every day, so a grid costs days times workouts
     * comparisons.
     */
    private List<CalendarItem> workoutsOn(List<Workout2> scheduled, Calendar day) {
        List<CalendarItem> items = new ArrayList<>();
        for (Workout2 workout : scheduled) {
            if (isSameDay(workout.getScheduledAt(), day)) {
                items.add(new CalendarItem(workout));
            }
        }
        return items;
    }

    /**
     * Same calendar day in the default time zone, judged by year and day of year; a null date
     * matches no day.
     */
    private static boolean isSameDay(Date date, Calendar day) {
        if (date == null) {
            return false;
        }
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        return other.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && other.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * One grid cell or one week-list row; it uses the outer model's context for colours and
     * drawables.
     */
    public class CalendarDay extends BaseObservable {
        private final Date date;
        private final boolean inMonth;
        /**
         * True by default, so grid cells and empty rows count as a day's first row; only loadWeek
         * sets it false.
         */
        private boolean firstOfDay = true;
        private List<CalendarItem> items = new ArrayList<>();

        CalendarDay(Date date, boolean inMonth) {
            this.date = date;
            this.inMonth = inMonth;
        }

        /**
         * Replaces the list and notifies bindings of two property ids so the dependent views
         * refresh.
         */
        void setItems(List<CalendarItem> items) {
            this.items = items;
            notifyPropertyChanged(242);
            notifyPropertyChanged(243);
        }

        public Date getDate() {
            return date;
        }

        /**
         * Checked against the current clock on every call, not cached.
         */
        public boolean isToday() {
            return isSameDay(date, Calendar.getInstance());
        }

        public String getDayNumber() {
            Calendar day = Calendar.getInstance();
            day.setTime(date);
            return String.valueOf(day.get(Calendar.DAY_OF_MONTH));
        }

        public String getWeekdayName() {
            return new SimpleDateFormat("EEE", Locale.getDefault()).format(date);
        }

        /** The visibility of the list row's day header: shown on a day's first row only. */
        public String getCellType() {
            return String.valueOf(firstOfDay ? View.VISIBLE : View.GONE);
        }

        public int getItemCount() {
            return items.size();
        }

        public CalendarItem getItem(int index) {
            return (index >= 0 && index < items.size()) ? items.get(index) : null;
        }

        public int getItemsVisibility() {
            return items.isEmpty() ? View.INVISIBLE : View.VISIBLE;
        }

        /**
         * The more marker shows only when a day holds two or more workouts.
         */
        public int getMoreVisibility() {
            return items.size() > 1 ? View.VISIBLE : View.INVISIBLE;
        }

        /**
         * Today is checked first, so today's number takes the accent colour even on a cell outside
         * the month; other outside days use the disabled colour.
         */
        public int getTextColor() {
            int color = isToday() ? R.color.accentColor : (inMonth ? R.color.primaryFGColor : R.color.disabledFGColor);
            return ContextCompat.getColor(getContext(), color);
        }

        public Drawable getBackground() {
            return ContextCompat.getDrawable(getContext(), R.drawable.circle_shape);
        }
    }

    /**
     * Binding wrapper around one scheduled Workout2; its texts are the workout's string values
     * read by key.
     */
    public class CalendarItem extends BaseObservable {
        private final Workout2 workout;

        CalendarItem(Workout2 workout) {
            this.workout = workout;
        }

        public Object getItem() {
            return workout;
        }

        public String getName() {
            return workout.getString("title");
        }

        public String getTitleText() {
            return workout.getString("title");
        }

        public String getSubtitleText() {
            return workout.getString("description_short");
        }

        public String getTinyDescription() {
            return workout.getString("description_tiny");
        }

        public String getCoachName() {
            return workout.getString("author");
        }

        public String getImageUrl() {
            return workout.getImageUrl(ImageSizes.ImageSize.IMAGE_SIZE_TILE);
        }

        /**
         * True only for a non-null, non-empty short description.
         */
        public boolean hasDetails() {
            String description = getSubtitleText();
            return description != null && !description.isEmpty();
        }

        public int getContainerVisibility() {
            return View.VISIBLE;
        }

        public int getTextVisibility() {
            return View.VISIBLE;
        }

        /** The start button shows on today's workouts. */
        public int getPrimaryButtonVisibility() {
            return isSameDay(workout.getScheduledAt(), Calendar.getInstance()) ? View.VISIBLE : View.GONE;
        }

        public String getSecondaryButtonText() {
            return getContext().getString(R.string.dialog_library_remove);
        }

        /**
         * TransferManager's progress is shown only on the item whose sku and plan workout id are
         * being sent; every other item reads 0.
         */
        public int getProgress() {
            return isTransferring() ? TransferManager.getInstance().getProgress() : 0;
        }

        public Boolean isLoading() {
            return isTransferring();
        }

        public boolean isWatched() {
            return workout.isCompleted();
        }

        /**
         * Matches the plan workout id against the watch's transferred workouts; a workout without
         * that id is never reported as on the watch.
         */
        public boolean isOnWatch() {
            String planWorkoutId = workout.getString("plan_workout_id");
            for (TransferManager.TransferredWorkout transferred : TransferManager.getInstance().getTransferredWorkouts()) {
                if (planWorkoutId != null && planWorkoutId.equals(transferred.workoutId)) {
                    return true;
                }
            }
            return false;
        }

        private boolean isTransferring() {
            return TransferManager.getInstance().isTransferringWorkout(workout.getString("sku"), workout.getString("plan_workout_id"));
        }

        /**
         * Hands the plan workout id, sku and id to WorkoutStartHelper, which runs the start flow
         * from the given activity.
         */
        public void onStartClicked(PEARBaseActivity activity) {
            WorkoutStartHelper.startWorkoutFlow(workout.getString("plan_workout_id"), workout.getString("sku"), workout.getString("id"), activity);
        }

        /** Takes the workout's plan off the calendar. */
        public void onRemoveClicked(View view) {
            ScheduleManager.getInstance().deleteSchedule(workout.getString("sku"));
        }

        /**
         * Retry sends again by the same path as sync.
         */
        public void onRetryClicked(View view) {
            onSyncClicked(view);
        }

        /** Sends the workout to the first free slot of the watch. */
        public void onSyncClicked(View view) {
            TransferManager manager = TransferManager.getInstance();
            int slot = manager.getFirstFreeSlot();
            // A slot number of 0 or below counts as none free, and nothing is sent.
            if (slot > 0) {
                manager.startTransfer(slot, workout.getString("sku"), workout.getString("plan_workout_id"));
            }
        }
    }
}
