/*
 * Backs the plan-scheduling screen. The constructor seeds a start Calendar and a seven-bit weekday
 * mask from the Program. The toggle, date, time and week-shift actions edit those fields and raise
 * property changes for the binding. The getters derive button texts, the end date and the duration
 * from the same two fields, so one action notifies several properties. save turns the mask back
 * into a list of weekdays 1 to 7, moves the start onto the first chosen weekday, and passes the
 * plan's sku, the start and the weekdays to ScheduleManager.
 */
package com.torrebex.android.ui.viewmodels;

import android.app.Activity;
import android.text.format.DateFormat;

import com.torrebex.android.managers.ScheduleManager;
import com.torrebex.android.model.Program;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import member.android.trxshop.R;

/**
 * Schedules a plan: its start day and time, the weekdays it is played on (one bit a day, Monday 1
 * to Sunday 64) and a reminder. A plan that already has a schedule is moved by whole weeks
 * instead. Saving hands the schedule to ScheduleManager, which lays out the plan's workouts.
 */
public class SchedulePlanViewModel extends BaseViewModel {

    public interface SuccessCallback {
        void onSuccess();
    }

    public interface FailureCallback {
        void onFailure();
    }

    /** Property id of each weekday's button, Monday first, as the schedule binding observes them. */
    private static final int[] DAY_PROPERTY_IDS = {158, 163, 166, 162, 156, 160, 161};

    private final Program plan;
    private final Calendar start = Calendar.getInstance();
    /**
     * Chosen weekdays as bits: Monday is bit 0 (value 1) through Sunday bit 6 (value 64), and 0
     * means none is chosen.
     */
    private int days;
    private boolean notify;
    /**
     * Net number of weeks the start was moved by the shift buttons, shown by getShiftCountText; it
     * can go negative.
     */
    private int shiftWeeks;

    public SchedulePlanViewModel(Activity activity, Program plan) {
        super(activity);
        this.plan = plan;
        // Without a plan, the start stays at the current time and no day is chosen.
        if (plan != null) {
            // A plan that already has a schedule starts from the date its getEndDate returns;
            // otherwise the start is now.
            Date scheduled = plan.hasSchedule() ? plan.getEndDate() : null;
            if (scheduled != null) {
                start.setTime(scheduled);
            }
            for (int weekday : plan.getWeekdays()) {
                // Weekday w sets bit w - 1, so weekdays 1 and 3 give 1 | 4 = 5; values outside 1
                // to 7 are ignored.
                if (weekday >= 1 && weekday <= 7) {
                    days |= 1 << (weekday - 1);
                }
            }
        }
    }

    // region Actions

    public void toggleDay(int day) {
        // XOR flips one day, so day must be a single weekday bit, such as 4 for Wednesday.
        days ^= day;
        // The bit's position indexes the Monday-first id table: 4 has two trailing zeros and picks
        // index 2, Wednesday.
        notifyChanged(DAY_PROPERTY_IDS[Integer.numberOfTrailingZeros(day)]);
        notifyChanged(218);
        notifyChanged(277);
        notifyChanged(287);
    }

    public void toggleNotify() {
        notify = !notify;
        notifyChanged(247);
    }

    /**
     * Only the date fields change; the hour and minute already set are kept.
     */
    public void setDate(int year, int month, int day) {
        start.set(year, month, day);
        notifyDateChanged();
    }

    public void setTime(int hour, int minute) {
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, minute);
        notifyChanged(82);
    }

    public void shiftBackWeek() {
        // A week back is refused when it would put the start before today.
        if (isPreviousEnabled()) {
            shiftWeeks--;
            start.add(Calendar.WEEK_OF_YEAR, -1);
            notifyDateChanged();
        }
    }

    public void shiftForwardWeek() {
        // Forward shifts have no limit.
        shiftWeeks++;
        start.add(Calendar.WEEK_OF_YEAR, 1);
        notifyDateChanged();
    }

    /** Stores the schedule; a plan that can't be scheduled (none, or no weekday) fails. */
    public void save(SuccessCallback success, FailureCallback failure) {
        // This guard also keeps the search loop below finite: with no day chosen it would never
        // find a matching weekday.
        if (!isSaveEnabled()) {
            failure.onFailure();
            return;
        }
        // Weekdays come out in ascending order; for example, mask 5 gives [1, 3].
        ArrayList<Integer> weekdays = new ArrayList<>();
        for (int weekday = 1; weekday <= 7; weekday++) {
            if ((days & (1 << (weekday - 1))) != 0) {
                weekdays.add(weekday);
            }
        }
        // the plan starts on the first chosen weekday from the start day
        while ((days & (1 << (isoWeekday(start) - 1))) == 0) {
            // For example, a start on a Tuesday with only Monday chosen advances six days to the
            // next Monday. The start field itself moves, so the view model's date stays moved
            // after saving.
            start.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The reminder is set before the plan is scheduled, both under the plan's sku.
        ScheduleManager.getInstance().setReminder(plan.getString("sku"), notify);
        ScheduleManager.getInstance().schedulePlan(plan.getString("sku"), start.getTime(), weekdays);
        success.onSuccess();
    }

    private void notifyDateChanged() {
        notifyChanged(81);
        notifyChanged(287);
        notifyChanged(309);
        notifyChanged(44);
        notifyChanged(45);
    }

    // end-region

    public Date getSelectedDate() {
        return start.getTime();
    }

    public boolean is24HourFormat() {
        return DateFormat.is24HourFormat(getContext());
    }

    /**
     * The day the plan's last workout falls on: its workouts are laid one a chosen weekday from
     * the start day, every day when none is chosen.
     */
    public Date getEndDate() {
        // Cloned so that counting days forward leaves the chosen start untouched.
        Calendar day = (Calendar) start.clone();
        int remaining = plan != null ? plan.workouts.size() : 0;
        // Trace: start on a Monday, mask 5 (Monday and Wednesday), 3 workouts. Monday leaves 2,
        // Wednesday leaves 1, and the next Monday reaches 0 and ends the loop, so that Monday is
        // returned. With no workouts, the start itself is returned.
        while (remaining > 0) {
            if (days == 0 || (days & (1 << (isoWeekday(day) - 1))) != 0) {
                if (--remaining == 0) {
                    break;
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return day.getTime();
    }

    private static int isoWeekday(Calendar day) {
        int dayOfWeek = day.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 to Saturday 7; this maps them to Monday 1 through Sunday 7, so
        // day d matches mask bit d - 1.
        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }

    private boolean isDaySelected(int day) {
        return (days & day) != 0;
    }

    // region Binding properties

    public String getPlanTitle() {
        return plan != null ? plan.getString("title") : null;
    }

    public String getPlanSubtitle() {
        return plan != null ? getContext().getString(R.string.schedule_plan_workout_count, plan.workouts.size()) : null;
    }

    public String getShortDescription() {
        return plan != null ? plan.getString("description_short") : null;
    }

    public String getTileImageUrl() {
        return plan != null ? plan.getImageUrl(getContext()) : null;
    }

    public String getChooseDaysText() {
        return getContext().getString(R.string.schedule_plan_choose_days);
    }

    /** Weeks the plan takes with the chosen days. */
    public String getDurationText() {
        // No chosen day counts as all seven, which also keeps the divisor off zero. Weeks round
        // up: 10 workouts on 3 days give (10 + 2) / 3 = 4.
        int perWeek = days == 0 ? 7 : Integer.bitCount(days);
        int workouts = plan != null ? plan.workouts.size() : 0;
        return getContext().getString(R.string.schedule_plan_duration, (workouts + perWeek - 1) / perWeek);
    }

    public String getScheduleInfoText() {
        return getContext().getString(R.string.schedule_plan_info, DateFormat.getMediumDateFormat(getContext()).format(getEndDate()));
    }

    public String getDateButtonText() {
        return getContext().getString(R.string.schedule_plan_start_on_msg, DateFormat.getMediumDateFormat(getContext()).format(start.getTime()));
    }

    public String getTimeDataButtonText() {
        return DateFormat.getTimeFormat(getContext()).format(start.getTime());
    }

    public String getShiftCountText() {
        return getContext().getString(R.string.reschedule_shift_schedule_count, shiftWeeks);
    }

    public String getSaveButtonText() {
        boolean scheduled = plan != null && plan.hasSchedule();
        return getContext().getString(scheduled ? R.string.reschedule_plan_button_title : R.string.schedule_plan_button_title);
    }

    public boolean isShowShiftRow() {
        return plan != null && plan.hasSchedule();
    }

    /** The start can be moved back while it stays on or after today. */
    public boolean isPreviousEnabled() {
        // Tests the start one week earlier against today's midnight. A start eight days ahead
        // moves to one day ahead and is allowed; a start three days ahead is not.
        Calendar earlier = (Calendar) start.clone();
        earlier.add(Calendar.WEEK_OF_YEAR, -1);
        Calendar today = Calendar.getInstance();
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return !earlier.before(today);
    }

    public boolean isNextEnabled() {
        return plan != null;
    }

    public boolean isSaveEnabled() {
        // Saving needs a plan and at least one chosen weekday.
        return plan != null && days != 0;
    }

    public Boolean isNotifyChecked() {
        return notify;
    }

    public boolean isMondaySelected() {
        return isDaySelected(1);
    }

    public boolean isTuesdaySelected() {
        return isDaySelected(2);
    }

    public boolean isWednesdaySelected() {
        return isDaySelected(4);
    }

    public boolean isThursdaySelected() {
        return isDaySelected(8);
    }

    public boolean isFridaySelected() {
        return isDaySelected(16);
    }

    public boolean isSaturdaySelected() {
        return isDaySelected(32);
    }

    public boolean isSundaySelected() {
        return isDaySelected(64);
    }

    // end-region
}
