/*
 * Backs the screen that schedules a plan's next workout. The date Calendar starts at that
 * workout's scheduled time from ScheduleManager, or at now, and setDate and setTime edit it.
 * scheduleWorkout hands the plan's sku, the chosen date and the plan's own weekdays to
 * ScheduleManager, together with the reminder flag. Scheduling requires a plan and a date picked
 * through setDate.
 */
package com.torrebex.android.ui.viewmodels;

import android.app.Activity;
import android.text.format.DateFormat;

import com.torrebex.android.managers.ScheduleManager;
import com.torrebex.android.model.Program;
import com.torrebex.android.model.Workout2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import member.android.trxshop.R;

/**
 * Schedules a plan's next workout (or an a la carte workout) on a chosen day and time, with a
 * reminder if checked: the plan's other remaining workouts follow on the plan's weekdays.
 */
public class ScheduleViewModel extends BaseViewModel {

    public interface ScheduleSuccessListener {
        void onSuccess();
    }

    public interface ScheduleErrorListener {
        void onError();
    }

    private final Program plan;
    private final Calendar date = Calendar.getInstance();
    private boolean checked;
    /**
     * Set only by setDate. A time change alone does not count as choosing a day, so scheduling
     * fails until a date is picked.
     */
    private boolean dayChosen;

    public ScheduleViewModel(Activity activity, Program plan) {
        super(activity);
        this.plan = plan;
        // Without a plan, or when the manager has no next workout or no scheduled time for it, the
        // date stays at the current time.
        Workout2 next = plan != null ? ScheduleManager.getInstance().getNextWorkout(plan.getString("sku")) : null;
        Date scheduledAt = next != null ? next.getScheduledAt() : null;
        if (scheduledAt != null) {
            date.setTime(scheduledAt);
        }
    }

    public Date getDate() {
        return date.getTime();
    }

    public void setDate(int year, int month, int day) {
        // Changes only the date fields, keeping the hour and minute.
        date.set(year, month, day);
        dayChosen = true;
        notifyChanged(58);
    }

    public void setTime(int hour, int minute) {
        date.set(Calendar.HOUR_OF_DAY, hour);
        date.set(Calendar.MINUTE, minute);
        notifyChanged(58);
    }

    public boolean is24HourFormat() {
        return DateFormat.is24HourFormat(getContext());
    }

    public void toggleSelected() {
        checked = !checked;
        notifyChanged(247);
    }

    public void scheduleWorkout(ScheduleSuccessListener success, ScheduleErrorListener error) {
        // Reports the error without touching ScheduleManager.
        if (plan == null || !dayChosen) {
            error.onError();
            return;
        }
        ScheduleManager.getInstance().setReminder(plan.getString("sku"), checked);
        // The plan's weekdays are copied into a new ArrayList before being passed on.
        ScheduleManager.getInstance().schedulePlan(plan.getString("sku"), date.getTime(), new ArrayList<>(plan.getWeekdays()));
        success.onSuccess();
    }

    // region Binding properties

    /** The plan's title. */
    public String getSubtitle() {
        return plan != null ? plan.getString("title") : null;
    }

    /** The chosen day and time. */
    public String getTitle() {
        // The date and the time are formatted in the device's medium-date and time formats and
        // placed into the resource's message.
        return getContext().getString(R.string.schedule_workout_date_msg,
                DateFormat.getMediumDateFormat(getContext()).format(date.getTime()),
                DateFormat.getTimeFormat(getContext()).format(date.getTime()));
    }

    public String getCaption() {
        return plan != null ? plan.getString("description_short") : null;
    }

    public String getImageUrl() {
        return plan != null ? plan.getImageUrl(getContext()) : null;
    }

    public String getSaveButtonText() {
        return getContext().getString(R.string.schedule_workout_button);
    }

    public String getCancelButtonText() {
        return getContext().getString(R.string.cancel);
    }

    public Boolean isChecked() {
        return checked;
    }

    // end-region
}
