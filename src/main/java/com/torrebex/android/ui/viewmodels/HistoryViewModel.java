/*
 * Supplies a history screen with the user's workouts, copied from WorkoutHistoryManager in
 * reversed order, and with step, duration, distance, calorie and workout-count texts for a chosen
 * time frame. Workouts are re-read whenever the manager reports an update, after which the
 * HistoryListener callback is told whether it was the complete update. Stat texts come from
 * AccountManager. loadStats recomputes them when setGym picks a time frame, when a workout is
 * deleted, or when a steps or activity-history event arrives. Listeners are registered only
 * between onResume and onPause, guarded by the listening flag, and WorkoutItem formats one workout
 * for a list row.
 */
package com.torrebex.android.ui.viewmodels;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;

import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.ExtrasListener;
import com.torrebex.android.managers.WorkoutHistoryManager;
import com.torrebex.android.model.Program;
import com.torrebex.android.model.StatsSummary;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.partner.PartnerManager;
import com.torrebex.android.pear.util.DistanceUnit;
import com.torrebex.android.pear.util.MapUtil;
import com.torrebex.android.pear.util.UnitFormatter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import member.android.trxshop.R;

public class HistoryViewModel extends BaseViewModel {

    /**
     * Time frames the stats can cover; loadStats maps each to a matching StatsSummary span and
     * step period.
     */
    public enum TimeFrame {
        USER_STATS_TIME_FRAME_DAY,
        USER_STATS_TIME_FRAME_WEEK,
        USER_STATS_TIME_FRAME_MONTH,
        USER_STATS_TIME_FRAME_YEAR
    }

    /**
     * Tracks whether the listeners are registered, so repeated onResume or onPause calls neither
     * register twice nor unregister twice.
     */
    private boolean listening = false;
    /**
     * Null until setGym runs; loadStats does nothing while it is null.
     */
    private TimeFrame timeFrame;
    private String stepsText;
    private String durationText;
    private String distanceText;
    private String caloriesText;
    private String workoutsText;
    /**
     * Short date style in the device's default locale, shared by every WorkoutItem.
     */
    private final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    private HistoryListener callback;

    private ArrayList<Workout3> workouts;
    /**
     * Reloads workouts and reports an update with hasResults false. When no callback is set the
     * event is ignored and the list is not reloaded.
     */
    private ExtrasListener historyListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle bundle) {
            if (callback != null) {
                loadWorkouts();
                callback.onHistoryChanged(false);
            }
        }
    };
    /**
     * Works like historyListener but for the update-complete event, which reports hasResults true.
     */
    private ExtrasListener historyCompleteListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle bundle) {
            if (callback != null) {
                loadWorkouts();
                callback.onHistoryChanged(true);
            }
        }
    };

    /**
     * Copies the manager's list before reversing it, so the manager's own order is left untouched;
     * for example, a manager list [w1, w2, w3] becomes [w3, w2, w1] here. A fresh list is assigned
     * each time, so earlier getWorkouts results keep their old contents.
     */
    private void loadWorkouts() {
        ArrayList<Workout3> copy = new ArrayList<>(WorkoutHistoryManager.getInstance().getWorkouts());
        Collections.reverse(copy);
        this.workouts = copy;
        notifyPropertyChanged(370);
    }

    private ExtrasListener stepsListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle bundle) {
            loadStats();
        }
    };

    private void loadStats() {
        StatsSummary.TimeSpan timeSpan;
        AccountManager.StepPeriod period;
        // Switching on a null timeFrame throws, so return until setGym has run; the
        // steps listener can fire earlier.
        if (timeFrame == null) { return; }
        // Each frame picks both the summary span and the step period; for example,
        // USER_STATS_TIME_FRAME_WEEK reads the weekly step count and the TIME_SPAN_WEEK summary.
        switch (timeFrame) {
            case USER_STATS_TIME_FRAME_DAY:
                timeSpan = StatsSummary.TimeSpan.TIME_SPAN_DAY;
                period = AccountManager.StepPeriod.Day;
                break;
            case USER_STATS_TIME_FRAME_WEEK:
                timeSpan = StatsSummary.TimeSpan.TIME_SPAN_WEEK;
                period = AccountManager.StepPeriod.Week;
                break;
            case USER_STATS_TIME_FRAME_MONTH:
                timeSpan = StatsSummary.TimeSpan.TIME_SPAN_MONTH;
                period = AccountManager.StepPeriod.Month;
                break;
            case USER_STATS_TIME_FRAME_YEAR:
                timeSpan = StatsSummary.TimeSpan.TIME_SPAN_YEAR;
                period = AccountManager.StepPeriod.Year;
                break;
            default:
                return;
        }
        // Steps are set before the activity checks, so they update even when no summary exists; a
        // missing model or summary leaves the other four texts as they were.
        setStepsText(AccountManager.getInstance().getStepCount(period));
        StatsSummary model = AccountManager.getInstance().getActivity();
        if (model == null) { return; }
        Map summary = model.getSummary(timeSpan);
        if (summary == null) { return; }
        setDurationText(MapUtil.getInt("seconds", summary));
        setDistanceText(MapUtil.getDouble("meters", summary));
        setCaloriesText(MapUtil.getInt("calories", summary));
        setWorkoutsText(MapUtil.getInt("workouts", summary));
    }

    /**
     * Loads the workout list at once, so getWorkouts is non-null from construction, and asks
     * PartnerManager to rebuild its action filter.
     */
    public HistoryViewModel(Context context) {
        super(context);
        loadWorkouts();
        PartnerManager.getInstance().buildActionFilter();
    }

    /**
     * Returns the time frame last passed to setGym, or null.
     */
    public TimeFrame getGym() {
        return timeFrame;
    }

    /**
     * After asking the manager to delete, reloads the list and recomputes the stat texts; the
     * stats step does nothing if no time frame is set yet.
     */
    public void deleteWorkout(String workoutId) {
        WorkoutHistoryManager.getInstance().deleteWorkout(workoutId);
        loadWorkouts();
        loadStats();
    }

    public ArrayList<Workout3> getWorkouts() {
        return workouts;
    }

    public class WorkoutItem extends BaseObservable {
        private final Workout3 workout;

        public Workout3 getWorkout() { return workout; }
        public WorkoutItem(Workout3 currentWorkout) {
            workout = currentWorkout;
        }

        /**
         * Formats the result time with the shared short date format; a workout without one shows
         * an empty string.
         */
        public String getDate() {
            Date resultAt = workout.getResultAt();
            if (resultAt != null) {
                return dateFormat.format(resultAt);
            }
            return "";
        }

        /**
         * Manual-type SKUs hide the view but keep its space, since an INVISIBLE view still takes
         * part in layout.
         */
        public int getVisibility() {
            String sku = workout.getStringOr("sku", "");
            return Program.isManualType(sku) ? View.INVISIBLE : View.VISIBLE;
        }

        public int getTitleColor() {
            int theme = workout.isFirstBeat() ? R.color.linkFGColor : R.color.secondaryFGColor;
            return ContextCompat.getColor(getContext(), theme);
        }

        /**
         * Falls back to the free-format title only for special SKUs; any other workout without a
         * display title returns null.
         */
        public String getTitle() {
            String title = workout.getDisplayTitle();
            if(title == null && workout.isSpecialSku()) {
                title = getContext().getString(R.string.free_format_workout_title);
            }
            return title;
        }

        /**
         * Fills the history_cell_summary string with duration, distance, unit short name and
         * calories, using the account's distance unit for both the number and its label.
         */
        private String formatSummary(double totalDuration, double totalDistance, int totalCalories) {
            DistanceUnit units = AccountManager.getInstance().getAccount().getDistanceUnit();
            return getContext().getString(R.string.history_cell_summary,
                    UnitFormatter.formatDuration(totalDuration),
                    UnitFormatter.formatDistance(totalDistance, units),
                    units.getShortName(false),
                    totalCalories);
        }

        public String getSummary() {
            // A first-beat workout that is not complete shows the not-completed text in place of
            // numbers.
            if (workout.isFirstBeat() && !workout.isComplete()) {
                return getContext().getString(R.string.not_completed);
            } else {
                double duration = workout.getDouble("duration");
                double distance = workout.getDouble("distance");
                int calories = workout.getInt("calories");
                return formatSummary(duration, distance, calories);
            }
        }

    }

    public String getWorkoutsText() {
        return workoutsText;
    }

    public boolean hasWorkouts() {
        return workouts != null && !workouts.isEmpty();
    }

    /**
     * Passes position to the manager, rebuilds the partner action filter after each page request,
     * and returns the manager's boolean result unchanged.
     */
    public boolean fetchServerPage(int position) {
        boolean moreWorkouts = WorkoutHistoryManager.getInstance().fetchServerPage(position);
        PartnerManager.getInstance().buildActionFilter();
        return moreWorkouts;
    }

    public String getStepsText() {
        return stepsText;
    }

    public String getDurationText() {
        return durationText;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public String getCaloriesText() {
        return caloriesText;
    }

    public interface HistoryListener {
        void onHistoryChanged(boolean hasResults);
    }

    public void setCallback(HistoryListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Steps and activity-history events share stepsListener, so either one just recomputes the
        // stat texts.
        if (!listening) {
            WorkoutHistoryManager.getInstance().registerListener(historyListener, WorkoutHistoryManager.HistoryEvent.HISTORY_MANAGER_LISTENER_UPDATE);
            WorkoutHistoryManager.getInstance().registerListener(historyCompleteListener, WorkoutHistoryManager.HistoryEvent.HISTORY_MANAGER_LISTENER_UPDATE_COMPLETE);
            AccountManager.getInstance().registerListener(stepsListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_STEPS_UPDATE);
            AccountManager.getInstance().registerListener(stepsListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_ACTIVITY_HISTORY_UPDATE);
            listening = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listening) {
            WorkoutHistoryManager.getInstance().unregisterListener(historyListener);
            WorkoutHistoryManager.getInstance().unregisterListener(historyCompleteListener);
            AccountManager.getInstance().unregisterListener(stepsListener);
            listening = false;
        }
    }

    /**
     * Each of these setters formats its value, stores the text and notifies the bound property so
     * the view redraws.
     */
    public void setStepsText(int stepsText) {
        this.stepsText = Integer.toString(stepsText);
        notifyPropertyChanged(332);
    }

    public void setDurationText(int duration) {
        this.durationText = UnitFormatter.formatDuration(duration);
        notifyPropertyChanged(347);
    }

    public void setDistanceText(double distance) {
        // The distance is formatted in the account's current distance unit, read on every call.
        this.distanceText = UnitFormatter.formatDistanceWithUnit(distance, AccountManager.getInstance().getAccount().getDistanceUnit(), false);
        notifyPropertyChanged(106);
    }

    public void setCaloriesText(int calories) {
        this.caloriesText = Integer.toString(calories);
        notifyPropertyChanged(40);
    }

    public void setWorkoutsText(int workouts) {
        // Appends the localized workouts word after a space, so 3 becomes "3 " followed by that
        // word.
        this.workoutsText = Integer.toString(workouts) + " " + getContext().getString(R.string.workouts);
        notifyPropertyChanged(395);
    }

    /**
     * Stores the frame, notifies its property, and recomputes every stat text for the new frame.
     */
    public void setGym(View view, TimeFrame timeFrame) {
        this.timeFrame = timeFrame;
        notifyPropertyChanged(349);
        loadStats();
    }
}
