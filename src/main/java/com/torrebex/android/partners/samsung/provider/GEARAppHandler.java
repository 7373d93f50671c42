/*
 * Parses JSON messages arriving from the watch app and answers or forwards them, using the send
 * helpers and context inherited from GEARHandler. handleData reads the "type" field and dispatches
 * to one of several jobs: replying with the account activity class, sending a workout state
 * snapshot, changing the music stream volume, passing workout commands and throttled heart-rate
 * readings to the registered GEARAppHandlerInterface, or routing log, analytics and
 * file-transfer-start notices. The snapshot comes from sendWorkoutState, which calls
 * sendWorkoutData; that call sends its own workoutData message and also returns the same map for
 * embedding. Command and heart-rate messages are delivered through the interface set by
 * setAppInterface, so it needs setting before they arrive.
 */
package com.torrebex.android.partners.samsung.provider;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.workout.WorkoutSessionManager;
import com.torrebex.android.model.UserProfile;
import com.torrebex.android.pear.util.HeartRateData;
import com.torrebex.android.sensors.InputData;
import com.torrebex.android.system.analytics.Analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GEARAppHandler extends GEARHandler
{
    /**
     * Wire names for message types and payload keys, used both to match the incoming "type" in
     * handleData and as keys in outgoing messages such as workoutInitiated, isWorkoutInProgress
     * and volumeLevel.
     */
    public static class MESSAGE_TYPE {
        static String log = "log";
        static String activityClass = "activityClass";
        static String workoutInitiated = "workoutInitiated";
        static String isWorkoutInProgress = "isWorkoutInProgress";
        static String heartRateData = "heartRateData";
        static String volumeUp = "volumeUp";
        static String volumeDown = "volumeDown";
        static String volumeLevel = "volumeLevel";
        static String workoutControl = "workoutControl";
        static String play = "play";
        static String stop = "stop";
        static String pause = "pause";
        static String resume = "resume";
        static String playOnDemandPrompts = "playOnDemandPrompts";

        public static String appEvent = "AppEvent";    // S2 App Events
        public static String appProperty = "AppProperty"; // S2 App Properties
        public static String fileTransferStartOK = "fileTransferStartOK";
        public static String workoutState = "workoutState";
        public static String workoutData = "workoutData";
        public static String time = "time";
        public static String distance = "distance";
        public static String calories = "calories";
        public static String distanceUnit = "distanceUnit";
        public static String pace = "pace";
        public static String speed = "speed";
        public static String heartRate = "heartRate";
        public static String targetZone = "targetZone";
        public static String currentZone = "currentZone";
        public static String workoutActivity = "workoutActivity";
    }

    /**
     * Receiver for the events handleData extracts: heart-rate samples that pass the throttle, and
     * workout commands translated into InputData commands.
     */
    interface GEARAppHandlerInterface {
        void onHRUpdate(HeartRateData data);
        public void onCommandUpdate(InputData data);
    }

    private GEARAppHandlerInterface appInterface;
    private GEARHandler.FileTransferInterface transferInterface;
    /**
     * Whole seconds since the epoch of the last forwarded non-negative heart-rate reading; it
     * starts at construction time, so a valid reading in that same second is not forwarded.
     */
    private Long lastHeartRateTime = System.currentTimeMillis() / 1000;

    /**
     * Last raw value from a heartRateData message, stored whether or not it was forwarded,
     * negative values included.
     */
    private int heartRate;
    int getHeartRate() { return heartRate; }

    /**
     * Maps engine events to the keys used in the workoutData payload; sendWorkoutData skips any
     * event not listed here, and the unmodifiable wrapper keeps the shared static table fixed.
     */
    private static final Map<WorkoutEngineInterface.WorkoutEvent, String> eventKeys;
    static {
        Map<WorkoutEngineInterface.WorkoutEvent, String> aMap = new HashMap<WorkoutEngineInterface.WorkoutEvent, String>();
        aMap.put(WorkoutEngineInterface.WorkoutEvent.WORKOUT_EVENT_TIME, MESSAGE_TYPE.time);

        aMap.put(WorkoutEngineInterface.WorkoutEvent.WORKOUT_EVENT_DISTANCE, MESSAGE_TYPE.distance);
        aMap.put(WorkoutEngineInterface.WorkoutEvent.WORKOUT_EVENT_CALORIES, MESSAGE_TYPE.calories);
        aMap.put(WorkoutEngineInterface.WorkoutEvent.WORKOUT_EVENT_CURRENT_PACE, MESSAGE_TYPE.pace);
        aMap.put(WorkoutEngineInterface.WorkoutEvent.WORKOUT_EVENT_AVG_SPEED, MESSAGE_TYPE.speed);
        aMap.put(WorkoutEngineInterface.WorkoutEvent.WORKOUT_EVENT_HR_BPM, MESSAGE_TYPE.heartRate);
        aMap.put(WorkoutEngineInterface.WorkoutEvent.WORKOUT_EVENT_TARGET_ZONE, MESSAGE_TYPE.targetZone);
        aMap.put(WorkoutEngineInterface.WorkoutEvent.WORKOUT_EVENT_CURRENT_ZONE, MESSAGE_TYPE.currentZone);
        eventKeys = Collections.unmodifiableMap(aMap);
    }

    GEARAppHandler(Context context, GEARServiceHandler serviceHandler, GEARHandlerInterface listener)
    {
        super(context, serviceHandler, listener);
    }

    @Override
    String getTag() {
        return "GEARAppHandler";
    }

    void setAppInterface(GEARAppHandlerInterface inf)
    {
        appInterface = inf;
    }

    @Override
    void handleData(byte[] data)
    {
        // Data inc data type
        String message = new String(data);

        Log.v(getTag(), "Data received " + message);

        try {
            JSONObject jsonObject = new JSONObject(message);
            // getString throws when "type" is missing, so such a message ends in the outer catch
            // without any reply.
            String type = jsonObject.getString("type");
            Log.v(getTag(), "type: " + type);
            if (type.equals(MESSAGE_TYPE.activityClass)) {
                String value;
                try
                {
                    Log.e(getTag(), "accessing acct mgr");
                    // Any failure while reading the account, including a missing account object,
                    // falls back to "0", so the watch still gets a reply.
                    value = AccountManager.getInstance().getAccount().getString("activity_class");
                } catch(Exception e)
                {
                    Log.e(getTag(), "account manager does not exist from face watch");
                    value = "0";
                }
                // Reply shape: {"type":"activityClass","activityValue":value}.
                sendKeyValue(MESSAGE_TYPE.activityClass, "activityValue", value);
            } else if (type.equals(MESSAGE_TYPE.workoutInitiated)) {
                // A watch announcing a workout start receives the full state snapshot, or
                // isWorkoutInProgress "0" when nothing is playing or paused.
                sendWorkoutState(getContext());
            } else if (type.equals(MESSAGE_TYPE.volumeUp)) {
                AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                // The music stream moves one step with the system volume UI shown, then the new
                // percentage is reported back so the watch shows the same level; without an audio
                // service nothing is changed or sent.
                if (am != null) {
                    am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    sendVolumeLevel(getContext());
                }
            } else if (type.equals(MESSAGE_TYPE.volumeDown)) {
                AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (am != null) {
                    am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    sendVolumeLevel(getContext());
                }
            } else if (type.equals(MESSAGE_TYPE.workoutControl)) {
                String key = jsonObject.getString("workoutCommand");
                if (key == null) {
                    Log.e(getTag(), "workoutCommand is null");
                    return;
                }
                // play is accepted but triggers nothing; stop, pause and resume are compared
                // case-sensitively, while playOnDemandPrompts ignores case.
                if(MESSAGE_TYPE.play.equals(key))
                {
                    // nothing to do for play
                }
                else if (MESSAGE_TYPE.stop.equals(key)) {
                    appInterface.onCommandUpdate(new InputData(InputData.InputCommand.Stop));
                } else if (MESSAGE_TYPE.pause.equals(key)) {
                    appInterface.onCommandUpdate(new InputData(InputData.InputCommand.Pause));
                } else if (MESSAGE_TYPE.resume.equals(key)) {
                    appInterface.onCommandUpdate(new InputData(InputData.InputCommand.Resume));
                } else if (MESSAGE_TYPE.playOnDemandPrompts.equalsIgnoreCase(key)) {
                    appInterface.onCommandUpdate(new InputData(InputData.InputCommand.OnDemand));
                } else {
                    Log.e(getTag(), "wrong GEAR command: " + key);
                }
            } else if (type.equals(MESSAGE_TYPE.heartRateData)) {
                JSONObject value = jsonObject.getJSONObject("data");
                // The watch sends the rate as a string; a non-numeric value throws
                // NumberFormatException, which the outer catch also handles.
                int hr = Integer.parseInt(value.getString("heartRate"));
                HeartRateData hrData = null;
                Long currentTime = System.currentTimeMillis() / 1000;
                // A valid reading is forwarded at most once per clock second: with last=100, a
                // reading at second 100 is dropped and one at 101 is forwarded, setting last to
                // 101.
                if(hr >= 0 && currentTime >= lastHeartRateTime + 1) {
                    hrData = new HeartRateData(hr, null);
                    lastHeartRateTime = currentTime;
                }
                // A negative reading is reported as 0 bpm once two seconds have passed since the
                // last forwarded valid reading; it leaves lastHeartRateTime unchanged, so each
                // later negative reading keeps producing 0.
                if(hr < 0 && currentTime >= lastHeartRateTime + 2)
                    hrData = new HeartRateData(0, null);
                if (appInterface != null && hrData != null) {
                    appInterface.onHRUpdate(hrData);
                }
                heartRate = hr;

            } else if (type.equals(MESSAGE_TYPE.log)) {
                try
                {
                    // A missing "msg" makes getString throw, which the catch just below handles.
                    String msg = jsonObject.getString("msg");
                    Log.w("S2", msg);
                }
                catch(Exception e)
                {
                    Log.e(getTag(), "log with no message");
                }
            } else if (type.equals(MESSAGE_TYPE.appEvent)){
                try {
                    String msg = jsonObject.getString("msg");
                    Log.w("S2 Event", msg);
                    // The message text itself becomes the analytics event name.
                    Analytics.logEvent(msg);
                } catch(Exception e)
                {
                    Log.e(getTag(), "log with no message");
                }
            } else if (type.equals(MESSAGE_TYPE.appProperty)){
                try {
                    String key = jsonObject.getString("key");
                    String value = jsonObject.getString("value");
                    // The same pair is recorded both as an analytics property and as a user
                    // property.
                    Analytics.setProperty(key, (Object) value);
                    Analytics.setUserProperty(key, value);
                } catch(Exception e)
                {
                    Log.e(getTag(), "wrong S2 key");
                }
            } else if(type.equalsIgnoreCase(MESSAGE_TYPE.fileTransferStartOK))
            {
                // Tells the transfer callback, when one is set, that the watch accepted a file
                // transfer; this type is matched ignoring case, unlike the branches above.
                if(transferInterface != null)
                    transferInterface.onStartTransfer();
            } else {
                Log.w(getTag(), "Unexpected GEAR message Type: " + type);
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one flat workoutInitiated message. While a workout is playing or paused it carries
     * isWorkoutInProgress "1", the state string from GearMessageTranslator, the volume percent and
     * the metrics map under "data"; otherwise it carries only isWorkoutInProgress "0".
     * sendWorkoutData queues its own workoutData message before this one.
     */
    void sendWorkoutState(Context context)
    {
        Map<String, Object> wsData;

        if(WorkoutSessionManager.getState() == WorkoutSessionManager.PlayerState.WORKOUT_PLAYING
                || WorkoutSessionManager.getState() == WorkoutSessionManager.PlayerState.WORKOUT_PAUSED) {
            wsData = new HashMap<String, Object>();

            wsData.put(MESSAGE_TYPE.isWorkoutInProgress, "1");

            WorkoutSessionManager.PlayerState state = WorkoutSessionManager.getState();
            String stateString = GearMessageTranslator.playbackStates.get(state);
            wsData.put(MESSAGE_TYPE.workoutState, stateString);
            wsData.put(MESSAGE_TYPE.volumeLevel, Integer.toString (getVolumePercent (context)));

            Map<String, Object> map = sendWorkoutData();

            // sendFlat does not convert nested values, so this map is handed to JSONObject.put
            // unchanged.
            wsData.put("data", map);


            sendFlat(MESSAGE_TYPE.workoutInitiated, wsData);
        }
        else
        {
            sendKeyValue(MESSAGE_TYPE.workoutInitiated, MESSAGE_TYPE.isWorkoutInProgress, "0");
        }
    }

    /**
     * Returns the music stream volume as a whole percentage of its maximum, rounded down by
     * integer division: level 7 of max 15 gives 700/15 = 46. A zero maximum returns the raw level,
     * and a missing audio service returns 0.
     */
    private int getVolumePercent(Context context)
    {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(am != null)
        {
            int volumeLevel = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            int volumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            return volumeMax > 0 ? (volumeLevel * 100 / volumeMax) : volumeLevel;
        }
        else
            return 0;
    }

    private void sendVolumeLevel(Context context)
    {
        sendKeyValue(MESSAGE_TYPE.volumeLevel, "level", String.valueOf(getVolumePercent(context)));
    }

    /**
     * Builds the metrics map, sends it as workoutData and returns it for embedding. Every value is
     * a string: distanceUnit is "km" or "mile"; workoutActivity is "2" for a coached workout,
     * otherwise "1" for bike, otherwise "0". Each engine event that has both a latest value and a
     * key in eventKeys adds its Double as text, so a distance of 2.5 becomes "2.5".
     */
    private Map<String, Object> sendWorkoutData()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        UserProfile account = AccountManager.getInstance().getAccount();

        String distanceMeasure = (account.isMetric()) ? "km" : "mile";
        map.put(MESSAGE_TYPE.distanceUnit, distanceMeasure);
        String workoutType = WorkoutSessionManager.getInstance().isCoachedWorkout() ? "2" :
                WorkoutSessionManager.getInstance().isBikeWorkout() ? "1" : "0";
        map.put(MESSAGE_TYPE.workoutActivity, workoutType);
        Map<WorkoutEngineInterface.WorkoutEvent, Double> lastData = WorkoutSessionManager.getInstance().getLatestValues();

        for(WorkoutEngineInterface.WorkoutEvent event : WorkoutEngineInterface.WorkoutEvent.values())
        {
            if(lastData.get(event) != null && eventKeys.get(event) != null)
            {
                map.put(eventKeys.get(event), ((Double) lastData.get (event)).toString ());
            }
        }
        sendWithData(MESSAGE_TYPE.workoutData, map);
        return map;
    }

}
