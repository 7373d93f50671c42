/*
 * Sends a downloaded workout's files to a connected GEAR sensor device and tracks that single
 * transfer. startTransfer looks up the workout and its file URLs in PlanManager. startGearTransfer
 * then packs them into a device event whose listener updates progress and activeTransfer and
 * dispatches progress, complete and error events on new threads. The set of workouts already on
 * the device is stored as JSON in LocalSettingsManager and read back to find free slots.
 */
package com.torrebex.android.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.sensors.SensorDevice;
import com.torrebex.android.sensors.SensorDeviceManager;
import com.torrebex.android.system.analytics.Analytics;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TransferManager extends PearManager<TransferManager>  {

    /**
     * Percentage of the running transfer, reset to 0 whenever a transfer starts, ends or fails.
     */
    private int progress;
    /**
     * Non-null only between the device's start signal and its finish or failure signal;
     * startTransfer reports BUSY while it is set.
     */
    private TransferredWorkout activeTransfer;

    /**
     * Gson persists these public fields, and slot stays -1 when unknown, which getFirstFreeSlot
     * skips. The class keeps Object equality, so a set holds entries by identity.
     */
    public static class TransferredWorkout {
        public String workoutId;
        public String type;
        public int slot = -1;
    }

    public enum TransferResult {
        TRANSFER_MANAGER_RESULT_OK,
        TRANSFER_MANAGER_RESULT_BUSY,
        TRANSFER_MANAGER_RESULT_NOT_DOWNLOADED,
        TRANSFER_MANAGER_RESULT_ERROR
    }

    public enum TransferListenerEvent {
        TRANSFER_MANAGER_LISTENER_PROGRESS_UPDATE,
        TRANSFER_MANAGER_LISTENER_COMPLETE,
        TRANSFER_MANAGER_LISTENER_ERROR,
        TRANSFER_MANAGER_LISTENER_WORKOUTS_UPDATE
    }

    //-------------------------------------------------------------------------------------
    // Life cycle
    //-------------------------------------------------------------------------------------

    private static TransferManager instance;

    public static TransferManager getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("Must Initialize Manager before using getInstance()");
    }

    public TransferManager(Context context) {
        super(context);
    }

    /**
     * Clears the tracked transfer and sends COMPLETE so listeners drop any progress display. It
     * then asks every available GEAR device to refresh.
     */
    public void buildActionFilter() {

        progress = 0;
        activeTransfer = null;

        dispatchEvent(TransferListenerEvent.TRANSFER_MANAGER_LISTENER_COMPLETE);

        Collection<SensorDevice> sensorList = SensorDeviceManager.getInstance().getDevices();

        for (SensorDevice s : sensorList) {

            if (s.getConnectionType() == SensorDevice.ConnectionType.GEAR && s.isAvailable()) {
                s.refresh();
            }
        }
    }

    //-------------------------------------------------------------------------------------
    // Setters and getters
    //-------------------------------------------------------------------------------------

    private void saveTransferred(Set<TransferredWorkout> workouts) {
        String json = new Gson().toJson(workouts);
        LocalSettingsManager.getInstance().setString("TransferredWorkouts", json);
    }

    @Override
    protected void setInstance(TransferManager mgr) {
        this.instance = mgr;
    }

    /**
     * Returns a new empty set when nothing is stored. The TypeToken lets Gson rebuild the generic
     * Set element type.
     */
    public Set<TransferredWorkout> getTransferredWorkouts() {
        String json = LocalSettingsManager.getInstance().getString("TransferredWorkouts");

        Gson gson = new Gson();

        if (json == null || json.isEmpty()) {
            return new HashSet<TransferredWorkout>();
        } else {
            java.lang.reflect.Type typeToken = new TypeToken<Set<TransferredWorkout>>(){}.getType();
            return gson.fromJson(json, typeToken);
        }
    }

    /**
     * There are three slots, numbered 1 to 3. For example, stored slots 1 and 3 give 2, and all
     * three taken gives -1.
     */
    public int getFirstFreeSlot() {
        Set<TransferredWorkout> transferred = getTransferredWorkouts();

        Boolean[] freeSlots = new Boolean[3];
        Arrays.fill(freeSlots, true);

        for (TransferredWorkout workout : transferred) {
            // Slots are from 1 to 3 and array from 0 to 2
            if (workout.slot > 0) {
                freeSlots[workout.slot - 1] = false;
            }
        }

        for (int i = 0; i < 3; i++) {
            if (freeSlots[i]) {
                return i + 1;
            }
        }

        return -1;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isTransferring() {
        return activeTransfer != null;
    }

    //-------------------------------------------------------------------------------------
    // Public
    //-------------------------------------------------------------------------------------

    public TransferResult startTransfer(int slotNumber, String type, String workoutId) {

        // Checks run in this order: busy, then workout not downloaded, then no file URLs, and only
        // then the device transfer.
        if (activeTransfer != null) {
            return TransferResult.TRANSFER_MANAGER_RESULT_BUSY;
        }

        BaseModel workout = PlanManager.getInstance().getWorkout(workoutId);

        if (workout == null) {
            return TransferResult.TRANSFER_MANAGER_RESULT_NOT_DOWNLOADED;
        }

        String title = workout.getString("title");
        String tag = workout.getString("description_short");

        List<String> urlList = PlanManager.getInstance().getWorkoutFileUrls(workoutId, type);

        if (urlList == null || urlList.size() == 0) {
            return TransferResult.TRANSFER_MANAGER_RESULT_ERROR;
        } else {
            boolean success = startGearTransfer(slotNumber, type, workoutId, title, tag, urlList);

            if (success) {
                return TransferResult.TRANSFER_MANAGER_RESULT_OK;
            } else {
                return TransferResult.TRANSFER_MANAGER_RESULT_ERROR;
            }
        }
    }

    /**
     * Only the first available GEAR device receives the event, and its sendEvent result is
     * returned. The result is false when no such device exists.
     */
    public boolean startGearTransfer(int slotNumber, String type, String workoutId, String title, String tag, List<String> urlList) {

        progress = 0;

        Collection<SensorDevice> sensorList = SensorDeviceManager.getInstance().getDevices();

        for (SensorDevice s : sensorList) {

            if (s.getConnectionType() == SensorDevice.ConnectionType.GEAR && s.isAvailable()) {

                SensorDevice.DeviceEvent event = new SensorDevice.DeviceEvent();

                // The event carries the slot in code, the workout id in title, the type in
                // message, the short description in source, the title in detail and the file URLs
                // in tags.
                event.code = slotNumber;
                event.title = workoutId;
                event.message = type;
                event.source = tag;
                event.detail = title;
                event.tags = urlList;

                event.controller = new SensorDevice.DeviceListener() {
                    @Override
                    public void onLevelChanged(float level) {
                        // The level is scaled to a whole percentage by truncation, so 0.456
                        // becomes 45.
                        progress = (int)(level * 100);
                        // Listeners are notified on a new thread, so they run off the device
                        // callback's thread.
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                dispatchEvent(TransferListenerEvent.TRANSFER_MANAGER_LISTENER_PROGRESS_UPDATE);
                            }
                        });

                        t.start();
                    }

                    // transfer finished
                    @Override
                    public void onDisconnected() {
                        // Cleared before notifying, so isTransferring already returns false when
                        // COMPLETE arrives.
                        activeTransfer = null;
                        progress = 0;
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                dispatchEvent(TransferListenerEvent.TRANSFER_MANAGER_LISTENER_COMPLETE);
                                Analytics.logTransferComplete(title);
                            }
                        });

                        t.start();
                    }

                    // transfer started
                    @Override
                    public void onError() {
                        Logger.debug(logTag, "Start transfer");
                        // Only this start signal sets activeTransfer, so BUSY begins here rather
                        // than at sendEvent.
                        activeTransfer = new TransferredWorkout();
                        activeTransfer.workoutId = workoutId;
                        activeTransfer.type = type;
                        activeTransfer.slot = slotNumber;
                    }

                    // transfer failed
                    @Override
                    public void onConnected() {
                        progress = 0;
                        activeTransfer = null;

                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // ERROR is followed by COMPLETE, so listeners that watch only
                                // COMPLETE still reset.
                                dispatchEvent(TransferListenerEvent.TRANSFER_MANAGER_LISTENER_ERROR);
                                dispatchEvent(TransferListenerEvent.TRANSFER_MANAGER_LISTENER_COMPLETE);
                                Analytics.logTransferError(title);
                            }
                        });

                        t.start();
                    }
                };

                return s.sendEvent(event);
            }
        }

        return false;
    }

    /**
     * Saves first and then notifies on a new thread, so listeners reading getTransferredWorkouts
     * see the new set.
     */
    public void setTransferredWorkouts(Set<TransferredWorkout> workouts) {
        saveTransferred(workouts);

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                dispatchEvent(TransferListenerEvent.TRANSFER_MANAGER_LISTENER_WORKOUTS_UPDATE);
            }
        });

        t.start();
    }

    /**
     * campaignId is compared with the stored type. Both checks ignore case, and any null argument
     * gives false.
     */
    public boolean isTransferringWorkout(String campaignId, String workoutId) {

        if (activeTransfer != null && campaignId != null && workoutId != null) {
            Logger.debug(logTag, "Is transferring: " + activeTransfer.type + " - " + activeTransfer.workoutId);
            return campaignId.equalsIgnoreCase(activeTransfer.type) && workoutId.equalsIgnoreCase(activeTransfer.workoutId);
        }

        return false;
    }

}
