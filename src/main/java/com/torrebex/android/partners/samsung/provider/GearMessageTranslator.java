/*
 * Maps workout player states to the short strings playing, stopped and paused through the
 * unmodifiable playbackStates table. It also packs a device event into a map that describes a
 * workout file transfer, reusing the event's generic fields.
 */
package com.torrebex.android.partners.samsung.provider;

import com.torrebex.android.managers.workout.WorkoutSessionManager;
import com.torrebex.android.sensors.SensorDevice;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GearMessageTranslator {

    static {
        Map<String, String> translation = new HashMap<String, String>();
        translation.put("com.torrebex.android.pear.WorkoutSession.CURRENT_TIME_AVAILABLE", "time");
        translation.put("com.torrebex.android.pear.WorkoutSession.TOTAL_DISTANCE_AVAILABLE", "distance");
        translation.put("com.torrebex.android.pear.WorkoutSession.CURRENT_PACE_AVAILABLE", "pace");
        translation.put("com.torrebex.android.pear.WorkoutSession.TOTAL_CALORIES_AVAILABLE", "calories");
        translation.put("com.torrebex.android.pear.WorkoutSession.CURRENT_HEARTRATE_AVAILABLE", "heartRate");
        translation.put("com.torrebex.android.pear.WorkoutSession.TARGET_ZONE_AVAILABLE", "targetZone");
        translation.put("com.torrebex.android.pear.WorkoutSession.CURRENT_ZONE_AVAILABLE", "currentZone");
        translation.put("com.torrebex.android.pear.WorkoutSession.NEW_BLOCK_AVAILABLE", "newBlock");

        Collections.unmodifiableMap(translation);
    }

    static {
        Map<WorkoutSessionManager.PlayerState, String> translation = new HashMap<WorkoutSessionManager.PlayerState, String>();
        translation.put(WorkoutSessionManager.PlayerState.WORKOUT_PLAYING, "playing");
        translation.put(WorkoutSessionManager.PlayerState.WORKOUT_ENDED, "stopped");
        translation.put(WorkoutSessionManager.PlayerState.WORKOUT_PAUSED, "paused");

        // Callers get the unmodifiable view, so put or remove on playbackStates throws; states not
        // listed map to null on lookup.
        playbackStates = Collections.unmodifiableMap(translation);
    }

    /**
     * Assigned in the static block above; Java allows a blank static final field to be assigned by
     * simple name before its declaration.
     */
    public static final Map<WorkoutSessionManager.PlayerState,String> playbackStates;

    /**
     * The event's generic fields carry the transfer details: code, title, message, detail and
     * source become slot, workoutId, planSku, workoutTitle and workoutDescription.
     */
    public static Map<String, Object> toTransferMap(SensorDevice.DeviceEvent transfer) {
        Map<String, Object> map = new HashMap<>();
        map.put("slot", transfer.code);
        map.put("workoutId", transfer.title);
        map.put("planSku", transfer.message);
        map.put("workoutTitle", transfer.detail);
        map.put("workoutDescription", transfer.source);
        // This is the current tag count, so calling it after some files have been sent reports how
        // many remain rather than the original total.
        map.put("totalNumberOfFiles", transfer.tags.size());

        return map;
    }
}
