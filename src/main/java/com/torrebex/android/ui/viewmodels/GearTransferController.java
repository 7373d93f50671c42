/*
 * Wraps TransferManager for one screen. The constructor registers four listeners, for progress,
 * error, completion and the watch's workout list, and onPause removes them all and drops the
 * listener, so each controller serves one span from resume to pause. Transfer requests run checks
 * (watch connected, no transfer running, workout not already on the watch, a free slot) and report
 * refusals through onError with a TransferErrorType. The failed flag decides whether a completion
 * counts as transferred, and slottedCount lets the workout-list callback tell a removal from a
 * query.
 */
package com.torrebex.android.ui.viewmodels;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.torrebex.android.managers.ExtrasListener;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.managers.TransferManager;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.sensors.SensorDevice;
import com.torrebex.android.sensors.SensorDeviceManager;

/**
 * Sends a workout to a slot of the connected Gear watch through TransferManager and reports the
 * transfer's course to one listener (a workout row or the workout review screen).
 */
public class GearTransferController {

    /**
     * The watch's three slots; transfer passes getNumber to TransferManager as the slot.
     */
    public enum WorkoutSlot {
        WORKOUT_SLOT_1(1),
        WORKOUT_SLOT_2(2),
        WORKOUT_SLOT_3(3);

        private final int number;

        WorkoutSlot(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }

    /**
     * Reasons passed to onError; REPLACE asks the listener to pick a slot to overwrite.
     */
    public enum TransferErrorType {
        TRANSFER_ERROR_TYPE_ACTIVE_TRANSFER,
        TRANSFER_ERROR_TYPE_DISCONNECTED,
        TRANSFER_ERROR_TYPE_DUPLICATE,
        TRANSFER_ERROR_TYPE_FAIL,
        TRANSFER_ERROR_TYPE_NOT_OPEN,
        TRANSFER_ERROR_TYPE_REPLACE,
        TRANSFER_ERROR_TYPE_UPDATE
    }

    /**
     * Only onProgress, onComplete and onError must be implemented; the other callbacks do nothing
     * by default.
     */
    public interface GearTransferListener {
        void onProgress(int percent);
        void onComplete();
        void onError(TransferErrorType errorType);
        default void onStarted() { }
        default void onCancelled() { }
        default void onNotDownloaded() { }
        default void onWorkoutTransferred() { }
        default void onSlottedWorkoutsQueried() { }
        default void onUnslotted() { }
    }

    private GearTransferListener listener;
    /**
     * Set by an error or a cancel; cleared when a transfer starts and after each completion
     * report.
     */
    private boolean failed;
    /**
     * Number of workouts on the watch at the last check.
     */
    private int slottedCount;

    private final ExtrasListener progressListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle extras) {
            // Reports TransferManager's current progress value; nothing is read from the bundle.
            if (listener != null) listener.onProgress(TransferManager.getInstance().getProgress());
        }
    };

    private final ExtrasListener errorListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle extras) {
            failed = true;
            if (listener != null) listener.onError(TransferErrorType.TRANSFER_ERROR_TYPE_FAIL);
        }
    };

    private final ExtrasListener completeListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle extras) {
            // Example: an error followed by completion gives onError(FAIL), then onComplete alone
            // without onWorkoutTransferred; a clean run gets both. Resetting failed keeps the next
            // transfer from inheriting this result.
            boolean transferred = !failed;
            failed = false;
            if (listener != null) {
                if (transferred) listener.onWorkoutTransferred();
                listener.onComplete();
            }
        }
    };

    private final ExtrasListener workoutsListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle extras) {
            int count = TransferManager.getInstance().getTransferredWorkouts().size();
            // Example: three workouts before and two now means one was removed, so onUnslotted
            // fires; an equal or higher count is treated as a fresh query result.
            boolean removed = count < slottedCount;
            slottedCount = count;
            if (listener != null) {
                if (removed) listener.onUnslotted();
                else listener.onSlottedWorkoutsQueried();
            }
        }
    };

    public GearTransferController(Context context, GearTransferListener listener) {
        this.listener = listener;
        TransferManager manager = TransferManager.getInstance();
        // Baseline for workoutsListener; starting from zero instead, a first update could never
        // count as a removal.
        slottedCount = manager.getTransferredWorkouts().size();
        manager.registerListener(progressListener, TransferManager.TransferListenerEvent.TRANSFER_MANAGER_LISTENER_PROGRESS_UPDATE);
        manager.registerListener(errorListener, TransferManager.TransferListenerEvent.TRANSFER_MANAGER_LISTENER_ERROR);
        manager.registerListener(completeListener, TransferManager.TransferListenerEvent.TRANSFER_MANAGER_LISTENER_COMPLETE);
        manager.registerListener(workoutsListener, TransferManager.TransferListenerEvent.TRANSFER_MANAGER_LISTENER_WORKOUTS_UPDATE);
    }

    /** Stops reporting to the listener; the owner makes a new controller when it resumes. */
    public void onPause() {
        TransferManager manager = TransferManager.getInstance();
        manager.unregisterListener(progressListener);
        manager.unregisterListener(errorListener);
        manager.unregisterListener(completeListener);
        manager.unregisterListener(workoutsListener);
        listener = null;
    }

    /**
     * True when any known device has the Gear connection type and reports itself available.
     */
    public boolean hasGear() {
        for (SensorDevice device : SensorDeviceManager.getInstance().getDevices()) {
            if (device.getConnectionType() == SensorDevice.ConnectionType.GEAR && device.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /** True when the workout already sits in a slot of the watch. */
    public boolean canTransfer(String sku, String workoutId) {
        return findSlot(sku, workoutId) > 0;
    }

    /** True while this workout is being sent. */
    public boolean isDuplicate(String sku, String workoutId) {
        return TransferManager.getInstance().isTransferringWorkout(sku, workoutId);
    }

    /** Titles of the workouts on the watch, by slot number (1 to 3). */
    public SparseArray<String> getSlotTitles() {
        SparseArray<String> titles = new SparseArray<>();
        // Keyed by slot number; a workout PlanManager does not know is listed by its id.
        for (TransferManager.TransferredWorkout transferred : TransferManager.getInstance().getTransferredWorkouts()) {
            BaseModel workout = PlanManager.getInstance().getWorkout(transferred.workoutId);
            titles.put(transferred.slot, workout != null ? workout.getString("title") : transferred.workoutId);
        }
        return titles;
    }

    /**
     * Sends the workout to the first free slot; with every slot taken the listener is asked to
     * choose one to replace (TRANSFER_ERROR_TYPE_REPLACE).
     */
    public void transferUnslotted(String sku, String workoutId) {
        // The checks run in order and only the first that fails is reported: no watch, a transfer
        // already running, the workout already on the watch, then no free slot.
        TransferManager manager = TransferManager.getInstance();
        if (!hasGear()) {
            reportError(TransferErrorType.TRANSFER_ERROR_TYPE_DISCONNECTED);
        } else if (manager.isTransferring()) {
            reportError(TransferErrorType.TRANSFER_ERROR_TYPE_ACTIVE_TRANSFER);
        } else if (canTransfer(sku, workoutId)) {
            reportError(TransferErrorType.TRANSFER_ERROR_TYPE_DUPLICATE);
        } else {
            int slot = manager.getFirstFreeSlot();
            // A negative slot means no slot is free.
            if (slot < 0) {
                reportError(TransferErrorType.TRANSFER_ERROR_TYPE_REPLACE);
            } else {
                transfer(slot, sku, workoutId);
            }
        }
    }

    /**
     * Only the connection is checked here; a running transfer comes back from startTransfer as
     * BUSY and is reported as ACTIVE_TRANSFER.
     */
    public void transferWorkout(WorkoutSlot slot, String sku, String workoutId) {
        if (!hasGear()) {
            reportError(TransferErrorType.TRANSFER_ERROR_TYPE_DISCONNECTED);
        } else {
            transfer(slot.getNumber(), sku, workoutId);
        }
    }

    /** Drops the running transfer; TransferManager then reports it complete. */
    public void cancelTransfer() {
        // Setting failed first makes the completion reported afterwards skip onWorkoutTransferred.
        failed = true;
        TransferManager.getInstance().buildActionFilter();
        if (listener != null) listener.onCancelled();
    }

    private void transfer(int slot, String sku, String workoutId) {
        // Clears any failure left from before, so this transfer's completion is judged on its own.
        failed = false;
        switch (TransferManager.getInstance().startTransfer(slot, sku, workoutId)) {
            case TRANSFER_MANAGER_RESULT_OK:
                if (listener != null) listener.onStarted();
                break;
            case TRANSFER_MANAGER_RESULT_BUSY:
                reportError(TransferErrorType.TRANSFER_ERROR_TYPE_ACTIVE_TRANSFER);
                break;
            // Reported through onNotDownloaded instead of onError.
            case TRANSFER_MANAGER_RESULT_NOT_DOWNLOADED:
                if (listener != null) listener.onNotDownloaded();
                break;
            // Any other result is reported as a plain failure.
            default:
                reportError(TransferErrorType.TRANSFER_ERROR_TYPE_FAIL);
                break;
        }
    }

    /**
     * Matches the sku against each transferred entry's type and the workout id against its id,
     * both ignoring case, and returns that slot number; -1 when either argument is null or nothing
     * matches.
     */
    private int findSlot(String sku, String workoutId) {
        if (sku == null || workoutId == null) {
            return -1;
        }
        for (TransferManager.TransferredWorkout transferred : TransferManager.getInstance().getTransferredWorkouts()) {
            if (sku.equalsIgnoreCase(transferred.type) && workoutId.equalsIgnoreCase(transferred.workoutId)) {
                return transferred.slot;
            }
        }
        return -1;
    }

    /**
     * Does nothing when there is no listener, as after onPause.
     */
    private void reportError(TransferErrorType type) {
        if (listener != null) listener.onError(type);
    }
}
