/*
 * Runs one workout session at a time. initWorkout builds either an exercise engine or a
 * block-based WorkoutEngine, opens a session log, and moves the static player state from IDLE to
 * INITIALIZED; start then begins tracking, logging and the engine. Engine callbacks arrive through
 * PlayerObserver, which turns metrics into broadcasts, routes audio prompts, drives the block and
 * exercise trackers, and performs pause, resume and finish. Sensor readings flow the other way,
 * from SessionSensorHandler into the engine as external events. Results build up in a sorted map
 * that is written to the session log at start, once a minute after five elapsed minutes for
 * non-calibration workouts, and at the end. reset tears everything down and returns to IDLE, so a
 * new session needs a new initWorkout.
 */
package com.torrebex.android.managers.workout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.AppDataManager;
import com.torrebex.android.managers.AudioPlayerManager;
import com.torrebex.android.managers.FirstBeatManager;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.managers.PearManager;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.managers.UrlManager;
import com.torrebex.android.managers.WorkoutHistoryManager;
import com.torrebex.android.managers.ZoneProfileManager;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.BlockStep;
import com.torrebex.android.model.UserProfile;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.model.WorkoutTimeline;
import com.torrebex.android.model.UserProfile3;
import com.torrebex.android.enginewrapper.extevents.DistanceExternalEvent;
import com.torrebex.android.enginewrapper.extevents.ExternalEvent;
import com.torrebex.android.enginewrapper.extevents.ExternalEventFactory;
import com.torrebex.android.enginewrapper.extevents.HRExternalEvent;
import com.torrebex.android.enginewrapper.workoutengine.ExerciseWorkoutEngine;
import com.torrebex.android.enginewrapper.workoutengine.PromptConfig;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngine;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.WorkoutEvent;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.WorkoutFirstBeatResult;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.WorkoutResult;
import com.torrebex.android.enginewrapper.workoutengine.Zone;
import com.torrebex.android.pear.util.DateUtil;
import com.torrebex.android.pear.util.DistanceUnit;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.MapUtil;
import com.torrebex.android.sensors.SensorDataManager;
import com.torrebex.android.sensors.SensorDevice;
import com.torrebex.android.sensors.SensorDeviceManager;
import com.torrebex.android.storage.Player;
import com.torrebex.android.storage.SessionProvider;
import com.torrebex.android.system.analytics.Analytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Holds the single active session. The object is published through setInstance and read through
 * getInstance, while the player state sits in a static field that every caller, including the
 * phone listener and the engine observer, reads directly.
 */
public class WorkoutSessionManager extends PearManager<WorkoutSessionManager> {
    /**
     * Written only by setInstance and read without a lock by getInstance, so volatile makes the
     * published reference visible across threads.
     */
    private static volatile WorkoutSessionManager instance = null;
    /**
     * Changed only through setState, which also broadcasts the new value. reset sets IDLE again,
     * and initWorkout treats any non-IDLE value as a session that must be torn down first.
     */
    private static PlayerState state;

    /**
     * An ExerciseWorkoutEngine or a WorkoutEngine, and null before initWorkout and after reset.
     * Sensor input, engine configuration and on-demand prompts go through instanceof WorkoutEngine
     * checks, so an exercise engine never receives them.
     */
    private WorkoutEngineInterface engine;
    private Workout2 workoutData;
    private Timer timer;
    /**
     * Set by the GPS-lost event just before pausing, then read and cleared by pauseWithPrompt so
     * that the GPS-off prompt plays once with that pause.
     */
    private boolean gpsLost;

    private String sessionId;
    private String coachId;
    /**
     * Stays 0 until a calibration workout gets its heart-rate average event. finishWorkout reads 0
     * as no event received, and reset puts it back to 0.
     */
    private int ltHeartRate;

    /**
     * Non-null from a successful startSession until finishWorkout ends the session. reset uses a
     * non-null value as the sign that a session was never finished and still needs its engine,
     * tracking, log and timer stopped.
     */
    private SessionProvider.SessionRecorder logger;
    private SessionProvider logService;

    /**
     * A TreeMap, so keys are kept sorted. initResultData fills the fixed fields, and
     * populateResults overwrites the measured ones each time it runs.
     */
    private TreeMap<String, Object> resultData;

    /**
     * Created fresh for every initWorkout and handed to the engine as its observer.
     */
    private PlayerObserver playerObserver;
    private SessionSensorHandler locationTracker;
    /**
     * Exists only for non-exercise workouts. Block events, bike detection, prompt lists and the
     * free-format activity setting all read it.
     */
    private BlockHandler activityTracker;
    /**
     * Exists only for exercise workouts, and it receives the exercise progress and update events.
     */
    private ExerciseBroadcaster exerciseTracker;

    static {
        state = PlayerState.WORKOUT_IDLE;
    }

    /**
     * Leaves every session field empty. Only logService is built here, and reset never clears it,
     * so one SessionProvider serves every session this manager runs.
     */
    public WorkoutSessionManager(Context context) {
        super(context);

        engine = null;
        playerObserver = null;
        locationTracker = null;
        logger = null;
        activityTracker = null;
        exerciseTracker = null;
        logService = null;

        timer = null;
        gpsLost = false;

        logService = new SessionProvider(context);
    }

    // region Sensor data and WorkoutSession Data notifiers

    public enum PlayerState
    {
        /**
         * The states run in this order: IDLE, INITIALIZED after initWorkout, PLAYING after start,
         * PAUSED and back to PLAYING through the observer's pause and resume handlers, ENDED when
         * a result arrives or stop is called, and IDLE again after reset.
         */
        WORKOUT_IDLE(0),
        WORKOUT_INITIALIZED(1),
        WORKOUT_PLAYING(2),
        WORKOUT_PAUSED(3),
        WORKOUT_ENDED(4);

        PlayerState(int value) {
        }
    }

    public enum SessionError {
        /**
         * Returned only by resume. NONE means the engine was told to start again, not that the
         * state has already changed to PLAYING.
         */
        WORKOUT_SESSION_ERROR_NONE(0),
        WORKOUT_SESSION_ERROR_INVALID_STATE(1),
        WORKOUT_SESSION_ERROR_GPS_REQUIRED(2);

        SessionError(int value) {
        }
    }

    /**
     * SessionSensorHandler calls this with raw readings. Each reading is wrapped in a factory-made
     * external event and pushed to the engine only when it is a WorkoutEngine; otherwise the
     * reading is dropped.
     */
    private SessionSensorHandler.SensorCallback sensorListener = new SessionSensorHandler.SensorCallback() {
        @Override
        public void onHeartRateData(int rate, int[] intervals) {
            if (engine instanceof WorkoutEngine) {
                WorkoutEngine workoutEngine = (WorkoutEngine) engine;

                // now deal with actually pushing event to engine
                HRExternalEvent event = (HRExternalEvent) ExternalEventFactory.createEvent(ExternalEvent.ExternalEventType.EXTERNAL_EVENT_HR);
                // Only the bpm goes into the event.
                event.setBpm(rate);
                workoutEngine.PushExternalEvent(event);
            }
        }

        @Override
        public void onLocation(Location location) {
            if (engine instanceof WorkoutEngine) {
                WorkoutEngine workoutEngine = (WorkoutEngine) engine;

                DistanceExternalEvent dEvent = (DistanceExternalEvent) ExternalEventFactory.createEvent(ExternalEvent.ExternalEventType.EXTERNAL_EVENT_DISTANCE);
                // The distance event carries the whole Location, so the engine does its own
                // distance work from the fixes.
                dEvent.setLocation(location);

                workoutEngine.PushExternalEvent(dEvent);
            }
        }
    };

    /**
     * Returns the new session id, or null when the engine, the block data or the session log
     * cannot be set up. Callers must check for null before calling start.
     */
    public String initWorkout(Workout2 newWorkout)
    {
        // Re-initializing while a session is still active tears the old session down first; reset
        // is a no-op when the state is already IDLE.
        if (PlayerState.WORKOUT_IDLE != state) {
            reset();
        }

        workoutData = newWorkout;
        playerObserver = new PlayerObserver();
        // Kept for the whole session; it picks the coach's audio, prompt URLs and finish prompt.
        coachId = workoutData.getString("coach_id");

        if (workoutData.isExercise()) {
            ExerciseWorkoutEngine exerciseEngine = new ExerciseWorkoutEngine(playerObserver);
            // The exercise engine is initialized from the model itself and skips configureEngine,
            // so it gets no user, zone, calorie or prompt settings.
            exerciseEngine.Init(workoutData);
            engine = exerciseEngine;

            exerciseTracker = new ExerciseBroadcaster(getContext());
        }
        else {
            WorkoutEngine workoutEngine = new WorkoutEngine(playerObserver);
            // The engine loads its workout from a path that PlanManager resolves from the
            // plan_workout_id.
            String workoutUrl = PlanManager.getInstance().getWorkoutPath(workoutData.getString("plan_workout_id"));
            if (!workoutEngine.Init(workoutUrl)) {
                return null;
            }

            activityTracker = new BlockHandler(getContext());
            // Blocks come from the engine's own data source bundle, so this can only run after a
            // successful Init.
            if (!activityTracker.loadBlocks(workoutEngine.getDataSourceInfoBundle())) {
                return null;
            }

            engine = workoutEngine;

            // Runs after engine and activityTracker are both assigned, because each configure step
            // checks the engine type and configureActivityType writes to activityTracker.
            configureEngine();
        }

        //now register everyone to know when the audio settings change
        registerReceiver("com.torrebex.android.managers.LocalSettingsManager.AUDIO_SETTINGS_CHANGED", audioSettingsReceiver);

        // Create Session
        sessionId = UUID.randomUUID().toString();
        // The log is keyed by the account's user key and a fresh random UUID, and that same id is
        // returned to the caller and stored in the results.
        logger = logService.startSession(AccountManager.getInstance().getUserKey(), sessionId);
        if (null == logger) {
            Logger.debug("WorkoutSessionManager", "Could not start log service!");
            return null;
        }

        // Built after the logger exists because the sensor handler is given it to record readings.
        // The flag from isLocationRequired tells it whether location is required.
        locationTracker = new SessionSensorHandler(getContext(), sensorListener, logger, workoutData.isLocationRequired());

        // Needs sessionId, logger and activityTracker to be set already, since it writes the
        // session id, the activity type and then the map into the log.
        initResultData();
        setState(PlayerState.WORKOUT_INITIALIZED);

        logWorkoutStart();

        return sessionId;
    }

    public static PlayerState getState() {
        return state;
    }

    /**
     * Every metric broadcast uses the same DATA_VALUE extra as a double, so receivers tell metrics
     * apart only by the action string.
     */
    private void broadcastValue(String intentFilter, double value) {
        Intent intent = new Intent(intentFilter);
        intent.putExtra("com.torrebex.android.pear.WorkoutSession.DATA_VALUE", value);
        getContext().sendBroadcast(intent);
    }

    private void setState(PlayerState newState) {
        state = newState;

        // The enum goes into the extra as a Serializable, so receivers read it back with
        // getSerializableExtra.
        Intent intent = new Intent("com.torrebex.android.pear.WorkoutSession.PLAYER_STATE_CHANGED");
        intent.putExtra("com.torrebex.android.pear.WorkoutSession.DATA_VALUE", state);
        getContext().sendBroadcast(intent);
    }

    private void logWorkoutStart() {
        // Sensor activity is read once at initialization, so analytics records what was active
        // before start.
        boolean hrmActive = SensorDataManager.getInstance().isSensorActive(SensorDataManager.SensorType2.HEART_RATE);
        boolean distanceActive = SensorDataManager.getInstance().isSensorActive(SensorDataManager.SensorType2.LOCATION);
        Analytics.trackWorkoutStart(workoutData, hrmActive, distanceActive, getContext());
    }

    /**
     * Receives every engine callback. Events become broadcasts, prompts, tracker updates or
     * session changes, and the pause and resume callbacks run the state changes of this manager.
     */
    private class PlayerObserver implements WorkoutEngineInterface.WorkoutPlayerObserver {
        @Override
        public void handlePlayerEvent(int eventId, Object extraData) {
            if (PlayerState.WORKOUT_ENDED == state) {
                // ignore events once the workout has ended
                return;
            }

            if (eventId == WorkoutEvent.WORKOUT_EVENT_CALORIES.getType()) {
                Double calories = (Double) extraData;

                broadcastValue("com.torrebex.android.pear.WorkoutSession.TOTAL_CALORIES_AVAILABLE", calories);
            } else if (eventId == WorkoutEvent.WORKOUT_EVENT_DISTANCE.getType()) {
                Double distance = (Double) extraData;

                broadcastValue("com.torrebex.android.pear.WorkoutSession.TOTAL_DISTANCE_AVAILABLE", distance);
            } else if (eventId == WorkoutEvent.WORKOUT_EVENT_TIME.getType()) {
                // The engine reports time in milliseconds; for example, 90500 is broadcast as 90.5
                // seconds.
                Double totalSeconds = ((Double) extraData) / 1000;

                broadcastValue("com.torrebex.android.pear.WorkoutSession.CURRENT_TIME_AVAILABLE", totalSeconds);
            } else if (eventId == WorkoutEvent.WORKOUT_EVENT_CURRENT_PACE.getType()) {
                Double pace = (Double) extraData;

                broadcastValue("com.torrebex.android.pear.WorkoutSession.CURRENT_PACE_AVAILABLE", pace);
            } else if (eventId == WorkoutEvent.WORKOUT_EVENT_CURRENT_ZONE.getType()) {
                Double zone = (Double) extraData;

                broadcastValue("com.torrebex.android.pear.WorkoutSession.CURRENT_ZONE_AVAILABLE", zone);
            } else if (eventId == WorkoutEvent.WORKOUT_EVENT_TARGET_ZONE.getType()) {
                Double zone = (Double) extraData;

                broadcastValue("com.torrebex.android.pear.WorkoutSession.TARGET_ZONE_AVAILABLE", zone);
            }

            else if (eventId == WorkoutEvent.WORKOUT_EVENT_HR_BPM.getType()) {
                Double bpm = (Double) extraData;
                broadcastValue("com.torrebex.android.pear.WorkoutSession.CURRENT_HEARTRATE_AVAILABLE", bpm);
            } else if (eventId == WorkoutEvent.WORKOUT_EVENT_AVG_PACE.getType()) {
               // nothing yet
            } else if (eventId == WorkoutEvent.WORKOUT_EVENT_CURRENT_SPEED.getType()) {
                // nothing yet
            } else if (eventId == WorkoutEvent.WORKOUT_EVENT_AVG_SPEED.getType()) {
                // nothing yet
            } else if (eventId == WorkoutEvent.WORKOUT_EVENT_HR_AVG_OVER_PERIOD.getType()) {
                Logger.debug("WorkoutSessionManager", "got hr AVG event");
                Analytics.logMessage("Got HR AVG Event");

                // Only a calibration workout keeps the average. intValue truncates, so 162.7 is
                // stored as 162, and finishWorkout later checks it against the 80 bpm floor.
                if (workoutData.isCalibration()) {
                    // we just received our LT HR value
                    ltHeartRate = ((Double) extraData).intValue();
                    Logger.debug("WorkoutSessionManager", "HR AVG is " + ltHeartRate);

                    Analytics.trackEventValue("AVG HR", "LT Value", Integer.valueOf(ltHeartRate));
                }
            } else if (eventId == WorkoutEvent.WORKOUT_GPS_LOST.getType()) {
                Analytics.logTagged("GPSLOG", "GPS Lost");

                // pause the workout
                if ((PlayerState.WORKOUT_PLAYING == state) &&
                        workoutData.isDistanceBased()) {
                    // Set before pause so that, when pauseWithPrompt runs, it adds the GPS-off
                    // prompt. Only a distance-based workout that is playing pauses on GPS loss.
                    gpsLost = true;
                    pause();
                }
            } else if (eventId == WorkoutEvent.WORKOUT_HRM_LOST.getType()) {
                Analytics.logTagged("HRMLOG", "HR Monitor Lost");

                ArrayList<String> prompts = new ArrayList<String>();

                // The prompt is chosen in three steps: the generic HR-lost prompt, then the
                // GEAR-specific one if the current heart-rate sensor's name matches a
                // GEAR-connected device, and finally the monitor-lost prompt when the coach has no
                // URL setting for the chosen key.
                String sysPrompt = engine.getSystemPrompt(WorkoutEngineInterface.WorkoutSpecificPrompts.WORKOUT_SPECIFIC_PROMPTS_HR_LOST_GENERIC.getValue());

                String currentHRSensor = SensorDataManager.getInstance().getSensorData(SensorDataManager.SensorType2.HEART_RATE);
                if (null != currentHRSensor) {
                    // The match is by name without regard to case, and the loop stops at the first
                    // device with that name, whatever its connection type.
                    for (SensorDevice device : SensorDeviceManager.getInstance().getDevicesByService(new SensorDevice.ServiceType[]{SensorDevice.ServiceType.SERVICE_TYPE_HEART_RATE})) {
                        if (currentHRSensor.equalsIgnoreCase(device.name)) {
                            if (device.getConnectionType() == SensorDevice.ConnectionType.GEAR) {
                                sysPrompt = engine.getSystemPrompt(WorkoutEngineInterface.WorkoutSpecificPrompts.WORKOUT_SPECIFIC_PROMPTS_HR_LOST_SAMSUNG.getValue());
                            }
                            break;
                        }
                    }
                }

                // Used only as a presence check; the URL itself is never played here.
                String url = UrlManager.getInstance().getSettingWithKey(coachId, sysPrompt);
                if (null == url) {
                    sysPrompt = engine.getSystemPrompt(WorkoutEngineInterface.WorkoutSpecificPrompts.WORKOUT_SPECIFIC_PROMPTS_HR_MONITOR_LOST.getValue());
                }

                prompts.add(sysPrompt);

                // push the lost prompt through like any other prompt
                sendPrompt(prompts);
            } else if (eventId == WorkoutEvent.WORKOUT_HRM_FOUND.getType()) {
                Analytics.logTagged("HRMLOG", "HR Monitor Found");

                ArrayList<String> prompts = new ArrayList<String>();

                // grab the prompt
                String prompt = engine.getSystemPrompt(WorkoutEngineInterface.WorkoutSpecificPrompts.WORKOUT_SPECIFIC_PROMPTS_HR_MONITOR_FOUND.getValue());
                prompts.add(prompt);

                // push the found prompt through like any other prompt
                sendPrompt(prompts);

            } else if (eventId == WorkoutEvent.WORKOUT_AUDIO_PROMPT.getType()) {
                // Free-format workouts may swap a single engine prompt for a coach URL; all others
                // send the engine's prompt list unchanged.
                if (workoutData.isFreeformat()) {
                    handleAudioPrompt(extraData);
                } else {
                    sendPrompt(extraData);
                }
            } else if (eventId == WorkoutEvent.WORKOUT_RESULT.getType()) {
                // An engine-reported result ends the session the same way stop does;
                // finishWorkout's ENDED check keeps a second call from finishing twice.
                finishWorkout((Bundle)extraData);
            } else if (eventId == WorkoutEvent.WORKOUT_BLOCK_TRANSITION_EVENT.getType()) {
                // These three block events call activityTracker, which exists only for
                // non-exercise workouts, while the two exercise events below go to
                // exerciseTracker.
                activityTracker.selectBlock((Bundle)extraData);
            } else if (eventId == WorkoutEvent.WORKOUT_BLOCK_PROGRESS_EVENT.getType()) {
                activityTracker.updateProgress((Bundle)extraData);
            } else if (eventId == WorkoutEvent.WORKOUT_BLOCK_COMPLETE_EVENT.getType()) {
                activityTracker.onBlockComplete((Bundle)extraData);
            } else if (eventId == WorkoutEvent.WORKOUT_EXERCISE_PROGRESS_EVENT.getType()) {
                exerciseTracker.broadcastExerciseInfo((Bundle)extraData);
            } else if (eventId == WorkoutEvent.WORKOUT_EXERCISE_UPDATE_EVENT.getType()) {
                exerciseTracker.broadcastExerciseUpdate((Bundle)extraData);
            }
        }

        /**
         * Anything other than a one-item list falls through to sendPrompt, which drops non-lists
         * and empty lists.
         */
        private void handleAudioPrompt(Object extraData) {
            if (!(extraData instanceof ArrayList)) {
                return;
            }

            ArrayList<String> prompts = (ArrayList<String>)extraData;
            if (prompts.size() == 0) {
                return;
            }

            // check to see if this is a single prompt we should play
            if (prompts.size() == 1) {
                String myPrompt = prompts.get(0);
                // Only a lone prompt starting with "https:" or "workout" can be replaced; any
                // other single prompt plays as the engine gave it.
                if (myPrompt.startsWith("https:") ||
                    myPrompt.startsWith("workout")) {

                    // hrActive is true if the session has recorded heart-rate samples or any
                    // heart-rate device reports ready. distanceActive is true if the location
                    // sensor or session GPS is active, and then only for workouts where
                    // isCoachedWorkout is false.
                    boolean hrActive = false;
                    boolean distanceActive = false;

                    // check hr
                    if (locationTracker.getHeartRateSamples() > 0) {
                        // hr is active if collection service is active
                        hrActive = true;
                    }
                    else {
                        // hr could still be active, check our hr device list
                        // and make sure one is connected and actively collecting data
                        for (SensorDevice aDevice : SensorDeviceManager.getInstance().getDevicesByService(new SensorDevice.ServiceType[]{SensorDevice.ServiceType.SERVICE_TYPE_HEART_RATE})) {
                            if (aDevice.isReady()) {
                                hrActive = true;
                                break;
                            }
                        }
                    }

                    // The sensor setting is checked first, and the tracker's live GPS is the
                    // fallback.
                    if (SensorDataManager.getInstance().isSensorActive(SensorDataManager.SensorType2.LOCATION)) {
                        distanceActive = true;
                    }
                    else if (locationTracker.getGpsActive()) {
                        // if the location sensor is off, an active GPS still counts
                        distanceActive = true;
                    }

                    // distance only counts for workouts that do not require location
                    distanceActive = distanceActive && !isCoachedWorkout();

                    // A separate counter is kept for each hr/distance flag pair. A stored 2
                    // becomes 3, URL number 3 is requested for those flags, and 3 is saved back
                    // whether or not a URL exists.
                    Integer prevCount = LocalSettingsManager.getInstance().getFreeFormatCount(hrActive, distanceActive);
                    prevCount++;

                    // grab the url
                    String url = UrlManager.getInstance().getSettingForFlags(hrActive, distanceActive, prevCount);

                    // now update the count
                    LocalSettingsManager.getInstance().setFreeFormatCount(prevCount, hrActive, distanceActive);

                    // When no URL is configured for this count, the engine's own prompt plays
                    // instead.
                    if (null != url) {
                        // play the url instead of the engine's prompt
                        AudioPlayerManager.getInstance().playPrompt(url);
                        return;
                    }
                }
            }

            // actually send the audio prompt to be played
            sendPrompt(extraData);
        }

        @Override
        public void handlePause(String pausePrompt) {
            pauseWithPrompt(pausePrompt);
        }

        @Override
        public void handleResume(String resumePrompt) {
            resumeWithPrompt(resumePrompt);
        }

        /**
         * Non-list data and empty lists are dropped silently, and an IOException from playback is
         * only printed.
         */
        private void sendPrompt(Object extraData) {
            if (extraData instanceof ArrayList) {
                ArrayList<String> prompts = (ArrayList<String>)extraData;
                if (prompts.size() > 0) {
                    try {
                        sendPrompts(prompts, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Rebuilds the engine's periodic and split prompt settings whenever the audio settings
     * broadcast arrives mid-session. It is registered in initWorkout and unregistered in reset.
     */
    private BroadcastReceiver audioSettingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            configurePrompts();

            doNothing();
        }
    };

    /**
     * Hands the file list to the audio player along with the coach id, which picks that coach's
     * audio.
     */
    private void sendPrompts(ArrayList<String> prompts, boolean interrupt) throws IOException {
        // and do the playback of the audio file
        AudioPlayerManager.getInstance().pushAudioFiles(prompts, WorkoutSessionManager.this.coachId);
    }

    // endregion

    // region Receivers

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // The parameter is named state too and hides the static field, so the player state
            // must be read as WorkoutSessionManager.state.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // When a call ends, any paused session is told to resume, whatever caused the
                    // pause. resume still refuses a distance-based workout while GPS is inactive.
                    if (WorkoutSessionManager.state == PlayerState.WORKOUT_PAUSED) {
                        resume();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.notice("WorkoutSessionManager", "incoming phone call");
                    if (WorkoutSessionManager.state == PlayerState.WORKOUT_PLAYING) {
                        // Auto-pause on an answered or outgoing call applies only while playing,
                        // and only when the interrupt_auto_pause_enabled audio setting is on.
                        BaseModel prefs = LocalSettingsManager.getInstance().getAudioSettings();
                        boolean interrupt_auto_pause_enabled = prefs.getBoolean("interrupt_auto_pause_enabled");
                        if (interrupt_auto_pause_enabled) {
                            pause();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    // endregion

    // region Public Interface

    public boolean isCoachedWorkout() {
        // Coached here means the workout needs location, and the answer is false when no workout
        // is loaded.
        if (null != workoutData) {
            return workoutData.isLocationRequired();
        }

        return false;
    }

    public boolean isBikeWorkout() {
        // False for exercise workouts and between sessions, because activityTracker then is null.
        // buildStatsFlags relies on this to choose run or bike flags.
        if (null != activityTracker) {
            return activityTracker.isBike();
        }
        else {
            return false;
        }
    }

    public String getTitle() {
        if (null != workoutData) {
            return workoutData.getString("title");
        }

        return "";
    }

    public String getCoachName()
    {
        // The coach is looked up on every call, and the empty string stands for an unknown coach
        // or no coach id.
        BaseModel coach = AppDataManager.getInstance().getCoach(coachId);
        if (coach != null) {
            return coach.getString("name");
        }

        return "";
    }

    /**
     * Reads straight from the engine, so it needs an initialized session.
     */
    public Map<WorkoutEvent, Double> getLatestValues() {
        return engine.getLastestWorkoutValues();
    }

    // this call wraps the results data in an object that can be easily
    // consumed by external modules interacting with the manager, and will
    // not be exposing internal workout result structures
    public WorkoutTimeline getResults() {
        // Returns null when the engine has no result bundle or the timeline cannot be built from
        // the workout's timeline groups.
        Bundle resultBundle = engine.getWorkoutResults();
        if (null != resultBundle) {
            Map<String, Object> results = ExerciseBroadcaster.calculateWorkoutResult(resultBundle, workoutData.getTimelineGroups());

            if (null != results) {
                // package up for external consumption
                WorkoutTimeline timeline = new WorkoutTimeline(results);
                return timeline;
            }
        }

        return null;
    }

    /**
     * Both lists come from the block tracker and are null for exercise workouts or with no
     * session.
     */
    public ArrayList<BlockStep> getPrimaryPrompts() {
        if (null != activityTracker) {
            return activityTracker.getSteps();
        }
        else {
            return null;
        }
    }

    public ArrayList<BlockStep> getSecondaryPrompts() {
        if (null != activityTracker) {
            return activityTracker.getCompletedSteps();
        }
        else {
            return null;
        }
    }

    /**
     * The block tracker's total time, or 0 when there is no block tracker.
     */
    public double getTargetValue() {
        if (null != activityTracker) {
            return activityTracker.getTotalTime();
        }
        else {
            return 0;
        }
    }

    /**
     * Checks state and GPS, then restarts the engine in resume mode. The PLAYING state, the log,
     * the timer and the audio resume only in resumeWithPrompt, which runs from the observer's
     * handleResume.
     */
    public synchronized SessionError resume() {
        if (PlayerState.WORKOUT_PAUSED != state) {
            return SessionError.WORKOUT_SESSION_ERROR_INVALID_STATE;
        }

        // A distance-based workout cannot resume without an active GPS; the same rule that pauses
        // on GPS loss holds it paused.
        if (workoutData.isDistanceBased() && !locationTracker.getGpsActive()) {
            return SessionError.WORKOUT_SESSION_ERROR_GPS_REQUIRED;
        }

        if (null != engine) {
            engine.Start(true);
        }

        return SessionError.WORKOUT_SESSION_ERROR_NONE;
    }

    /**
     * Only asks the engine to pause and checks no state. The PAUSED state, the stopped timer and
     * the pause audio come from pauseWithPrompt, through the observer's handlePause.
     */
    public synchronized void pause() {
        if (null != engine) {
            engine.Pause();
        }
    }

    public void requestOnDemandPrompts() {
        if(null == engine) {
            return;
        }

        BaseModel prefs = LocalSettingsManager.getInstance().getAudioSettings();
        // Uses the on_demand_stats list, which is kept apart from the periodic and event lists
        // used by configurePrompts.
        ArrayList<Map> enabledStats = (ArrayList<Map>)prefs.getObject("on_demand_stats");

        int statsFlags = buildStatsFlags(enabledStats);

        // No enabled stat means no engine request and no audio.
        if (statsFlags == 0)
            return;

        // Only the block-based engine can build on-demand prompts, so exercise workouts never get
        // them.
        if (engine instanceof WorkoutEngine) {
            ArrayList<String> prompts = ((WorkoutEngine) engine).RequestOndemandPrompts(statsFlags);
            if (prompts.size() > 0) {
                try {
                    sendPrompts(prompts, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Current audio stops before the engine moves on, so the old prompt does not overlap the next
     * one.
     */
    public void consume() {
        // Stop current audio
        AudioPlayerManager.getInstance().stopAudio();

        if (null != engine) {
            engine.Consume();
        }
    }

    public void goBack() {
        // Stop current audio
        AudioPlayerManager.getInstance().stopAudio();

        if (null != engine) {
            engine.GoBack();
        }
    }

    public void skip() {
        // Stop current audio
        AudioPlayerManager.getInstance().stopAudio();

        if (null != engine) {
            engine.Skip();
        }
    }

    public boolean isPaused() {
        return PlayerState.WORKOUT_PAUSED == state;
    }

    /**
     * Does nothing once ENDED. With clear set, playing audio is cut first; without it, audio
     * already queued may keep playing.
     */
    public void stop(boolean clear) {
        if (PlayerState.WORKOUT_ENDED == state) {
            return;
        }

        if (clear) {
            // stop audio
            AudioPlayerManager.getInstance().stopAudio();
        }

        // if we stopped the workout without even starting it, do not finish!
        if(null == engine) {
            // With no engine there are no results to save, so the state moves to ENDED with no
            // finishing work.
            setState(PlayerState.WORKOUT_ENDED);
            return;
        }

        Logger.notice("WorkoutSessionManager", "Stopping the workout: " + sessionId);

        // The engine stops before its results are read, so the bundle reflects the final stopped
        // workout.
        engine.Stop();

        Bundle results = engine.getWorkoutResults();

        // A null bundle here makes finishWorkout delete the session files rather than save
        // results.
        finishWorkout(results);
        Analytics.trackEvent("Workout Stopped", 1.0);
    }

    // endregion

    // region Private Interface
    @Override
    protected void setInstance(WorkoutSessionManager managerInstance) {
        // Called by the PearManager base class, which makes this the object getInstance returns.
        instance = managerInstance;
    }

    /**
     * Throws until an instance has been set, so construction must happen before any static access.
     */
    public static WorkoutSessionManager getInstance() {
        if (null == instance) {
            throw new IllegalStateException("Must Initialize Manager before using getInstance()");
        }

        return instance;
    }

    /**
     * Runs only from PLAYING, so repeated pause callbacks are ignored. Stopping the timer also
     * stops intermediate saves while paused.
     */
    private synchronized void pauseWithPrompt(final String pausePrompt) {
        if (PlayerState.WORKOUT_PLAYING != state) {
            return;
        }

        Logger.info("WorkoutSessionManager", "Pausing the workout: " + sessionId);

        logger.pause();
        stopTimer();

        // Sensor updates are suppressed rather than stopped, so tracking can resume without a
        // restart.
        locationTracker.setUpdatesSuppressed(true);

        // Order sets playback: the GPS-off prompt, if loaded, plays before the engine's pause
        // prompt, and either may be absent.
        ArrayList<String> filenames = new ArrayList<String>();
        if (gpsLost) {
            // reset the flag
            gpsLost = false;

            // check to see if we have a prompt loaded
            String prompt = engine.getSystemPrompt(WorkoutEngineInterface.WorkoutSpecificPrompts.WORKOUT_SPECIFIC_PROMPTS_GPS_OFF.getValue());
            if (null != prompt) {
                // if we have the prompt, add it in
                filenames.add(prompt);
            }
        }

        if (null != pausePrompt) {
            filenames.add(pausePrompt);
        }

        // Gets a possibly empty list, and the state changes only after the audio request.
        AudioPlayerManager.getInstance().pauseAudio(filenames, coachId);

        setState(PlayerState.WORKOUT_PAUSED);
    }

    /**
     * Runs only from PAUSED. A new timer starts, so the first intermediate save comes a full
     * minute after resuming.
     */
    private synchronized void resumeWithPrompt(final String resumePrompt) {
        if (PlayerState.WORKOUT_PAUSED != state) {
            return;
        }

        Logger.info("WorkoutSessionManager", "Resuming the workout: " + sessionId);

        logger.resume();
        startTimer();

        // Reverses the suppression from pauseWithPrompt.
        locationTracker.setUpdatesSuppressed(false);

        AudioPlayerManager.getInstance().resumeAudio(resumePrompt, coachId);

        setState(PlayerState.WORKOUT_PLAYING);
    }

    public void start() {
        if (PlayerState.WORKOUT_INITIALIZED != state) {
            return;
        }

        // Only an initialized session starts. The order is sensor tracking, then the log, then the
        // engine, so readings and engine events from the first moment reach a live logger.
        if (null != engine) {
            Logger.notice("WorkoutSessionManager", "Starting workout: " + workoutData.getString("title") + " - SessionId: " + sessionId);

            // starts GPS updates to our workout
            locationTracker.startTracking();

            // starts the logger
            logger.resume();

            // starts the workout engine
            engine.Start(false);

            // Set our playing state
            setState(PlayerState.WORKOUT_PLAYING);

            // deal with incoming calls
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // The call-state listener is added only at start and removed in reset, so a session
            // that is initialized but never started never listens.
            if (null != tm) {
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

            // start our workout session timer
            startTimer();

            // point a prepared, buffering player at this workout's source
            Player track = AudioPlayerManager.getInstance().getController();
            // A player that is prepared but still buffering is pointed at the workout's result
            // type and rewound; any other player is left alone.
            if (null != track && track.isPrepared() && track.isBuffering()) {
                track.setSource(workoutData.getResultType());
                track.rewind();
            }


            // Sent last, after the engine, state, call listener and timer are all running.
            sendWorkoutStart(getContext());
        }
    }

    /**
     * Every receiver registered here filters on one action only.
     */
    private void registerReceiver(String action, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        getContext().registerReceiver(receiver, intentFilter);
    }

    /**
     * Fills the fields known before the workout runs and writes them to the log at once, so an
     * abandoned session still has its metadata.
     */
    private void initResultData() {
        resultData = new TreeMap<String, Object>();

        resultData.put("session", sessionId);

        // user_workout_id is added only when the workout has an id; the other string fields are
        // put even when null.
        if (workoutData.getString("id") != null) {
            resultData.put("user_workout_id", workoutData.getString("id"));
        }

        // The start time is taken now, at initialization, not when start is called.
        resultData.put("result_at", DateUtil.formatDate(new Date()));
        resultData.put("title", workoutData.getString("title"));
        resultData.put("plan_workout_id", workoutData.getString("plan_workout_id"));
        resultData.put("sku", workoutData.getString("sku"));
        resultData.put("coach_id", workoutData.getString("coach_id"));

        if (null != workoutData.getResultType()) {
            resultData.put("result_type", workoutData.getResultType());
        }

        // Exercise workouts have no block tracker, so they get no activity_type.
        if (null != activityTracker) {
            String activityType = activityTracker.isBike() ? "bike" : "run";
            resultData.put("activity_type", activityType);
        }

        // Both run and bike zone entries are stored, whatever this workout's activity is.
        UserProfile3 zoneProfile = ZoneProfileManager.getInstance().getZoneProfile();
        TreeMap<String, Object> zoneInfo = new TreeMap<String, Object>();
        zoneInfo.put("run", zoneProfile.getRunZoneEntries());
        zoneInfo.put("bike", zoneProfile.getBikeZoneEntries());

        resultData.put("hr_zones",zoneInfo);

        resultData.put("isFreeFormat", workoutData.isFreeformat());
        resultData.put("isCalibration", workoutData.isCalibration());

        // add our initial data to log
        logger.addExtras(resultData);
    }

    /**
     * Ends the session once. A null bundle discards the session; otherwise results are saved, the
     * finish prompt and broadcasts go out, and reset returns the manager to IDLE.
     */
    private void finishWorkout(Bundle results) {
        if (PlayerState.WORKOUT_ENDED == state) {
            return;
        }

        // Tracking, logging and the timer stop first, so no reading or intermediate save can
        // change the data being finalized.
        locationTracker.stopTracking();
        logger.pause();
        stopTimer();

        // With no results the session is ended and its files are deleted for this user and
        // session, and logger is cleared before reset so reset does not end the log a second time.
        if (null == results) {
            setState(PlayerState.WORKOUT_ENDED);

            logService.endSession();
            logService.deleteSessionFiles(AccountManager.getInstance().getUserKey(), sessionId);
            logger = null;
            reset();

            return;
        }

        // the engine reports whether the workout was completed
        boolean success = results.getInt("PEARWorkoutComplete") >= 1;
        // Set only when a calibration run fails its heart-rate check, and it decides whether the
        // session is added to workout history.
        boolean calFailed = false;

        // a calibration run is judged by its LT heart rate
        if (workoutData.isCalibration()) {
            // A calibration passes only when the LT rate is 80 or more. A rate of 0 means the
            // average event never came, 75 fails as too low, and 80 passes even if the engine's
            // completion flag was 0.
            if (80 > ltHeartRate) {

                if (0 == ltHeartRate) {
                    // at this point, we consider the excercise failed
                    Logger.debug("WorkoutSessionManager", "Calibration Failed - HR Event not received");
                    Analytics.logMessage("Calibration Failed - HR Event not received");
                }
                else {
                    Logger.debug("WorkoutSessionManager", String.format(Locale.ENGLISH, "Calibration Failed - LT too low - %d", ltHeartRate));
                    Analytics.logMessage("Calibration Failed - LT too low - " + ltHeartRate);
                }

                calFailed = true;
                success = false;
            }
            else {
                Logger.debug("WorkoutSessionManager", "Calibration OK");
                Analytics.logMessage("Calibration Done");
                // A calibration that passes the heart-rate check counts as complete whatever the
                // engine reported.
                success = true;
            }
        }

        // populate the workout message and add it to the resultData
        populateResults(success, results, true);
        // The final results are added to the log before the session ends and logger is cleared.
        logger.addExtras(resultData);

        logService.endSession();
        logger = null;

        // Only a failed calibration is added to workout history here.
        if (calFailed) {
            WorkoutHistoryManager.getInstance().addSession(sessionId);
        }

        // ENDED is set before the finish prompt and broadcasts, so the observer ignores engine
        // events that arrive meanwhile.
        setState(PlayerState.WORKOUT_ENDED);

        // play the finish prompt for a completed workout
        if (success) {
            // The engine's score, truncated to an int, together with the coach and heart-rate use,
            // picks the finish prompt URL.
            int score = (int)results.getDouble(WorkoutResult.RESULT_SCORE.getKey());

            boolean hrmActive = false;

            if (locationTracker.getHeartRateSamples() > 0) {
                hrmActive = true;
            }

            // Heart rate counts as used only if samples were recorded during the session; a
            // connected device alone is not enough here.
            String url = UrlManager.getInstance().getSettingForFlag(coachId, hrmActive, score);
            AudioPlayerManager.getInstance().playPrompt(url);
        }

        Analytics.trackWorkoutEnd(resultData, getContext());

        //clear the audio player now that we are done with it
        Player track = AudioPlayerManager.getInstance().getController();
        // The shared player is reset only if it was prepared, so it starts clean for the next use.
        if (null != track && track.isPrepared()) {
            track.reset();
        }

        sendWorkoutEnd(getContext());

        // Clears all session fields and returns to IDLE, so any later call that needs engine or
        // workout data requires a new initWorkout.
        reset();
    }

    /**
     * Copies engine results into resultData, overwriting earlier values. It is called with
     * complete false and logFirstbeat false for intermediate saves, and with the real outcome and
     * logFirstbeat true at the finish.
     */
    private void populateResults(Boolean complete, Bundle resultObject, Boolean logFirstbeat) {
        DistanceUnit currentUnit = AccountManager.getInstance().getAccount().getDistanceUnit();

        // time comes in ms
        double time = resultObject.getDouble(WorkoutResult.RESULT_TIME.getKey()) / 1000.0;

        double rawDistance = resultObject.getDouble(WorkoutResult.RESULT_DISTANCE.getKey());
        // The engine's distance goes through the account's unit for conversion, so the stored
        // value depends on the unit the engine was set up with.
        double distance = currentUnit.toMeters(rawDistance);

        boolean timeBased = time > 0;

        resultData.put("complete", complete);
        resultData.put("duration", time);

        // hr
        resultData.put("hractive", locationTracker.getHeartRateSamples() > 0);

        // Sensor name and average, minimum and maximum heart rate are added only when heart-rate
        // samples were recorded.
        if (locationTracker.getHeartRateSamples() > 0) {

            String hrSensor = SensorDataManager.getInstance().getSensorData(SensorDataManager.SensorType2.HEART_RATE);
            resultData.put("hr_sensor", hrSensor);

            resultData.put("avg_hr", resultObject.getDouble(WorkoutResult.RESULT_AVG_HR.getKey()));
            resultData.put("min_hr", resultObject.getDouble(WorkoutResult.RESULT_MIN_HR.getKey()));
            resultData.put("max_hr", resultObject.getDouble(WorkoutResult.RESULT_MAX_HR.getKey()));
        }

        // distance
        resultData.put("distance", distance);

        // The tracker's latitude and longitude bounds, which also feed the travel check below.
        resultData.put("gps", locationTracker.getGpsActive());
        resultData.put("maxlatitude", locationTracker.getMaxLatitude());
        resultData.put("minlatitude", locationTracker.getMinLatitude());
        resultData.put("maxlongitude", locationTracker.getMaxLongitude());
        resultData.put("minlongitude", locationTracker.getMinLongitude());

        // calories
        double calories = resultObject.getDouble(WorkoutResult.RESULT_CALORIES.getKey());
        resultData.put("calories", calories);

        // record the LT heart rate of a completed calibration
        if (workoutData.isCalibration() && complete) {
            resultData.put("lt_hr", ltHeartRate);
            // The result text is the LT rate as a string only for a completed calibration, and N/A
            // otherwise.
            resultData.put("result", Integer.valueOf(ltHeartRate).toString());
        } else {
            resultData.put("result", "N/A");
        }

        // time in each hr zone
        Bundle timeInZones = resultObject.getBundle(WorkoutResult.RESULT_ZONE_TIME_DISTRIBUTION.getKey());
        // Zones are read from keys "0" to size minus one and truncated to ints; five entries give
        // keys "0" through "4", listed in zone order.
        if (null != timeInZones) {
            List<Integer> zones = new ArrayList<Integer>();
            for (int count = 0; count < timeInZones.size(); count++) {
                zones.add(((int)timeInZones.getDouble(String.valueOf(count))));
            }

            resultData.put("time_in_zones", zones);
        }

        // time in splits
        Bundle splitTimes = resultObject.getBundle(WorkoutResult.RESULT_DISTANCE_UNIT_SPLIT.getKey());
        // The split keys are copied as they are, and because a TreeMap holds them, they sort as
        // strings.
        if (null != splitTimes) {
            TreeMap<String, Double> timeSplits = new TreeMap<String, Double>();

            Set<String> keys = splitTimes.keySet();
            for (String splitNo : keys) {
                timeSplits.put(splitNo, splitTimes.getDouble(splitNo));
            }

            resultData.put("time_split", timeSplits);
            resultData.put("time_split_unit", currentUnit.getDecimalPlaces());
        }

        // see how far the location sensor traveled in the workout
        float locD[] = new float[1];
        // Measures, in meters, the diagonal of the box made by the tracker's minimum and maximum
        // coordinates, as a rough sign of outdoor movement.
        Location.distanceBetween(locationTracker.getMinLatitude(), locationTracker.getMinLongitude(), locationTracker.getMaxLatitude(), locationTracker.getMaxLongitude(), locD);

        Bundle fbResults = resultObject.getBundle(WorkoutResult.RESULT_FIRSTBEAT.getKey());
        // The FirstBeat block is kept only when the engine supplied one and the diagonal is at
        // least 80 m; a 40 m diagonal is taken as indoor and skipped.
        if ((null != fbResults) && (locD[0] >= 80.0F)) {
            // firstbeat stuff

            TreeMap<String, Object> firstBeatData = new TreeMap<String, Object>();
            firstBeatData.put("maxHR", fbResults.getDouble(WorkoutFirstBeatResult.RESULT_FIRSTBEAT_MAX_HR.getKey()));
            firstBeatData.put("minHR", fbResults.getDouble(WorkoutFirstBeatResult.RESULT_FIRSTBEAT_MIN_HR.getKey()));
            firstBeatData.put("AddedCalories", fbResults.getDouble(WorkoutFirstBeatResult.PEAR_RESULT_FIRSTBEAT_ENERGYEXPENDITURE.getKey()));
            firstBeatData.put("CumulativeCalories", fbResults.getDouble(WorkoutFirstBeatResult.PEAR_RESULT_FIRSTBEAT_ENERGYEXPENDITURE_CUM.getKey()));

            firstBeatData.put("maxMET", fbResults.getDouble(WorkoutFirstBeatResult.RESULT_FIRSTBEAT_MAX_MET.getKey()));
            firstBeatData.put("maxMETMinutes", fbResults.getDouble(WorkoutFirstBeatResult.RESULT_FIRSTBEAT_MAX_MET_MIN.getKey()));
            firstBeatData.put("loadPeak", fbResults.getDouble(WorkoutFirstBeatResult.RESULT_FIRSTBEAT_LOADPEAK.getKey()));
            firstBeatData.put("RecoveryMinutes", fbResults.getDouble(WorkoutFirstBeatResult.RESULT_FIRSTBEAT_RECOVERY_MIN.getKey()));
            firstBeatData.put("TrainingEffect", fbResults.getDouble(WorkoutFirstBeatResult.RESULT_FIRSTBEAT_EFFECT.getKey()));
            firstBeatData.put("VO2Max", fbResults.getDouble(WorkoutFirstBeatResult.RESULT_FIRSTBEAT_VO2_MAX.getKey()));
            resultData.put("first_beat", firstBeatData);

            // mets are only recorded when the engine reports MET minutes
            if (0 < fbResults.getDouble(WorkoutFirstBeatResult.RESULT_FIRSTBEAT_MAX_MET_MIN.getKey())) {
                // Top-level mets and vo2max are added only when MET minutes are positive, even
                // though the first_beat map always holds both values.
                double mets = fbResults.getDouble(WorkoutFirstBeatResult.RESULT_FIRSTBEAT_MAX_MET.getKey());

                double vo2Max = fbResults.getDouble(WorkoutFirstBeatResult.RESULT_FIRSTBEAT_VO2_MAX.getKey());
                Logger.debug("WorkoutSessionManager", String.format(Locale.ENGLISH, "Firstbeat Mets: %.01f, VO2: %.01f", mets,vo2Max));
                resultData.put("mets", mets);
                resultData.put("vo2max", vo2Max);
            }
            else {
                Logger.debug("WorkoutSessionManager", "No MET minutes from engine");
            }

            // Only the final save sets the first-use user property, never an intermediate save.
            if (logFirstbeat) {
                Analytics.setUserProperties(new HashMap<String, Object>() {{
                    put("FirstBeat First Use", DateUtil.currentDate());
                }});
            }
        }
        else if (locD[0] < 80.0F){
            // not enough distance traveled
            if (logFirstbeat) {
                Logger.debug("WorkoutSessionManager", "Skip Vo2Max! Distance:" + locD[0] + " meters was not outside the minimum range, considered indoor!");
            }
        }

        // deal with our exercise report, if we have one
        if (!workoutData.isExercise()) {
            // Block workouts store parsed block results; exercise workouts store a timeline built
            // from the workout's timeline groups.
            Bundle resultBundle = resultObject.getBundle(WorkoutResult.RESULT_BLOCKS.getKey());
            ArrayList<Map> blocks = BlockHandler.parseBlockResults(resultBundle);
            resultData.put("blocks", blocks);
        }
        else {
            Map<String, Object> timeline = ExerciseBroadcaster.calculateWorkoutResult(resultObject, workoutData.getTimelineGroups());
            resultData.put("timeline", timeline);
        }

        //grade
        double grade = resultObject.getDouble(WorkoutResult.RESULT_SCORE.getKey());
        // A score of 0 or below leaves grade out of the results.
        if (grade > 0) {
            resultData.put("grade", grade);
        }

        // Completion is tracked only on the final call, since intermediate saves pass false.
        if (complete) {
            Analytics.trackEvent("Workout Completed", 1.0);
        }
    }

    /**
     * Calibration workouts never save intermediate results. The null check keeps a second call
     * from adding another timer.
     */
    private void startTimer() {
        if (workoutData.isCalibration()) {
            return;
        }

        if (null == timer) {
            timer = new Timer();
            // The first run is 60 s after start and then every 60 s. java.util.Timer runs the task
            // on its own background thread, not the caller's thread.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    saveIntermediateResults();
                }
            }, 60000, 60000);
        }
    }

    /**
     * A cancelled Timer cannot be reused, so the field is cleared and startTimer builds a new one.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs on the timer thread. It writes the engine's current results to the log and flushes it,
     * so a session cut off early keeps partial data.
     */
    private void saveIntermediateResults() {
        if (null == engine) return;

        Map<WorkoutEngineInterface.WorkoutEvent, Double> lastResults = engine.getLastestWorkoutValues();
        if (null != lastResults) {
            if (lastResults.containsKey(WorkoutEngineInterface.WorkoutEvent.WORKOUT_EVENT_TIME)) {
                // The engine time is in milliseconds; 299999 becomes 299 and is skipped, and
                // 300000 becomes 300 and is saved.
                int elapsedTime = (int) (lastResults.get(WorkoutEngineInterface.WorkoutEvent.WORKOUT_EVENT_TIME) / 1000);

                // only save once at least 300 seconds have elapsed
                if (300 <= elapsedTime) {
                    Bundle results = engine.getWorkoutResults();

                    // Saved as incomplete; finishWorkout later overwrites complete and the other
                    // fields.
                    populateResults(false, results, false);

                    logger.addExtras(resultData);
                    logger.flush();
                }
            }
        }
    }

    private void unregisterAudioSettingsReceiver() {
        try {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, and that case is caught so reset can run more than once.
            getContext().unregisterReceiver(audioSettingsReceiver);
        }
        catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        }
    }

    /**
     * Runs once during initWorkout for block-based workouts. configurePrompts also runs again
     * whenever the audio settings change.
     */
    private void configureEngine() {
        // do any pre-start configuration
        configureCalories();
        configureUserInfo();
        configureZones();
        configureActivityType();
        configurePrompts();
    }

    private void configureCalories() {
        if (engine instanceof WorkoutEngine) {
            WorkoutEngine workoutEngine = (WorkoutEngine) engine;
            // The calorie calculation is set to work from distance.
            workoutEngine.setCaloriesCalculationConfig(WorkoutEngineInterface.CaloriesCalculationType.FROM_DISTANCE);
        }
    }

    /**
     * Sends weight, height, age, sex and unit to the engine, then the FirstBeat inputs drawn from
     * the account and FirstBeatManager.
     */
    private void configureUserInfo() {

        // Get User Account information
        if (engine instanceof WorkoutEngine) {
            WorkoutEngine workoutEngine = (WorkoutEngine) engine;

            UserProfile accountData = AccountManager.getInstance().getAccount();
            double weight = accountData.getDouble("weight");
            double age = accountData.getDouble("age");
            double height = accountData.getDouble("height"); // height in meters
            boolean male = accountData.isMale();
            DistanceUnit currentUnit = accountData.getDistanceUnit();

            // We use cm for height, hence height * 100
            WorkoutEngineInterface.DistanceUnitType distanceUnit = currentUnit == DistanceUnit.KM ? WorkoutEngineInterface.DistanceUnitType.DISTANCE_IN_KM : WorkoutEngineInterface.DistanceUnitType.DISTANCE_IN_MILES;
            // The engine's distance unit is kilometers only for a KM account, and miles for every
            // other unit.
            workoutEngine.SetUserInfo(weight, height * 100, age, male, distanceUnit);

            FirstBeatManager firstBeat = FirstBeatManager.getInstance();
            // The resting heart rate is a fixed 50, not read from the account.
            int restHeartRate = 50;
            int maxHeartRate = firstBeat.getMaxHr();
            // the VO2max is kept on the account, where FirstBeatManager writes it
            double vo2MaxValue = accountData.getVo2Max().getDouble("current");
            // getGender is turned into 1 when true and 0 when false for the engine.
            int genderValue = accountData.getGender() ? 1 : 0;
            int hrRecovery = firstBeat.getRecoveryMinutesLeft();
            double avgLoad = firstBeat.getAverageLoad();
            workoutEngine.SetFirstBeatInfo(genderValue, restHeartRate, maxHeartRate, vo2MaxValue, hrRecovery, avgLoad);

            doNothing();
        }
    }

    /**
     * Calibration workouts get no zones, and neither does a missing zone profile; either way the
     * engine runs with whatever zones it already has.
     */
    private void configureZones() {
        if (engine instanceof WorkoutEngine) {
            WorkoutEngine workoutEngine = (WorkoutEngine) engine;

            // calibration runs get no zones
            if(!workoutData.isCalibration()) {
                UserProfile3 zoneProfile = ZoneProfileManager.getInstance().getZoneProfile();
                if (null != zoneProfile) {
                    ArrayList<Zone> runZones  = zoneProfile.getRunZones();
                    ArrayList<Zone> bikeZones = zoneProfile.getBikeZones();
                    workoutEngine.SetUserZones(runZones, bikeZones);
                }
            }
        }
    }

    /**
     * Applies only to free-format workouts. A result type of bike, in any case, marks the block
     * tracker as untimed and sets bike activity; anything else is treated as run.
     */
    private void configureActivityType() {
        if (workoutData.isFreeformat()) {
            // default is run
            boolean isBike = "bike".equalsIgnoreCase(workoutData.getResultType());

            if (isBike) {
                activityTracker.setUntimed(true);

            }
            else{
                activityTracker.setUntimed(false);
            }

            if (engine instanceof WorkoutEngine) {
                WorkoutEngine easyWorkoutEngine = (WorkoutEngine) engine;
                if (isBike) {

                    easyWorkoutEngine.setWorkoutActivityType(WorkoutEngineInterface.WorkoutActivityType.ACTIVITY_BIKE);
                }
                else{
                    easyWorkoutEngine.setWorkoutActivityType(WorkoutEngineInterface.WorkoutActivityType.ACTIVITY_RUN);

                }
            }
        }
    }

    /**
     * Builds up to two prompt configs from the audio settings: type 1 for periodic stats and type
     * 2 for splits.
     */
    private void configurePrompts() {
        BaseModel prefs = LocalSettingsManager.getInstance().getAudioSettings();

        int enabledFrequency = prefs.getInt("periodic_frequency");

        ArrayList<PromptConfig> configs = new ArrayList<PromptConfig>();
        if (enabledFrequency != 0) {
            ArrayList<Map> enabledStats = (ArrayList<Map>)prefs.getObject("periodic_stats");
            int statsFlags = buildStatsFlags(enabledStats);
            if (statsFlags != 0) {
                PromptConfig config1 = new PromptConfig();
                config1.setType(1);
                // The frequency is multiplied by 60 to get the offset, so 5 becomes 300. No
                // periodic config is added when the frequency or the flags are 0.
                config1.setOffset(enabledFrequency * 60);
                config1.setSelected(statsFlags);
                configs.add(config1);
            }
        }

        // Only the splits entry in event_stats is used, and any other event stat is ignored.
        ArrayList<Map> enabledStats = (ArrayList<Map>)prefs.getObject("event_stats");

        PromptConfig config2 = new PromptConfig();
        for (Map stat : enabledStats) {
            String dataType = MapUtil.getString("data_type", stat);
            if (dataType.equalsIgnoreCase("splits")) {
                boolean enabled = MapUtil.getBoolean("enabled", stat);
                if (enabled) {
                    // The first enabled splits entry adds the split config, with offset 1.0 and
                    // flag 128, and the loop stops there.
                    config2.setType(2);
                    config2.setOffset(1.0);
                    config2.setSelected(128);
                    configs.add(config2);
                    break;
                }
            }
        }

        // When neither config is built the engine is not called, so it keeps its earlier prompt
        // settings.
        if (!configs.isEmpty()) {
            if ((engine instanceof WorkoutEngine)) {
                WorkoutEngine easyWorkoutEngine = (WorkoutEngine) engine;
                easyWorkoutEngine.SetUserPromptConfig(configs);
            }
        }
    }

    // Build statsFlags using enabledStats list.
    private int buildStatsFlags(ArrayList<Map> enabledStats) {
        // ORs one bit into the result for each enabled stat, and unknown data types add nothing.
        // For a run, total_time, total_distance and current_pace_speed give 1|2|8 = 11; for a bike
        // the pace bit becomes 0x400, which gives 1027. current_zone is skipped for calibration
        // workouts.
        int statsFlags = 0;
        for (Map stat : enabledStats) {
            boolean enabled = MapUtil.getBoolean("enabled", stat);
            if (!enabled) continue;

            String dataType = MapUtil.getString("data_type", stat);
            if (dataType.equalsIgnoreCase("total_time")) {
                statsFlags |= 1;
            } else if (dataType.equalsIgnoreCase("total_distance")) {
                statsFlags |= 2;
            } else if (dataType.equalsIgnoreCase("current_heart_rate")) {
                statsFlags |= 4;
            } else if (dataType.equalsIgnoreCase("current_pace_speed")) {
                if (isBikeWorkout()) {
                    statsFlags |= 0x400;
                } else {
                    statsFlags |= 8;
                }
            } else if (dataType.equalsIgnoreCase("avg_pace_speed")) {
                if (isBikeWorkout()) {
                    statsFlags |= 0x200;
                } else {
                    statsFlags |= 0x100;
                }
            } else if (dataType.equalsIgnoreCase("current_zone")) {
                if (!workoutData.isCalibration()) {
                    statsFlags |= 0x10;
                }
            } else if (dataType.equalsIgnoreCase("target_zone")) {
                statsFlags |= 0x20;
            } else if (dataType.equalsIgnoreCase("total_calories")) {
                statsFlags |= 0x40;
            }
        }
        return statsFlags;
    }

    // passes an exercise result to the exercise engine
    public void setExerciseResult(String type, int index, double value) {
        // Only an exercise engine accepts results; for other engines the call does nothing.
        if (engine instanceof ExerciseWorkoutEngine) {
            ((ExerciseWorkoutEngine) engine).SetResult(type, index, value);
        }

    }

    /**
     * Runs after finishWorkout, on a new initWorkout while a session is active, and as cleanup.
     * Steps depend on whether the session ended normally, and the IDLE guard makes repeat calls
     * harmless.
     */
    private void reset() {
        // we could come here multiple times...
        // guard against that
        if (PlayerState.WORKOUT_IDLE == state) {
            return;
        }

        if (null != engine) {
            // an unfinished session's engine may still be running its timer
            if (null != logger) {
                engine.Stop();
            }
            engine.release();
            engine = null;
        }

        // a session that was not finished still has tracking, its log and its timer running
        if (null != logger) {
            // The same unfinished-session case: tracking, the session log and the timer are all
            // still active and are shut down here.
            if (null != locationTracker) {
                locationTracker.stopTracking();
            }
            logService.endSession();
            stopTimer();
        }

        // the call-state listener is unregistered here for every session, finished or not
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Passing LISTEN_NONE removes the call-state listener, so a call after reset cannot pause
        // or resume anything.
        if (null != tm) {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        locationTracker = null;

        logger = null;
        activityTracker = null;
        exerciseTracker = null;
        playerObserver = null;

        // The audio settings receiver registered in initWorkout is removed for every session.
        unregisterAudioSettingsReceiver();

        ltHeartRate = 0;

        sessionId = null;
        workoutData = null;
        coachId = null;

        resultData = null;

        // Broadcast last, after every field is cleared, so receivers see IDLE only once the
        // manager can take a new initWorkout.
        setState(PlayerState.WORKOUT_IDLE);
    }

    // intentionally empty
    private void doNothing() {
    }

    // endregion
}
