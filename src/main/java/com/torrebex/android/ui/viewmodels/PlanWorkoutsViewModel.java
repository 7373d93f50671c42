/*
 * Holds the row models for a plan screen: a pinned list and a filterable workout list of
 * WorkoutItem rows, plus filter labels taken from the à la carte plans in PlanManager. onResume
 * rebuilds the filters, then the rows, and then subscribes to PlanManager updates and a local
 * device broadcast. onPause undoes the subscriptions and discards the rows. Each row wraps one
 * Program and owns a GearTransferController. Any path that throws rows away pauses that controller
 * first. Row changes reach the UI through ChangeListener and through BaseObservable.notifyChange
 * on the rows, and taps go out through WorkoutActionListener.
 */
package com.torrebex.android.ui.viewmodels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torrebex.android.managers.AppDataManager;
import com.torrebex.android.managers.ExtrasListener;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.managers.PlanManager.DownloadState;
import com.torrebex.android.managers.PlanManager.ListenerExtra;
import com.torrebex.android.managers.PlanManager.ListenerUpdate;
import com.torrebex.android.managers.ScheduleManager;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.ImageSizes.ImageSize;
import com.torrebex.android.model.Program;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.viewmodels.GearTransferController.TransferErrorType;
import com.torrebex.android.ui.widgets.dialogs.AlertBoxDialog;
import com.torrebex.android.ui.widgets.dialogs.WorkoutTransferDialog;

import java.util.ArrayList;

import member.android.trxshop.R;

public class PlanWorkoutsViewModel extends BaseViewModel {

    /**
     * Decides which lists refreshItems fills and how rows title themselves and react to clicks;
     * setPlanType refreshes only when the value really changes.
     */
    private PlanType planType;
    private WorkoutActionListener workoutListener;
    /**
     * Filterable rows, with favorites inserted at the front; the listeners and refreshItems lock
     * this list itself before walking or rebuilding it.
     */
    private final ArrayList<WorkoutItem> workouts = new ArrayList<>();
    /**
     * Rows shown ahead of the filterable list and never filtered: in à la carte mode the bundle
     * plan, then the workout-product plan, then each custom plan.
     */
    private final ArrayList<WorkoutItem> pinnedWorkouts = new ArrayList<>();
    /**
     * After rebuildFilters, index 0 holds the "all" label and each other label appears once;
     * selectedFilterIndex indexes into this list.
     */
    private final ArrayList<String> filterNames = new ArrayList<>();
    /**
     * Null stands for "all" (index 0); otherwise a label that addWorkout compares
     * case-insensitively with each plan's getFilterCategory label.
     */
    private String selectedFilter = null;
    private int selectedFilterIndex = 0;
    /**
     * Created and registered in onResume, and set back to null once it has been unregistered.
     */
    private DeviceUpdateReceiver deviceReceiver;
    private ChangeListener changeListener;

    /**
     * Registered for both plan and download-status updates, and keyed by the SKU extra.
     */
    private ExtrasListener planListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle extras) {
            if (extras != null) {
                String sku = extras.getString(ListenerExtra.LISTENER_EXTRA_SKU.toString());
                if (sku != null && sku.length() > 0) {
                    // Takes the same monitor that refreshItems takes first, so a row swap cannot
                    // interleave with a full rebuild.
                    synchronized (workouts) {
                        int index = 0;
                        for (WorkoutItem item : workouts) {
                            if (sku.equalsIgnoreCase(item.getSku())) {
                                // The plan is fetched again so the new row reflects the manager's
                                // current data; if the manager no longer has it, the old row stays
                                // as it is.
                                Program updatedWorkout = PlanManager.getInstance().getPlan(sku);
                                if (updatedWorkout != null) {
                                    // A new WorkoutItem gets a new GearTransferController, so the
                                    // old item's controller is paused here.
                                    if (item.transfer != null) {
                                        item.transfer.onPause();
                                        item.transfer = null;
                                    }
                                    workouts.set(index, new WorkoutItem(updatedWorkout));
                                    if (changeListener != null) {
                                        // Adapter positions put the getItemCount() rows before the
                                        // filterable list. For example, in à la carte mode with 2
                                        // pinned rows, workout index 3 is reported as position 3 +
                                        // (2 + 1) = 6.
                                        changeListener.onItemChanged(index + getItemCount());
                                    }
                                }
                                // Once a matching row is found, the method returns with only that
                                // row replaced, so filters are not rebuilt on this path.
                                return;
                            }
                            index++;
                        }
                    }
                    // Reached only when no row matched the SKU, as with a plan that was filtered
                    // out or is new, so the filters and the whole list are rebuilt.
                    rebuildFilters();
                    refreshItems();
                }
            }
        }
    };
    /**
     * Routes download percentages to the row whose current workout id matches, compared
     * case-insensitively.
     */
    private ExtrasListener progressListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle extras) {
            if (extras != null) {
                String workoutId = extras.getString(ListenerExtra.LISTENER_EXTRA_WORKOUT_ID.toString());
                int percent = extras.getInt(ListenerExtra.LISTENER_EXTRA_PROGRESS.toString());

                // Bundle.getInt gives 0 for a missing key, so a missing or zero percentage is
                // ignored along with a missing workout id.
                if ((percent > 0) && (workoutId != null)) {
                    synchronized (workouts) {
                        for (WorkoutItem item : workouts) {
                            if (workoutId.equalsIgnoreCase(item.getWorkoutId())) {
                                // setProgress also calls notifyChange, so the bound row redraws
                                // without a full list refresh.
                                item.setProgress(percent);
                                return;
                            }
                        }
                    }
                }
            }
        }
    };

    public interface ChangeListener {
        public void onDataChanged();

        public void onItemChanged(int position);
    }

    public enum PlanType {PLAN_ALACARTE, PLAN_MULTI}

    public interface WorkoutActionListener {
        void onOpenWorkout(Program program);

        void onOpenSku(String sku);

        void onDownloadWorkout(Program workout);

        void onDownloadSku(String sku);

        void onStartWorkout(Program program);
    }

    public PlanWorkoutsViewModel(Context context, PlanType type) {
        super(context);
        planType = type;
    }

    /**
     * Pauses each controller before the rows are dropped, so that no discarded row keeps a
     * transfer controller running; refreshItems calls this while holding both list locks.
     */
    private void clearItems() {
        for (WorkoutItem item : workouts) {
            if (item.transfer != null) {
                item.transfer.onPause();
                item.transfer = null;
            }
        }
        for (WorkoutItem item : pinnedWorkouts) {
            if (item.transfer != null) {
                item.transfer.onPause();
                item.transfer = null;
            }
        }
        workouts.clear();
        pinnedWorkouts.clear();
    }

    /**
     * Walks the non-custom à la carte plans and adds each category label once, in first-seen
     * order, with "other" appended last. It then finds the previous selection again by label. For
     * example, with plans run, yoga, run and one unmatched plan, and "yoga" selected, the list
     * becomes [All, Run, Yoga, Other] and the index becomes 2.
     */
    private void rebuildFilters() {
        synchronized (filterNames) {
            boolean needsOther = false;
            filterNames.clear();
            selectedFilterIndex = 0;
            filterNames.add(getContext().getString(R.string.workout_filter_all));

            ArrayList<Program> workouts = PlanManager.getInstance().getAlaCartePlans();
            for (Program workout : workouts) {
                if (workout.isCustom()) {
                    continue;
                }
                int category = getFilterCategory(workout);
                String filterName;
                if (category == R.string.workout_filter_other) {
                    needsOther = true;
                    continue;
                }
                filterName = getContext().getString(category);
                if (!filterNames.contains(filterName)) {
                    if ((selectedFilter != null) && selectedFilter.equalsIgnoreCase(filterName)) {
                        // The size before the add is the index the label is about to take.
                        selectedFilterIndex = filterNames.size();
                    }
                    filterNames.add(filterName);
                }
            }

            // "Other" is added only when at least one real category exists, so if every plan is
            // uncategorised the list stays just ["All"].
            if (needsOther && filterNames.size() > 1) {
                String otherName = getContext().getString(R.string.workout_filter_other);
                if ((selectedFilter != null) && selectedFilter.equalsIgnoreCase(otherName)) {
                    selectedFilterIndex = filterNames.size();
                }
                filterNames.add(otherName);
            }
            // A selection whose label vanished leaves the index at 0, so the selection falls back
            // to "all".
            if (selectedFilterIndex == 0) {
                selectedFilter = null;
            }
        }
    }

    /**
     * Rebuilds both lists from PlanManager, locking workouts before pinnedWorkouts. Multi mode
     * fills only workouts with the default plans. À la carte mode pins the bundle and
     * workout-product plans and sends every à la carte plan through addWorkout. onDataChanged runs
     * after both locks are released.
     */
    private void refreshItems() {
        synchronized (workouts) {
            synchronized (pinnedWorkouts) {
                clearItems();
                if (PlanType.PLAN_MULTI == planType) {
                    ArrayList<Program> plans = PlanManager.getInstance().getDefaultPlans();
                    for (Program plan : plans) {
                        workouts.add(new WorkoutItem(plan));
                    }
                } else {
                    Program bundle = PlanManager.getInstance().getPlan(Program.bundleSku);
                    if (bundle != null) {
                        pinnedWorkouts.add(new WorkoutItem(bundle));
                    }
                    Program workout = PlanManager.getInstance().getPlan(Program.workoutSku);
                    if (workout != null) {
                        pinnedWorkouts.add(new WorkoutItem(workout));
                    }
                    ArrayList<Program> workouts = PlanManager.getInstance().getAlaCartePlans();
                    for (Program item : workouts) {
                        addWorkout(item);
                    }
                }
            }
        }
        if (changeListener != null) {
            changeListener.onDataChanged();
        }
    }

    /**
     * Both PlanManager listeners and the receiver are removed together, and any exception from
     * these calls is swallowed.
     */
    private void unregisterListeners() {
        try {
            PlanManager.getInstance().unregisterListener(planListener);
            PlanManager.getInstance().unregisterListener(progressListener);
            if (deviceReceiver != null) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(deviceReceiver);
                deviceReceiver = null;
            }
        } catch (Exception e) {
            // Errors while unregistering are ignored.
        }
    }

    /**
     * Counts the rows ahead of the filterable list: the pinned rows plus one extra position in à
     * la carte mode. For example, 2 pinned rows in à la carte mode give 3. In multi mode
     * refreshItems pins nothing, so this is 0.
     */
    public int getItemCount() {
        return (getPinnedCount() + ((getPlanType() == PlanType.PLAN_ALACARTE) ? 1 : 0));
    }

    public int getPinnedCount() {
        return pinnedWorkouts.size();
    }

    public int getWorkoutCount() {
        return workouts.size();
    }

    public PlanType getPlanType() {
        return planType;
    }

    /**
     * Both callbacks are empty, so this method changes no rows itself.
     */
    public void refreshPlans() {
        PlanManager.getInstance().syncLibrary(new PlanManager.SuccessCallback() {
            @Override
            public void onSuccess() {
            }
        }, new PlanManager.FailureCallback() {
            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * In multi mode no SKU counts as a program SKU; otherwise bundle, workout-product and custom
     * SKUs do.
     */
    public boolean isProgramSku(String sku) {
        if (planType == PlanType.PLAN_MULTI) {
            return false;
        }
        return Program.isBundleSku(sku) || Program.isWorkoutSku(sku) || Program.isCustomSku(sku);
    }

    /**
     * Only asks the manager to delete the plan; neither the filters nor the rows are rebuilt here.
     */
    public void updateSkuState(String sku) {
        PlanManager.getInstance().deletePlan(sku);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Filters are rebuilt before the rows because addWorkout reads selectedFilter, which
        // rebuildFilters may reset to null.
        rebuildFilters();
        refreshItems();
        PlanManager.getInstance().registerListener(planListener, ListenerUpdate.LISTENER_UPDATE_PLANS);
        PlanManager.getInstance().registerListener(planListener, ListenerUpdate.LISTENER_UPDATE_DOWNLOAD_STATUS);
        PlanManager.getInstance().registerListener(progressListener, ListenerUpdate.LISTENER_UPDATE_DOWNLOAD_PROGRESS);
        deviceReceiver = new DeviceUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torrebex.android.sensors.SensorDeviceManager.INTENT_DEVICE_UPDATE");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(deviceReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners go first, so that no update callback rebuilds rows after they are cleared.
        unregisterListeners();
        deviceReceiver = null;
        clearItems();
    }

    /**
     * Reads filterNames by index, so it needs rebuildFilters to have run; before that the list is
     * empty and get throws IndexOutOfBoundsException.
     */
    public String getSelectedFilter() {
        return filterNames.get(selectedFilterIndex);
    }

    public int getSelectedFilterIndex() {
        return selectedFilterIndex;
    }

    /**
     * Hands out the live list, which rebuildFilters clears and refills in place.
     */
    public ArrayList<String> getFilterNames() {
        return filterNames;
    }

    // Maps the result type, or else the first matching activity, to a filter label.
    private int getFilterCategory(Program program) {
        // A null result type goes straight to "other" without looking at the activities.
        String resultType = program.getResultType();
        if (resultType == null) {
            return R.string.workout_filter_other;
        }
        if (resultType.equalsIgnoreCase("stationary bike") ||
                resultType.equalsIgnoreCase("bike")) {
            return R.string.workout_filter_cycle;
        }
        if (resultType.equalsIgnoreCase("yoga")) {
            return R.string.workout_filter_yoga;
        }
        if (resultType.equalsIgnoreCase("run") ||
                resultType.equalsIgnoreCase("treadmill run")) {
            return R.string.workout_filter_run;
        }
        if (resultType.equalsIgnoreCase("strength")) {
            return R.string.workout_filter_strength;
        }
        // Reached only when the result type names no known category; the first activity that
        // matches decides. For example, activities [walk, yoga, run] give yoga. "treadmill run" is
        // matched only as a result type, not as an activity.
        for (String name : program.getActivities()) {
            if (name.equalsIgnoreCase("stationary bike") ||
                    name.equalsIgnoreCase("bike")) {
                return R.string.workout_filter_cycle;
            }
            if (name.equalsIgnoreCase("yoga")) {
                return R.string.workout_filter_yoga;
            }
            if (name.equalsIgnoreCase("run")) {
                return R.string.workout_filter_run;
            }
            if (name.equalsIgnoreCase("strength")) {
                return R.string.workout_filter_strength;
            }
        }
        return R.string.workout_filter_other;
    }

    public void setChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    public boolean isNotProgramSku(String sku) {
        return !isProgramSku(sku);
    }

    /**
     * An index outside the list gives null rather than an exception.
     */
    public WorkoutItem getPinnedWorkout(int index) {
        if ((index < 0) || (index >= pinnedWorkouts.size())) {
            return null;
        }
        return pinnedWorkouts.get(index);
    }

    /**
     * An index outside the list gives null rather than an exception.
     */
    public WorkoutItem getWorkout(int index) {
        if ((index < 0) || (index >= workouts.size())) {
            return null;
        }
        return workouts.get(index);
    }

    /**
     * Position 0 clears the selection to mean "all"; positions at or past the end are ignored, and
     * the rows are rebuilt under the new filter.
     */
    public void selectFilter(int position) {
        if (position >= filterNames.size()) {
            return;
        }
        selectedFilter = ((position == 0) ? null : filterNames.get(position));
        selectedFilterIndex = position;
        refreshItems();
    }

    public void setWorkoutListener(WorkoutActionListener listener) {
        workoutListener = listener;
    }

    /**
     * Custom plans are pinned without filtering, after the bundle and workout-product rows. Other
     * plans are kept only when their label matches the selection. Each favorite is inserted at
     * index 0, so favorites end up in reverse order: plans A (favorite), B, C (favorite) give [C,
     * A, B].
     */
    private void addWorkout(Program plan) {
        if (plan.isCustom()) {
            pinnedWorkouts.add(new WorkoutItem(plan));
        } else {
            if (selectedFilter != null) {
                int category = getFilterCategory(plan);
                String filterName = getContext().getString(category);
                if (!selectedFilter.equalsIgnoreCase(filterName)) {
                    return;
                }
            }
            if (plan.isFavorite()) {
                workouts.add(0, new WorkoutItem(plan));
            } else {
                workouts.add(new WorkoutItem(plan));
            }
        }
    }

    /**
     * Filters are rebuilt before the rows because the removed plan may have been the last of its
     * category.
     */
    public void removeWorkout(String sku) {
        PlanManager.getInstance().removePlanFromLibrary(sku);
        rebuildFilters();
        refreshItems();
    }

    /**
     * Rebuilds the rows but not the filters, which are derived from the à la carte plans whatever
     * the mode.
     */
    public void setPlanType(PlanType type) {
        if (type == planType) {
            return;
        }
        planType = type;
        refreshItems();
    }

    /**
     * Only asks the UI to redraw, so rows re-read state such as controller availability; the lists
     * themselves are not rebuilt.
     */
    private class DeviceUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.torrebex.android.sensors.SensorDeviceManager.INTENT_DEVICE_UPDATE".equalsIgnoreCase(intent.getAction())) {
                if (changeListener != null) {
                    changeListener.onDataChanged();
                }
            }
        }
    }

    /**
     * Binds one Program to a list row and serves as the listener for its own transfer controller.
     * Progress and transfer events call notifyChange so that data binding re-reads the getters.
     */
    public class WorkoutItem extends BaseObservable implements GearTransferController.GearTransferListener {
        private Program plan;
        private GearTransferController transfer;
        private int progress = 0;

        WorkoutItem(Program program) {
            plan = program;
            // Every row gets its own controller, which is why each path that discards rows pauses
            // it first.
            transfer = new GearTransferController(getContext(), this);
        }

        public boolean isPurchased() {
            return plan.needsPurchase();
        }

        public boolean isFavorite() {
            return plan.isFavorite();
        }

        public String getSku() {
            return plan.getString("sku");
        }

        public boolean isOwned() {
            return plan.hasSchedule();
        }

        public String getImageUrl() {
            return plan.getImageUrl(ImageSize.IMAGE_SIZE_TILE);
        }

        /**
         * In à la carte mode every row is available; in multi mode a row is available when
         * isPurchased() is true or isOwned() is false.
         */
        public boolean isAvailable() {
            return (planType == PlanType.PLAN_ALACARTE) || isPurchased() || !isOwned();
        }

        /**
         * Requires a live controller that reports gear, a fully downloaded plan, and a plan that
         * is not a bundle, not a workout builder and not flagged as needing purchase.
         */
        public boolean canTransfer() {
            boolean canTransfer = false;
            if (transfer != null) {
                boolean installed = PlanManager.getInstance().getDownloadState(
                        plan.getString("sku")) == DownloadState.Downloaded;
                if (transfer.hasGear() && installed && !plan.isBundle() && !plan.needsPurchase() && !plan.isWorkoutBuilder()) {
                    canTransfer = true;
                }
            }
            return canTransfer;
        }

        public boolean isTransferPending() {
            if (transfer != null) {
                // Delegates to the controller using the row's SKU and current workout id, which
                // getWorkoutId may take from the schedule.
                return transfer.canTransfer(getSku(), getWorkoutId());
            }
            return false;
        }

        public boolean isPendingOrTransfer() {
            if (plan != null) {
                // A pending download for the current workout counts as busy before the controller
                // is asked.
                DownloadState state = PlanManager.getInstance().getDownloadStateFor(plan.getString("sku"), getWorkoutId());
                if (state == DownloadState.Pending) {
                    return true;
                }
            }
            if (transfer != null) {
                return transfer.canTransfer(getSku(), getWorkoutId());
            }
            return false;
        }

        public boolean isTransferActive() {
            if (transfer != null) {
                return transfer.isDuplicate(getSku(), getWorkoutId());
            }
            return false;
        }

        public String getActionLabel() {
            // The renew label applies when isPurchased() is true. Otherwise the label follows the
            // download state: downloading, then download when not installed, then start in à la
            // carte mode or activate in multi mode.
            int labelId = R.string.renew;
            if (!isPurchased()) {
                if (isDownloading()) {
                    labelId = R.string.downloading_title;
                } else if (!isInstalled()) {
                    labelId = R.string.download_title;
                } else {
                    labelId = (isAlaCarte() ? R.string.start : R.string.activate);
                }
            }
            return getContext().getString(labelId);
        }

        public String getTitle() {
            // In à la carte mode the bundle, workout-product and custom plans get fixed titles;
            // all other plans use their own title, or a single space when it is null.
            if (planType == PlanType.PLAN_ALACARTE) {
                if (plan.isBundle()) {
                    return getContext().getString(R.string.free_format_workout_title);
                }
                if (plan.isWorkoutProduct()) {
                    return getContext().getString(R.string.calibration_workout_title);
                }
                if (plan.isCustom()) {
                    return getContext().getString(R.string.fitness_number_workout_title);
                }
            }

            String workoutTitle;
            workoutTitle = plan.getString("title");
            return (workoutTitle != null) ? workoutTitle : " ";
        }

        public int getProgress() {
            return progress;
        }

        public boolean isDownloading() {
            // True when the plan-level state is Pending for a non-à-la-carte plan, or when the
            // per-workout state for this SKU with a null workout id is Pending.
            return (!plan.isAlaCarte() && ((PlanManager.getInstance().getDownloadState(plan.getString("sku")) == DownloadState.Pending))) ||
                    PlanManager.getInstance().getDownloadStateFor(plan.getString("sku"), null) == DownloadState.Pending;
        }


        public String getWorkoutId() {
            // Plans with several workouts prefer the next scheduled workout's id and fall back to
            // the first workout. A plan with no workouts gives null, which the transfer and
            // download-state calls then receive.
            if ((plan != null) && (plan.workouts != null) && !plan.workouts.isEmpty()) {
                if (plan.workouts.size() > 1) {
                    BaseModel nextWorkout = ScheduleManager.getInstance().getNextWorkout(getSku());
                    if (nextWorkout != null) {
                        return nextWorkout.getString("plan_workout_id");
                    }
                }
                return plan.workouts.get(0).getString("plan_workout_id");
            }
            return null;
        }

        public void onWorkoutClick(View view) {
            if (workoutListener != null) {
                // An installed row that isOwned() reports false for does nothing on this tap.
                if (!isInstalled()) {
                    workoutListener.onDownloadSku(getSku());
                } else if (isOwned()) {
                    workoutListener.onOpenSku(getSku());
                }
            }
        }

        public void onFavoriteClick(View view) {
            // The name holds the new favorite value, which is the inverse of the current one. The
            // rows are rebuilt from the manager, which takes the value once the server accepts it;
            // the failure callback reverts to the original state.
            final boolean origFavorite = (plan.isFavorite() == false);
            plan.setFavorite(origFavorite);
            refreshItems();
            if (changeListener != null) {
                changeListener.onDataChanged();
            }
            PlanManager.getInstance().setFavorite(plan.getString("sku"), this.plan.isFavorite(), new PlanManager.SuccessCallback() {
                @Override
                public void onSuccess() {
                    refreshItems();
                }
            }, new PlanManager.FailureCallback() {
                @Override
                public void onFailure() {
                    // Assumes the context passed to the view model is a PEARBaseActivity; the same
                    // cast appears in onError.
                    PEARBaseActivity activity = (PEARBaseActivity) getContext();
                    activity.showMessage(R.string.generic_error_title, R.string.workout_favorite_error);
                    // The plan goes back to its value from before the tap, and the list is rebuilt
                    // so the row shows it again.
                    plan.setFavorite(!origFavorite);
                    refreshItems();
                    if (changeListener != null) {
                        changeListener.onDataChanged();
                    }
                }
            });
        }

        public void onInfoClick(View view) {
            if (workoutListener != null) {
                workoutListener.onOpenWorkout(plan);
            }
        }

        public void onDetailClick(View view) {
            if (workoutListener != null) {
                workoutListener.onOpenWorkout(plan);
            }
        }

        public void onExpiredClick(View view) {
            if (workoutListener != null) {
                workoutListener.onOpenWorkout(plan);
            }
        }

        public void onPrimaryClick(View view) {
            // In à la carte mode the tap always starts the workout. In multi mode it downloads,
            // opens, or downloads the single workout, in that order of checks.
            if (planType == PlanType.PLAN_ALACARTE) {
                if (workoutListener != null) {
                    workoutListener.onStartWorkout(plan);
                }
            } else {
                if (workoutListener != null) {
                    if (!isInstalled()) {
                        workoutListener.onDownloadSku(getSku());
                    } else if (isOwned()) {
                        workoutListener.onOpenSku(getSku());
                    } else {
                        workoutListener.onDownloadWorkout(plan);
                    }
                }
            }
        }

        public void onTransferClick(View view) {
            if (transfer != null) {
                // The controller is handed the current workout id, so a multi-workout plan sends
                // its next scheduled workout.
                transfer.transferUnslotted(getSku(), getWorkoutId());
            }
        }

        public boolean isAlaCarte() {
            return (planType == PlanType.PLAN_ALACARTE);
        }

        public String getCoachName() {
            // The name comes first from the coach record, then from the plan's non-empty author
            // field, and last from a default string.
            BaseModel coach = AppDataManager.getInstance().getCoach(plan.getString("coach_id"));
            if (coach != null) {
                return coach.getString("name");
            }
            String name = plan.getString("author");
            if ((name != null) && !name.isEmpty()) {
                return name;
            }
            return getContext().getString(R.string.default_coach_name);
        }

        public boolean canDownload() {
            return plan.hasSchedule() && !isPurchased();
        }

        public boolean hasAccess() {
            return plan.hasSchedule();
        }

        public String getShortDescription() {
            return plan.getString("description_short");
        }

        public boolean isInstalled() {

            // À la carte plans need both the per-workout state (with a null workout id) and the
            // plan state to be Downloaded; other plans check only the plan state.
            if (plan.isAlaCarte()) {
                DownloadState individualWorkoutDownloadState =
                        PlanManager.getInstance().getDownloadStateFor(plan.getString("sku"), null);

                if (individualWorkoutDownloadState != DownloadState.Downloaded) {
                    return false;
                }
            }

            return (PlanManager.getInstance().getDownloadState(plan.getString("sku")) == DownloadState.Downloaded);

        }

        public void onSecondaryClick(View view) {
            if (workoutListener != null) {
                workoutListener.onDownloadWorkout(plan);
            }
        }

        public void onStopClick(View view) {
            if (transfer != null) {
                transfer.cancelTransfer();
            }
        }

        @Override
        public void onNotDownloaded() {
            if (workoutListener != null) {
                workoutListener.onDownloadSku(getSku());
            }
        }

        @Override
        public void onProgress(int percent) {
            setProgress(percent);
        }

        @Override
        public void onComplete() {
            notifyChange();
        }

        public void setProgress(int percent) {
            // Called both by progressListener and by the controller, and either call triggers a
            // rebind.
            progress = percent;
            notifyChange();
        }

        @Override
        public void onError(TransferErrorType error) {
            // Each transfer error type shows either a message or a dialog; error types not listed
            // here do nothing.
            switch (error) {
                case TRANSFER_ERROR_TYPE_NOT_OPEN:
                    PEARBaseActivity activity = (PEARBaseActivity) getContext();
                    activity.showMessage(R.string.gear_alert_title, R.string.gear_open_app);
                    break;
                case TRANSFER_ERROR_TYPE_FAIL: {
                    PEARBaseActivity activity2 = (PEARBaseActivity) getContext();
                    activity2.showMessage(R.string.gear_generic_error_title, R.string.gear_no_connection_message);
                }
                break;
                case TRANSFER_ERROR_TYPE_REPLACE: {
                    final WorkoutTransferDialog dialog = new WorkoutTransferDialog(getContext());
                    // Slot titles are looked up by keys 1, 2 and 3, so a slot with no entry passes
                    // a null title to its button.
                    SparseArray<String> slots = transfer.getSlotTitles();
                    dialog.setSlotButton(WorkoutTransferDialog.WorkoutSlot.WORKOUT_SLOT_1, slots.get(1), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            transfer.transferWorkout(GearTransferController.WorkoutSlot.WORKOUT_SLOT_1, getSku(), getWorkoutId());
                            dialog.dismiss();
                        }
                    });
                    dialog.setSlotButton(WorkoutTransferDialog.WorkoutSlot.WORKOUT_SLOT_2, slots.get(2), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            transfer.transferWorkout(GearTransferController.WorkoutSlot.WORKOUT_SLOT_2, getSku(), getWorkoutId());
                            dialog.dismiss();
                        }
                    });
                    dialog.setSlotButton(WorkoutTransferDialog.WorkoutSlot.WORKOUT_SLOT_3, slots.get(3), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            transfer.transferWorkout(GearTransferController.WorkoutSlot.WORKOUT_SLOT_3, getSku(), getWorkoutId());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
                case TRANSFER_ERROR_TYPE_DUPLICATE: {
                    PEARBaseActivity activity2 = (PEARBaseActivity) getContext();
                    activity2.showMessage(R.string.gear_generic_error_title, R.string.gear_duplicate_workout_message);
                }
                break;
                case TRANSFER_ERROR_TYPE_DISCONNECTED: {
                    // Offers to open an intent for the given URI; the activity is started with
                    // new-task and clear-top flags.
                    final AlertBoxDialog dialog = new AlertBoxDialog(getContext(), R.string.gear_install_app);
                    dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton(R.string.gear_store_button, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PEARBaseActivity activity = (PEARBaseActivity) getContext();
                            Intent browserIntent = new Intent();
                            browserIntent.setData(Uri.parse("gearmanager://Details?appID=YOUR_APP_ID"));
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                            activity.startActivity(browserIntent);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
                case TRANSFER_ERROR_TYPE_ACTIVE_TRANSFER: {
                    PEARBaseActivity activity2 = (PEARBaseActivity) getContext();
                    activity2.showMessage(R.string.gear_generic_error_title, R.string.gear_active_transfer_message);
                }
                break;
                case TRANSFER_ERROR_TYPE_UPDATE: {
                    final AlertBoxDialog dialog = new AlertBoxDialog(getContext(), R.string.gear_update_watch_message);
                    dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setNeutralButton(R.string.gear_replace_button, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The replace choice writes to slot 1 without asking which slot to
                            // use.
                            transfer.transferWorkout(GearTransferController.WorkoutSlot.WORKOUT_SLOT_1, getSku(), getWorkoutId());
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PEARBaseActivity activity = (PEARBaseActivity) getContext();
                            Intent browserIntent = new Intent();
                            browserIntent.setData(Uri.parse("gearmanager://Details?appID=YOUR_APP_ID"));
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                            activity.startActivity(browserIntent);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            }
        }

        @Override
        public void onStarted() {
            // A transfer starting or being cancelled changes the controller state that
            // isTransferActive and isTransferPending read, so the row rebinds.
            notifyChange();
        }

        @Override
        public void onCancelled() {
            notifyChange();
        }
    }


}
