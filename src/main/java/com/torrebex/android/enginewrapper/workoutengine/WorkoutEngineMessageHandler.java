/*
 * Turns workout-engine messages into observer callbacks on the thread whose Looper this Handler is
 * bound to. Each message's what field selects a WorkoutEvent and its obj carries a Bundle. Metric
 * events read one double from the Bundle, store it as the latest value in a map shared with the
 * creator, and forward it to the observer. Single events are decoded further into a heart-rate
 * average with optional audio prompts, or into pause and resume calls. Prompt, result, block and
 * exercise events forward the Bundle or a prompt list without storing anything.
 */
package com.torrebex.android.enginewrapper.workoutengine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.SingleEventCalculationType;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.SingleEventEngineState;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.SingleEventMetricType;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.SingleEventType;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.WorkoutEvent;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.WorkoutPlayerObserver;
import com.torrebex.android.pear.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Package-private, so only code in this package can create it and pass in the observer and value
 * map.
 */
class WorkoutEngineMessageHandler extends Handler {

	/**
	 * Held weakly so that a pending message does not keep the observer alive; handleMessage checks
	 * it before any work.
	 */
	private WeakReference<WorkoutPlayerObserver> observerRef;
	/**
	 * The creator owns this map; the handler only writes into it, one entry per metric event, for
	 * the creator to read back later.
	 */
	private WeakReference<HashMap<WorkoutEvent, Double>> eventValuesRef;

	WorkoutEngineMessageHandler(WorkoutPlayerObserver observer,
			HashMap<WorkoutEvent, Double> eventValues) {
		// The no-argument Handler constructor binds to the calling thread's Looper, so the
		// constructor must run on a thread that has one, and every message is handled there.
		super();
		this.observerRef = new WeakReference<WorkoutPlayerObserver>(observer);
		this.eventValuesRef = new WeakReference<HashMap<WorkoutEvent, Double>>(
				eventValues);
	}

	/**
	 * Sends every debug line under one fixed tag so the handler's output can be filtered together.
	 */
	private static void log(String message) {
		Logger.d("WorkoutEngineMessageHandler", message);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		log("handleMessage msg:" + msg.what);
		// Every branch that reads values expects obj to be a Bundle whose keys match its event.
		Bundle data = (Bundle) msg.obj;

		// Once the observer is collected, the message is dropped without logging its value or
		// updating the map.
		if (observerRef.get() == null) {
			// nothing to do if no owner
			return;
		}

		// msg.what is matched against each event's type code in turn, and the first match wins. A
		// code that matches no branch is ignored silently.
		if (msg.what == WorkoutEvent.WORKOUT_EVENT_CALORIES.getType()) {
			// Bundle.getDouble returns 0.0 when the key is absent, so a missing value is reported
			// as zero.
			double calories = data.getDouble("CALORIES");
			log("handleMessage WORKOUT_EVENT_CALORIES value: " + calories);
			// put replaces the earlier entry, so the map keeps only the newest value. For example,
			// calories of 120.5 and then 130 leave 130 in the map.
			eventValuesRef.get().put(WorkoutEvent.WORKOUT_EVENT_CALORIES,
					calories);
			observerRef.get().handlePlayerEvent(msg.what, calories);

		} else if (msg.what == WorkoutEvent.WORKOUT_EVENT_DISTANCE.getType()) {
			double distance = data.getDouble("DISTANCE");
			log("handleMessage WORKOUT_EVENT_DISTANCE value: " + distance);
			eventValuesRef.get().put(WorkoutEvent.WORKOUT_EVENT_DISTANCE,
					distance);
			observerRef.get().handlePlayerEvent(msg.what, distance);

		} else if (msg.what == WorkoutEvent.WORKOUT_EVENT_TIME.getType()) {
			double time = data.getDouble("TIME");
			log("handleMessage WORKOUT_EVENT_TIME value: " + time);
			eventValuesRef.get().put(WorkoutEvent.WORKOUT_EVENT_TIME, time);
			observerRef.get().handlePlayerEvent(msg.what, time);

		} else if (msg.what == WorkoutEvent.WORKOUT_EVENT_CURRENT_PACE
				.getType()) {
			double pace = data.getDouble("CURRENT_PACE");
			log("handleMessage WORKOUT_EVENT_PACE value: " + pace);
			eventValuesRef.get().put(WorkoutEvent.WORKOUT_EVENT_CURRENT_PACE,
					pace);
			observerRef.get().handlePlayerEvent(msg.what, pace);

		} else if (msg.what == WorkoutEvent.WORKOUT_EVENT_CURRENT_ZONE
				.getType()) {
			// Zone ids arrive as doubles and are passed on unchanged, so the observer receives,
			// for example, 3.0 for zone 3.
			double zoneId = data.getDouble("CURRENT_ZONE");
			log("handleMessage WORKOUT_EVENT_CURRENT_ZONE value: " + zoneId);
			eventValuesRef.get().put(WorkoutEvent.WORKOUT_EVENT_CURRENT_ZONE,
					zoneId);
			observerRef.get().handlePlayerEvent(msg.what, zoneId);

		} else if (msg.what == WorkoutEvent.WORKOUT_EVENT_TARGET_ZONE.getType()) {
			double zoneId = data.getDouble("TARGET_ZONE");
			log("handleMessage WORKOUT_EVENT_TARGET_ZONE value: " + zoneId);
			eventValuesRef.get().put(WorkoutEvent.WORKOUT_EVENT_TARGET_ZONE,
					zoneId);
			observerRef.get().handlePlayerEvent(msg.what, zoneId);

		} else if (msg.what == WorkoutEvent.WORKOUT_EVENT_HR_BPM.getType()) {
			double bpm = data.getDouble("HR_BPM");
			log("handleMessage WORKOUT_EVENT_HR_BPM value: " + bpm);
			eventValuesRef.get().put(WorkoutEvent.WORKOUT_EVENT_HR_BPM, bpm);
			observerRef.get().handlePlayerEvent(msg.what, bpm);

		} else if (msg.what == WorkoutEvent.WORKOUT_EVENT_AVG_PACE.getType()) {
			// The explicit default of 0 gives the same result as the one-argument getDouble used
			// in the branches above.
			double avgPace = data.getDouble("AVG_PACE", 0);
			Logger.d("WorkoutEngineMessageHandler",
					"handleMessage WORKOUT_EVENT_AVG_PACE value: " + avgPace);
			eventValuesRef.get().put(WorkoutEvent.WORKOUT_EVENT_AVG_PACE,
					avgPace);
			observerRef.get().handlePlayerEvent(msg.what, avgPace);

		} else if (msg.what == WorkoutEvent.WORKOUT_EVENT_CURRENT_SPEED
				.getType()) {
			double currentSpeed = data.getDouble("CURRENT_SPEED", 0);
			Logger.d("WorkoutEngineMessageHandler",
					"handleMessage WORKOUT_EVENT_CURRENT_SPEED value: "
							+ currentSpeed);
			eventValuesRef.get().put(
					WorkoutEvent.WORKOUT_EVENT_CURRENT_SPEED, currentSpeed);
			observerRef.get().handlePlayerEvent(msg.what, currentSpeed);

		} else if (msg.what == WorkoutEvent.WORKOUT_EVENT_AVG_SPEED.getType()) {
			double avgSpeed = data.getDouble("AVG_SPEED", 0);
			Logger.d("WorkoutEngineMessageHandler",
					"handleMessage WORKOUT_EVENT_AVG_SPEED value: " + avgSpeed);
			eventValuesRef.get().put(WorkoutEvent.WORKOUT_EVENT_AVG_SPEED,
					avgSpeed);
			observerRef.get().handlePlayerEvent(msg.what, avgSpeed);

		} else if (msg.what == WorkoutEvent.WORKOUT_EVENT_HR_AVG_OVER_PERIOD
				.getType()) {
			double avgHR = data.getDouble("AVG_HR_OVER_PERIOD", 0);
			log("handleMessage WORKOUT_AVG_HR_OVER_PERIOD_KEY value: " + avgHR);
			eventValuesRef.get().put(WorkoutEvent.WORKOUT_EVENT_HR_AVG_OVER_PERIOD,
					avgHR);
			observerRef.get().handlePlayerEvent(msg.what, avgHR);

		} else if (msg.what == WorkoutEvent.WORKOUT_SINGLE_EVENT.getType()) {
			// Single events are decoded in stages: the event type first, then the metric in val1,
			// then the calculation in val2. Any other combination is ignored.
			int eventType = data.getInt("SINGLE_EVENT_TYPE");
			log("handleMessage WORKOUT_SINGLE_EVENT_TYPE_KEY type: "
					+ eventType);
			if (eventType == SingleEventType.WE_SINGLE_EVENT_MEASUREMENT
					.getType()) {
				int val1 = data.getInt("val1");
				log("handleMessage WORKOUT_SINGLE_EVENT_VAL1_KEY metric: "
						+ val1);
				if (val1 == SingleEventMetricType.WE_METRIC_HEARTRATE.getType()) {
					int val2 = data.getInt("val2");
					log("handleMessage WORKOUT_SINGLE_EVENT_VAL2_KEY calc: "
							+ val2);
					if (val2 == SingleEventCalculationType.WE_MEAS_AVG.getType()) {
						// The heart-rate average is reported under the HR_AVG_OVER_PERIOD code
						// instead of the single-event code, and unlike the branch at 130 it is not
						// stored in the map.
						double avgHrOverPeriod = data
								.getDouble("SINGLE_EVENT_VALUE");
						observerRef
								.get()
								.handlePlayerEvent(
										WorkoutEvent.WORKOUT_EVENT_HR_AVG_OVER_PERIOD
												.getType(), avgHrOverPeriod);
						// Prompts go to the observer as a second, separate event, and only when
						// the array is present and not empty.
						String[] audioPrompts = data.getStringArray("audio");
						if (audioPrompts != null) {
							ArrayList<String> prompts = new ArrayList<String>();
							Collections
									.addAll(prompts, audioPrompts);
							if (!prompts.isEmpty()) {
								observerRef
										.get()
										.handlePlayerEvent(
												WorkoutEvent.WORKOUT_AUDIO_PROMPT
														.getType(), prompts);
							}
						}
					}
				}
			} else if (eventType == SingleEventType.WE_SINGLE_EVENT_ENGINE_STATE
					.getType()) {
				// engine state event: pause, resume
				Double state = data.getDouble("SINGLE_EVENT_VALUE");
				// Only the first prompt is used, and audio stays null when the array is missing or
				// empty.
				String audio = null;
				String[] audioPrompts = data.getStringArray("audio");
				if (audioPrompts != null && audioPrompts.length > 0) {
					audio = audioPrompts[0];
				}

				Logger.v("WorkoutEngineMessageHandler",
						"handleMessage WE_SINGLE_EVENT_ENGINE_STATE state: "
								+ state.intValue());

				// The state is truncated to int before comparison, so 2.7 is treated as 2. The two
				// tests are independent, and a state matching neither is ignored. The observer is
				// checked again before each call.
				if (state.intValue() == SingleEventEngineState.WE_STATE_PAUSED
						.getState() && observerRef.get() != null) {
					observerRef.get().handlePause(audio);
				}
				if (state.intValue() == SingleEventEngineState.WE_STATE_STARTED
						.getState() && observerRef.get() != null) {
					observerRef.get().handleResume(audio);
				}

			}

		} else if (msg.what == WorkoutEvent.WORKOUT_AUDIO_PROMPT.getType()) {
			// The prompt type is only logged and is not passed to the observer.
			int type = data.getInt("AUDIO_PROMPTS_TYPE");
			// Unlike the single-event path, the list is forwarded even when the array is empty.
			// Nothing is sent when the array is absent.
			String[] bundleList = data.getStringArray("AUDIO_PROMPT_URL");
			if (bundleList != null) {
				ArrayList<String> prompts = new ArrayList<String>();
				for (String prompt : bundleList) {
					log("handleMessage WORKOUT_AUDIO_PROMPT_KEY type: " + type
							+ " value: " + prompt);
					prompts.add(prompt);
				}
				observerRef.get()
						.handlePlayerEvent(msg.what, prompts);
			}
		} else if (msg.what == WorkoutEvent.WORKOUT_RESULT.getType()) {
			log("handleMessage WORKOUT_RESULT");
			// The whole Bundle goes to the observer, which must know the keys for this event.
			observerRef.get().handlePlayerEvent(msg.what, data);

		} else if (msg.what == WorkoutEvent.WORKOUT_GPS_LOST.getType()) {
			log("handleMessage WORKOUT_GPS_LOST");
			// Lost and found events read nothing from the Bundle, so 0.0 is sent as the value.
			observerRef.get().handlePlayerEvent(msg.what, 0.0);

		} else if (msg.what == WorkoutEvent.WORKOUT_HRM_LOST.getType()) {
			log("handleMessage WORKOUT_HRM_LOST");
			observerRef.get().handlePlayerEvent(msg.what, 0.0);

		} else if (msg.what == WorkoutEvent.WORKOUT_HRM_FOUND.getType()) {
			log("handleMessage WORKOUT_HRM_FOUND");
			observerRef.get().handlePlayerEvent(msg.what, 0.0);

		} else if (msg.what == WorkoutEvent.WORKOUT_BLOCK_TRANSITION_EVENT
				.getType()) {
			log("handleMessage WORKOUT_BLOCK_TRANSITION_EVENT");
			// Block and exercise events forward the raw Bundle in the same way as the result
			// event, and the observer unpacks it.
			observerRef.get().handlePlayerEvent(msg.what, data);
		} else if (msg.what == WorkoutEvent.WORKOUT_BLOCK_PROGRESS_EVENT.getType()) {
			log("handleMessage WORKOUT_BLOCK_PROGRESS_EVENT");
			observerRef.get().handlePlayerEvent(msg.what, data);
		} else if (msg.what == WorkoutEvent.WORKOUT_BLOCK_COMPLETE_EVENT.getType()) {
			log("handleMessage WORKOUT_BLOCK_COMPLETE_EVENT");
			observerRef.get().handlePlayerEvent(msg.what, data);
		} else if (msg.what == WorkoutEvent.WORKOUT_EXERCISE_PROGRESS_EVENT
				.getType()) {
			log("handleMessage WORKOUT_EXERCISE_INFO_EVENT");
			observerRef.get().handlePlayerEvent(msg.what, data);
		} else if (msg.what == WorkoutEvent.WORKOUT_EXERCISE_UPDATE_EVENT
				.getType()) {
			log("handleMessage WORKOUT_EXERCISE_RESULT_EVENT");
			observerRef.get().handlePlayerEvent(msg.what, data);
		}
	}
}
