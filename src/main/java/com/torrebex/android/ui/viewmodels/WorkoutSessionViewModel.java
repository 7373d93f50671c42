/*
 * Turns workout session broadcasts into display-ready state for a workout player screen. The
 * constructor registers ten context receivers, one per session action, and a device-update
 * receiver on LocalBroadcastManager; onCleared removes them through unregisterReceivers. Each
 * receiver reads intent extras and hands them to a private update method or writes a field
 * directly, storing raw numbers and formatted strings. Most of these paths then call notifyChange
 * so bound views re-read the getters. Several getters query the session, account, sensor and audio
 * singletons on every call instead of cached fields. getStatusVisibility also rewrites the status
 * title and message as a side effect.
 */
package com.torrebex.android.ui.viewmodels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.AudioPlayerManager;
import com.torrebex.android.managers.UrlManager;
import com.torrebex.android.managers.workout.BlockHandler;
import com.torrebex.android.managers.workout.WorkoutSessionManager;
import com.torrebex.android.model.BlockStep;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface;
import com.torrebex.android.storage.Player;
import com.torrebex.android.pear.util.DistanceUnit;
import com.torrebex.android.pear.util.UnitFormatter;
import com.torrebex.android.pear.util.UnitFormatter2;
import com.torrebex.android.sensors.SensorDevice;
import com.torrebex.android.sensors.SensorDeviceManager;
import com.torrebex.android.ui.fragments.workoutplayer.PaceIndicatorFragment;

import java.util.ArrayList;

import member.android.trxshop.R;

/**
 * View model for an active workout session.
 */
public class WorkoutSessionViewModel extends BaseViewModel {
    /**
     * Zone State for Zone Indicators
     */
    public enum ZoneState {
        /**
         * updateZoneStates stores DEFAULT, TARGET_ZONE, CURRENT_ZONE, BELOW_ZONE, IN_ZONE and
         * ABOVE_ZONE; NO_ZONE is only its starting local value and is overwritten on every loop
         * pass.
         */
        DEFAULT,
        IN_ZONE,
        BELOW_ZONE,
        ABOVE_ZONE,
        TARGET_ZONE,
        NO_ZONE,
        CURRENT_ZONE
    }

    /**
     * Shown for calories and distance until a positive value arrives, and again whenever distance
     * drops to zero or below.
     */
    private final String defaultValueText = "000";
    private final String placeholderText = "--";
    /**
     * Pace text starts here and is also passed to the formatters as their fallback text.
     */
    private final String placeholderTimeText = "--:--";
    /**
     * Heart rates must be strictly above this to be shown as a number, and free format status is
     * shown when the rate is below it.
     */
    private final Integer heartRateThreshold = 34;
    Workout2 workoutState = null;
    /**
     * Holds one state per zone indicator, indexed by zone number; the constructor fills six
     * entries, so only zones 0 through 5 can be marked.
     */
    public ArrayList<ZoneState> zoneStates;
    private String caloriesText = defaultValueText;
    private String currentPaceText = placeholderTimeText;
    private PaceIndicatorFragment.PaceZone paceZone = PaceIndicatorFragment.PaceZone.DEFAULT;
    private String distanceText = defaultValueText;
    private String elapsedTimeText = "00:00";
    private String remainingTimeText = "00:00";
    /**
     * Chooses speed versus clock pace formatting and the order of the time label; seeded from the
     * session and replaced per block by updateHeartRateProfile.
     */
    private boolean useHourFormat = false;
    private boolean active2 = false;
    private boolean isWorkoutEnded = false;
    private boolean metricUnits;
    private boolean paused = false;
    private int blockProgress;
    private boolean frozen = false;
    private String statusMessage;
    private String statusTitle;
    private String nextActivityTitle;
    /**
     * Starts at 8 and is recomputed only when updateExerciseVideo sees a changed video.
     */
    private Integer nextActivityVisibility = 8;
    private String blockTitle;
    private int blockId;
    private String exerciseVideo;
    private String remainingTime;
    /**
     * Kept so the unit label can pick plural form and so pace text is only updated once some
     * distance has been covered.
     */
    private double totalDistance = 0;
    private double elapsedTime = 0;
    private double currentPace = 0;
    private int heartRate;
    private double targetPace;
    private double blockTime = 0;
    private int currentZone;
    private int targetZone;

    /**
     * Receiver fields are initialized after super(context) returns and before this body runs, so
     * registerReceivers below sees non-null receivers.
     */
    public WorkoutSessionViewModel(Context context, Workout2 workoutState){
        super(context);
        this.workoutState = workoutState;
        this.useHourFormat = (WorkoutSessionManager.getInstance().isBikeWorkout());
        notifyChange(114);
        // The first indicator starts as the target and the other five as default until zone
        // broadcasts arrive.
        zoneStates = new ArrayList<>();
        zoneStates.add(ZoneState.TARGET_ZONE);
        zoneStates.add(ZoneState.DEFAULT);
        zoneStates.add(ZoneState.DEFAULT);
        zoneStates.add(ZoneState.DEFAULT);
        zoneStates.add(ZoneState.DEFAULT);
        zoneStates.add(ZoneState.DEFAULT);
        workoutState.hasVideoTimeline();
        notifyChange(325);
        notifyChange(143);
        notifyChange(306);
        notifyChange(372);
        //register all broadcast receivers
        registerReceivers();
        AccountManager accountManager = AccountManager.getInstance();
        // Read once, so a unit change on the account after construction is not seen by
        // getFakeRunPaceText or isMetricUnits.
        this.metricUnits = accountManager.getAccount().isMetric();
    }

    //Update each zone indicator's state from the current and target zones
    private void updateZoneStates() {
        // For each index, the current zone wins over the target zone when both are equal, so a
        // matching pair shows IN_ZONE rather than TARGET_ZONE. Example: currentZone 3 and
        // targetZone 2 mark index 2 TARGET_ZONE, index 3 ABOVE_ZONE and all others DEFAULT. With
        // targetZone 0 the current index shows CURRENT_ZONE and index 0 shows TARGET_ZONE unless
        // it is also the current zone.
        ZoneState state = ZoneState.NO_ZONE;
        for (int i = 0; i < zoneStates.size(); i++) {
            if (i == currentZone) {
                // A target below 1 means the current zone is not compared against a target.
                if (targetZone < 1) {
                    state = ZoneState.CURRENT_ZONE;
                } else if (currentZone < targetZone) {
                    state = ZoneState.BELOW_ZONE;
                } else if (targetZone == currentZone) {
                    state = ZoneState.IN_ZONE;
                } else {
                    state = ZoneState.ABOVE_ZONE;
                }
            } else if (i == targetZone) {
                state = ZoneState.TARGET_ZONE;
            } else {
                state = ZoneState.DEFAULT;
            }
            zoneStates.set(i, state);
        }
    }

    //Whether this is a calibration workout
    public boolean isCalibrating() {
        return workoutState.isCalibration();
    }

    //Progress through the current block, in percent
    public int getBlockProgress() {
        return blockProgress;
    }

    public boolean isSessionActive() {
        return workoutState.isExercise();
    }

    public boolean isFreeFormatWorkout() {
        return workoutState.isFreeformat();
    }

    public boolean isMetricUnits() {
        return metricUnits;
    }

    // Setup the broadcast receivers to receive update broadcasts from the WorkoutSessionManager
    protected void registerReceivers() {

        // Each of these ten actions goes through addReceiver on the context, so they must be
        // removed with Context.unregisterReceiver, not with LocalBroadcastManager.
        addReceiver("com.torrebex.android.pear.WorkoutSession.PLAYER_STATE_CHANGED", playerStateReceiver);

        addReceiver("com.torrebex.android.pear.WorkoutSession.CURRENT_TIME_AVAILABLE", currentTimeReceiver);

        addReceiver("com.torrebex.android.pear.WorkoutSession.TOTAL_DISTANCE_AVAILABLE", totalDistanceReceiver);

        addReceiver("com.torrebex.android.pear.WorkoutSession.CURRENT_PACE_AVAILABLE", currentPaceReceiver);

        addReceiver("com.torrebex.android.pear.WorkoutSession.TOTAL_CALORIES_AVAILABLE", caloriesReceiver);

        addReceiver("com.torrebex.android.pear.WorkoutSession.CURRENT_HEARTRATE_AVAILABLE", heartRateReceiver);

        addReceiver("com.torrebex.android.pear.WorkoutSession.TARGET_ZONE_AVAILABLE", targetZoneReceiver);

        addReceiver("com.torrebex.android.pear.WorkoutSession.CURRENT_ZONE_AVAILABLE", currentZoneReceiver);

        addReceiver("com.torrebex.android.pear.WorkoutSession.NEW_BLOCK_AVAILABLE", newBlockReceiver);

        addReceiver("com.torrebex.android.pear.WorkoutSession.BLOCK_PROGRESS_AVAILABLE", blockProgressReceiver);

        // The device update is a local broadcast, so it is registered and later removed through
        // LocalBroadcastManager.
        IntentFilter deviceFilter = new IntentFilter();
        deviceFilter.addAction("com.torrebex.android.sensors.SensorDeviceManager.INTENT_DEVICE_UPDATE");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(deviceUpdateReceiver, deviceFilter);
    }

    protected void unregisterReceivers() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch logs the stack trace instead of letting it escape onCleared.
        try {

            getContext().unregisterReceiver(playerStateReceiver);
            getContext().unregisterReceiver(currentTimeReceiver);
            getContext().unregisterReceiver(totalDistanceReceiver);
            getContext().unregisterReceiver(currentPaceReceiver);
            getContext().unregisterReceiver(caloriesReceiver);
            getContext().unregisterReceiver(heartRateReceiver);
            getContext().unregisterReceiver(targetZoneReceiver);
            getContext().unregisterReceiver(currentZoneReceiver);
            getContext().unregisterReceiver(newBlockReceiver);
            getContext().unregisterReceiver(blockProgressReceiver);

            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(deviceUpdateReceiver);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    //Primary prompts of the current workout
    public ArrayList<BlockStep> getWorkoutBlocks() {
        return WorkoutSessionManager.getInstance().getPrimaryPrompts();
    }

    public String getBlockTitle() {
        return blockTitle;
    }

    public String getHeartRateText() {
        // Example: 35 is shown as "35", while 34 or any lower value shows "--".
        if (this.heartRate > heartRateThreshold) {
            return String.valueOf(this.heartRate);
        }
        return placeholderText;
    }

    public double getBlockTime() {
        return blockTime;
    }

    public int getHeartRate() {
        return this.heartRate;
    }

    public String getCurrentPaceText() {
        return currentPaceText;
    }

    public PaceIndicatorFragment.PaceZone getPaceZone() {
        return paceZone;
    }

    public String getElapsedTimeText() {
        return elapsedTimeText;
    }

    //Secondary prompts of the current workout
    public ArrayList<BlockStep> getUpcomingBlocks() {
        return WorkoutSessionManager.getInstance().getSecondaryPrompts();
    }

    public Double getElapsedTime() {
        return elapsedTime;
    }

    public String getExerciseVideo() {
        return exerciseVideo;
    }

    /**
     * Pull the unit of distance string from the manager
     *
     * @return long name of the user's distance unit, plural when the distance exceeds one
     */
    public String getDistanceUnitLabel() {
        AccountManager accountManager = AccountManager.getInstance();
        DistanceUnit unit = accountManager.getAccount().getDistanceUnit();
        // Plural form is used only when distance is strictly above 1.0, so exactly 1.0 stays
        // singular.
        return UnitFormatter2.format(unit.getLongName(totalDistance > 1.0d));
    }

    public int getBlockId() {
        return blockId;
    }

    /**
     * Finds the first ready device offering the heart rate service, then applies checks in order:
     * free format, Gear errors, Mio error, calibration. A later matching check overwrites the
     * title and message of an earlier one, so calibration always wins when it applies.
     */
    public Integer getStatusVisibility() {
        SensorDeviceManager sdm = SensorDeviceManager.getInstance();
        boolean hide = true;
        SensorDevice hrm = null;
        for (SensorDevice d : sdm.getDevicesByService(new SensorDevice.ServiceType[]{SensorDevice.ServiceType.SERVICE_TYPE_HEART_RATE})) {
            if (d.isReady()) {
                hrm = d;
                break;
            }
        }

        if (workoutState.isFreeformat()) {
            // show no hr monitor set
            statusTitle = getContext().getString(R.string.free_format_workout_title);
            statusMessage = getContext().getString(R.string.free_format_workout_no_hr_message);
            // In a free format workout the notice is shown only while the heart rate is below the
            // threshold, for example 0 before any reading arrives.
            hide = (getHeartRate() < heartRateThreshold) ? false : true;
        }

        // Only the three listed Gear errors show a status; any other error leaves hide and the
        // texts as the earlier checks set them.
        if ((hrm != null) && (hrm.getConnectionType() == SensorDevice.ConnectionType.GEAR)) {
            switch (hrm.getError()) {
                case SENSOR_ERROR_GEAR_ERROR_2: {
                    statusTitle = getContext().getString(R.string.gear_error_2_title);
                    statusMessage = getContext().getString(R.string.gear_error_2_message);
                    hide = false;
                    break;
                }
                case SENSOR_ERROR_GEAR_ERROR_3: {
                    statusTitle = getContext().getString(R.string.gear_error_3_title);
                    statusMessage = getContext().getString(R.string.gear_error_3_message);
                    hide = false;
                    break;
                }
                case SENSOR_ERROR_GEAR_ERROR_5: {
                    statusTitle = getContext().getString(R.string.gear_error_5_title);
                    statusMessage = getContext().getString(R.string.gear_error_5_message);
                    hide = false;
                    break;
                }
                default:
                    break;
            }
        }
        if ((hrm != null) && (hrm.getConnectionType() == SensorDevice.ConnectionType.Mio)) {
            switch (hrm.getError()) {
                case SENSOR_ERROR_MIO_FUSE_ERROR_1: {
                    statusTitle = getContext().getString(R.string.mio_fuse_start_hr_monitoring_title);
                    statusMessage = getContext().getString(R.string.mio_fuse_start_hr_monitoring_message);
                    hide = false;
                    break;
                }
                default:
                    break;
            }
        }

        if (workoutState.isCalibration()) {
            statusTitle = getContext().getString(R.string.calibration_workout_title);
            statusMessage = getContext().getString(R.string.calibration_progress_msg);
            hide = false;
        }
        // The title and message are set inside this getter, so views bound to them are told to
        // re-read after each call.
        notifyChange(180);
        notifyChange(179);
        // Returns 8 when the status is hidden and 0 when it is shown.
        return hide ? 8 : 0;
    }

    public double getTotalTime() {
        // The session target value, used here as the total time and subtracted from in
        // updateRemainingTime.
        return WorkoutSessionManager.getInstance().getTargetValue();
    }

    public String getFakeRunPaceText() {
        // Uses the level of the first ready heart rate device whose address is "fake_run",
        // ignoring case; with no such device the value stays 0.
        double value = 0;
        SensorDeviceManager sdm = SensorDeviceManager.getInstance();
        for (SensorDevice d : sdm.getDevicesByService(new SensorDevice.ServiceType[]{SensorDevice.ServiceType.SERVICE_TYPE_HEART_RATE})) {
            if (d.isReady() && d.address.equalsIgnoreCase("fake_run")) {
                value = d.getLevel();
                break;
            }
        }
        // The clock text is formatted per kilometer for metric accounts and per mile otherwise.
        DistanceUnit unit = metricUnits ? DistanceUnit.KM : DistanceUnit.MILES;
        return UnitFormatter.formatClock(value, unit, "00:00");
    }

    public boolean hasFakeRunSensor() {
        SensorDeviceManager sdm = SensorDeviceManager.getInstance();
        for (SensorDevice d : sdm.getDevicesByService(new SensorDevice.ServiceType[]{SensorDevice.ServiceType.SERVICE_TYPE_HEART_RATE})) {
            if (d.isReady() && d.address.equalsIgnoreCase("fake_run")) {
                return true;
            }
        }
        return false;
    }

    //Whether the audio player is ready
    public boolean isWorkoutLoaded() {
        // True only when the audio controller exists and reports that it is prepared.
        boolean ready = false;
        Player audioPlayer = AudioPlayerManager.getInstance().getController();
        if (audioPlayer != null) {
            if (audioPlayer.isPrepared()) {
                ready = true;
            }
        }
        return ready;
    }

    public boolean isInProgress() {
        return workoutState.hasVideoBlocks();
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public boolean isUseHourFormat() {
        return useHourFormat;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public boolean isWorkoutEnded() {
        return isWorkoutEnded;
    }

    public boolean isSessionLive() {
        return WorkoutSessionManager.getInstance().isPaused();
    }

    public void onCleared() {
        unregisterReceivers();
    }

    public String getNextActivityTitle() {
        return nextActivityTitle;
    }

    public String getTimeLabel() {
        String timeLabel;
        AccountManager accountManager = AccountManager.getInstance();
        DistanceUnit unit = accountManager.getAccount().getDistanceUnit();
        // Hour format puts distance over hours, as a speed label; otherwise minutes over distance,
        // as a pace label.
        if (useHourFormat) {
            timeLabel = String.format("%1$s/%2$s", UnitFormatter2.format(unit.getShortName(false)), UnitFormatter2.format(getContext().getString(R.string.units_time_hours)));
        } else {
            timeLabel = String.format("%1$s/%2$s", UnitFormatter2.format(getContext().getString(R.string.units_time_minutes)), UnitFormatter2.format(unit.getShortName(false)));
        }
        return timeLabel;
    }

    public boolean isActive() {
        return active2;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public int getCalibrationVisibility() {
        // The inverse of the status logic: 8 for calibration workouts, 0 otherwise.
        return workoutState.isCalibration() ? 8 : 0;
    }

    public double getCurrentPace() {
        return currentPace;
    }

    public double getTargetPace() {
        return targetPace;
    }

    public String getRemainingTimeText() {
        return remainingTimeText;
    }

    public String getTotalTimeText() {
        // Formats the session target value as minutes and inserts it into the units_time string.
        double totalDistance = getTotalTime();
        String timeString = UnitFormatter.formatMinutes(totalDistance);
        return String.format(getContext().getString(R.string.units_time), timeString);
    }

    public String getCaloriesText() {
        return caloriesText;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public Integer getNextActivityVisibility() {
        return nextActivityVisibility;
    }

    public String getPlanWorkoutId() {
        return workoutState.getString("plan_workout_id");
    }

    public String getWorkoutTitle() {
        return workoutState.getString("title");
    }

    public boolean isStarted() {
        return workoutState.hasZippedVideosOnly();
    }

    public boolean isAdvanceEnabled() {
        return workoutState.hasVideoTimeline();
    }

    //Player State Broadcast Receiver
    private final BroadcastReceiver playerStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Notified for every player state, before the ended check.
            notifyChange(221);
            WorkoutSessionManager.PlayerState state = (WorkoutSessionManager.PlayerState) intent.getSerializableExtra("com.torrebex.android.pear.WorkoutSession.DATA_VALUE");

            // The ended flag is set here and nowhere reset, so it stays true for the rest of this
            // view model.
            if (WorkoutSessionManager.PlayerState.WORKOUT_ENDED == state) {
                isWorkoutEnded = true;
                notifyChange(220);
            }
        }
    };

    //Current Playtime from the workout engine class
    private final BroadcastReceiver currentTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as time 0.
            double currentTime = intent.getDoubleExtra("com.torrebex.android.pear.WorkoutSession.DATA_VALUE", 0d);
            updateElapsedTime(currentTime);
        }
    };

    //Pace of the user from the workout engine class
    private final BroadcastReceiver currentPaceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            double currentPace = intent.getDoubleExtra("com.torrebex.android.pear.WorkoutSession.DATA_VALUE", 0d);
            updatePaceText(currentPace);
        }
    };

    //Distance of the user as per the workout engine
    private final BroadcastReceiver totalDistanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as distance 0, which resets the distance text to its default.
            double totalDistance = intent.getDoubleExtra("com.torrebex.android.pear.WorkoutSession.DATA_VALUE", 0d);
            updateTotalDistance(totalDistance);
        }
    };

    //Total calories burned as per the workout engine
    private final BroadcastReceiver caloriesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            double calories = intent.getDoubleExtra("com.torrebex.android.pear.WorkoutSession.DATA_VALUE", 0d);
            updateCalories(calories);
        }
    };

    //Heart Rate of the user as per the workout engine
    private final BroadcastReceiver heartRateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as 0, which shows as "--" in getHeartRateText.
            double heartRate = intent.getDoubleExtra("com.torrebex.android.pear.WorkoutSession.DATA_VALUE", 0d);
            updateHeartRate(heartRate);
        }
    };

    //Full Target Zone for the user by the workout engine
    private final BroadcastReceiver targetZoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            double targetZone = intent.getDoubleExtra("com.torrebex.android.pear.WorkoutSession.DATA_VALUE", 0d);
            // Zone numbers arrive as doubles and are truncated, so 2.9 becomes zone 2.
            int zoneIndex = (int) targetZone;
            WorkoutSessionViewModel.this.targetZone = zoneIndex;
            // Zone states change without notifyChange here, so views see them when they next read
            // zoneStates.
            updateZoneStates();
        }
    };

    //Current Calculated Zone for the user based on the algorithm in the workout engine
    private final BroadcastReceiver currentZoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            double currentZone = intent.getDoubleExtra("com.torrebex.android.pear.WorkoutSession.DATA_VALUE", 0d);
            // Truncated like the target zone so both index the same zoneStates list.
            int zoneIndex = (int) currentZone;
            WorkoutSessionViewModel.this.currentZone = zoneIndex;
            updateZoneStates();
        }
    };

    //A new block started, start fresh with it
    private final BroadcastReceiver newBlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // heart rate profile is ignored for free format
            if (!workoutState.isFreeformat()) {
                // A missing profile defaults to the run profile, which turns hour format off for
                // the block.
                int hrProfile = intent.getIntExtra("hr_profile", WorkoutEngineInterface.WorkoutBlockHeartRateProfile.BLOCK_HR_PROFILE_RUN.getType());
                updateHeartRateProfile(hrProfile);
            }

            // Title is set before the next activity and the video, and block time and progress are
            // reset to zero elapsed against the new estimate.
            String exerciseVideo = intent.getStringExtra("exercise_video");
            int blockActivity = intent.getIntExtra("block_activity", 0);
            String blockTitle = intent.getStringExtra("title");
            updateBlockTitle(blockTitle, blockActivity);
            String nextActivityTitle = intent.getStringExtra("next_title");
            updateNextActivity(nextActivityTitle);
            updateExerciseVideo(exerciseVideo);
            double estimatedTime = intent.getDoubleExtra("estimated_time", 0d);
            // The estimate is truncated to whole seconds before the remaining time is computed.
            updateBlockTime(0, (int) estimatedTime);
            updateBlockProgress(0);
            int blockId = intent.getIntExtra("block_id", 0);
            WorkoutSessionViewModel.this.blockId = blockId;
            notifyChange(67);
        }
    };

    //Progress of the current block, with the pace zone when pace cues apply
    private final BroadcastReceiver blockProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Times and percent are truncated to int, so 42.9 percent shows as 42.
            double blockTime = intent.getDoubleExtra("block_time", 0d);
            double blockEstTime = intent.getDoubleExtra("estimated_time", 0d);
            updateBlockTime((int) blockTime, (int) blockEstTime);
            double blockPercent = intent.getDoubleExtra("block_percent", 0d);
            updateBlockProgress((int) blockPercent);
            // Pace zone, target pace and current pace are read only when the workout has pace
            // cues; otherwise the previous values stay.
            if (workoutState.hasPaceCues()) {
                BlockHandler.PaceZone paceZone = (BlockHandler.PaceZone) intent.getSerializableExtra("pace_zone");
                switch (paceZone) {
                    case PACE_ZONE_BELOW:
                        WorkoutSessionViewModel.this.paceZone = PaceIndicatorFragment.PaceZone.BELOW_RANGE;
                        break;
                    case PACE_ZONE_ABOVE:
                        WorkoutSessionViewModel.this.paceZone = PaceIndicatorFragment.PaceZone.ABOVE_RANGE;
                        break;
                    case PACE_ZONE_NONE:
                        WorkoutSessionViewModel.this.paceZone = PaceIndicatorFragment.PaceZone.DEFAULT;
                        break;
                    case PACE_ZONE_IN_RANGE:
                        WorkoutSessionViewModel.this.paceZone = PaceIndicatorFragment.PaceZone.IN_RANGE;
                        break;
                    default:
                        break;
                }
                // A target pace of zero or less is ignored by updateTargetPace, keeping the last
                // positive one.
                double targetPace = intent.getDoubleExtra("target_pace", 0d);
                updateTargetPace(targetPace);
                double currentPace = intent.getDoubleExtra("current_pace", 0d);
                WorkoutSessionViewModel.this.currentPace = currentPace;
            }
        }
    };

    //Sensor device status update
    private final BroadcastReceiver deviceUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Device changes can alter status and fake run pace, so both dependent properties are
            // refreshed.
            notifyChange(155);
            notifyChange(123);
        }
    };

    //Function to update the elapsed time broadcast from the workout engine and the remaining time based on the workout engine target time
    private void updateElapsedTime(double currentTime) {
        // Stores both the formatted text and the raw seconds, then derives remaining time from the
        // same reading.
        elapsedTimeText = UnitFormatter.formatDuration(currentTime);
        elapsedTime = currentTime;
        notifyChange(76);
        notifyChange(77);
        // The fraction is dropped before subtraction, so 600.7 seconds counts as 600.
        updateRemainingTime((int) currentTime);
    }

    //Function to update the remaining time based on the workout engine target time
    private void updateRemainingTime(int elapsedTime) {
        // Example: a target of 1800 and 600 elapsed give 1200 seconds remaining; past the target
        // the difference goes negative and is formatted as is.
        int totalTime = (int) getTotalTime();
        int remainingTime = totalTime - elapsedTime;
        remainingTimeText = UnitFormatter.formatDuration(remainingTime);
        notifyChange(350);
    }

    //Function to write calories burned from workout engine to UI Model
    private void updateCalories(double calories) {
        // Rounded to the nearest whole calorie, so 123.6 shows as "124".
        caloriesText = Integer.toString((int) Math.round(calories));
        notifyChange(356);
    }

    //Function to set the active state
    public void setActive(boolean active) {
        this.active2 = active;
        notifyChange(210);
    }

    private void updateBlockProgress(int progress) {
        blockProgress = progress;
        notifyChange(34);
    }

    //Function to show distance run by the user so far as per the workout engine
    private void updateTotalDistance(double distance) {
        // Only positive distances are shown; zero or negative resets both the text and the stored
        // distance.
        if (0 < distance) {
            distanceText = UnitFormatter.formatTwoDecimals(distance);
            totalDistance = distance;
        } else {
            distanceText = defaultValueText;
            totalDistance = 0;
        }
        notifyChange(357);
    }

    //Function to update the UI model with the incoming pace info from the workout engine and change the units according to user accounting data
    protected void updatePaceText(double pace) {
        // Until some distance is recorded, incoming pace is dropped and the text stays at its
        // placeholder.
        if (totalDistance > 0) {
            AccountManager accountManager = AccountManager.getInstance();
            DistanceUnit unit = accountManager.getAccount().getDistanceUnit();
            // Bike blocks show speed and other blocks show a per-distance clock pace, both in the
            // account's unit.
            if (useHourFormat) {
                currentPaceText = UnitFormatter.formatSpeed(pace, unit, placeholderTimeText);
            } else {
                currentPaceText = UnitFormatter.formatClock(pace, unit, placeholderTimeText);
            }
            notifyChange(72);
            notifyChange(73);
        }
    }

    //Function to use the hour format for bike blocks
    private void updateHeartRateProfile(int hrProfile) {
        // Any profile other than the bike profile turns hour format off; free format workouts
        // never reach this, so they keep the value set at construction.
        useHourFormat = WorkoutEngineInterface.WorkoutBlockHeartRateProfile.BLOCK_HR_PROFILE_BIKE.getType() == hrProfile;
        notifyChange(72);
        notifyChange(254);
    }

    private void updateHeartRate(double hr) {
        // The fraction is dropped, so 71.8 beats per minute is stored as 71.
        heartRate = (int) hr;
        notifyChange(71);
        notifyChange(114);
    }

    /**
     * Scales the level of the first ready "fake_run" heart rate device by 5 percent: a level of 10
     * becomes 10.5 when faster and 9.5 otherwise. With no such device nothing changes and nothing
     * is notified.
     */
    public void adjustFakeRunPace(boolean faster) {
        SensorDeviceManager sdm = SensorDeviceManager.getInstance();
        for (SensorDevice d : sdm.getDevicesByService(new SensorDevice.ServiceType[]{SensorDevice.ServiceType.SERVICE_TYPE_HEART_RATE})) {
            if (d.isReady() && d.address.equalsIgnoreCase("fake_run")) {
                double level = d.getLevel();
                level *= faster ? 1.05 : 0.95;
                d.setLevel(level);
                notifyChange(123);
                break;
            }
        }
    }

    //function to update target pace calculated from the workout engine
    private void updateTargetPace(double targetPace) {
        // Only positive targets are converted from the account unit with toKilometers and stored.
        if (targetPace > 0) {
            AccountManager accountManager = AccountManager.getInstance();
            DistanceUnit unit = accountManager.getAccount().getDistanceUnit();
            this.targetPace = unit.toKilometers(targetPace);
            notifyChange(339);
        }
    }

    //Function to update the next activity text and write it to the UI model
    private void updateNextActivity(String nextActivityTitle) {
        String activity;
        // A non-empty title gets the localized next-activity label and a colon in front; an empty
        // title is stored unchanged.
        if (nextActivityTitle.length() > 0) {
            activity = String.format("%s: %s", getContext().getString(R.string.block_next_activity), nextActivityTitle);
        } else {
            activity = nextActivityTitle;
        }
        this.nextActivityTitle = activity;
        notifyChange(248);
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
        notifyChange(219);
    }

    /**
     * A null video leaves the current one and the next-activity visibility unchanged.
     */
    void updateExerciseVideo(String exerciseVideo) {
        if (exerciseVideo == null) {
            return;
        }
        String urlPart = exerciseVideo;
        UrlManager urlMgr = UrlManager.getInstance();
        // The video value is used as a key into the URL settings; when a URL is stored for it,
        // that URL replaces the key.
        String url = urlMgr.getSetting(urlPart);
        if (url != null) {
            exerciseVideo = url;
        }
        // The comparison ignores case, so a repeat of the same video does not re-notify or
        // recompute visibility.
        if ((exerciseVideo != null) && !exerciseVideo.equalsIgnoreCase(this.exerciseVideo)) {
            this.exerciseVideo = exerciseVideo;
            notifyChange(80);

            // Next activity is shown (0) only for workouts with a video timeline and a non-empty
            // video; otherwise it is hidden (8).
            if (!workoutState.hasVideoTimeline()) {
                nextActivityVisibility = 8;
            } else {
                nextActivityVisibility = (this.exerciseVideo == null) || (this.exerciseVideo.length() <= 0) ?
                        8 : 0;
            }
            notifyChange(374);
        }
    }

    //Function to update the block sections/block titles as per broadcasts from the Workout Engine
    private void updateBlockTitle(String blockTitle, int blockActivity) {
        // Prepare and rest blocks get localized titles by matching the activity's ordinal; any
        // other activity keeps the title from the broadcast.
        if (blockActivity == WorkoutEngineInterface.BlockActivity.BLOCK_ACTIVITY_PREPARE.ordinal()) {
            blockTitle = getContext().getString(R.string.block_activity_prepare);
        } else if (blockActivity == WorkoutEngineInterface.BlockActivity.BLOCK_ACTIVITY_REST.ordinal()) {
            blockTitle = getContext().getString(R.string.block_activity_rest);
        }
        this.blockTitle = blockTitle;
        notifyChange(68);
    }

    //Block time update when synchronized to broadcast
    private void updateBlockTime(Integer blockTime, Integer blockEstTime) {
        // Example: 30 seconds into a block estimated at 90 stores 30 and formats 60 seconds as the
        // remaining time.
        this.blockTime = blockTime;
        int time = blockEstTime - blockTime;
        remainingTime = UnitFormatter.formatDuration(time);
        notifyChange(33);
    }

    //Register a receiver for a single action
    void addReceiver(String action, BroadcastReceiver receiver) {
        // Each action gets its own filter, so one receiver answers one action only.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        // From Android 13 a context receiver is registered with an export flag;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(receiver, intentFilter);
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        notifyChange(297);
    }
}
