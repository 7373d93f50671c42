/*
 * Wraps a native workout engine reached through JNI, with each public capitalized method logging
 * and then delegating to a private native method of similar name. The constructor creates the
 * native engine, installs heart-rate and distance preprocessors that report back to this object,
 * and builds a message handler that shares the latestWorkoutValues map. External events pass
 * through preprocessing before being queued on the native side. The private handle methods pack
 * engine values into Bundles and post them as Messages to that handler. SetUserZones and
 * SetUserPromptConfig fill the zone and prompt registers before calling the native setHRZones and
 * setUserConfigPrompts, and getZonesForType and getSelectedPromptsForType read those registers
 * back.
 */
package com.torrebex.android.enginewrapper.workoutengine;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.torrebex.android.enginewrapper.eventprocessor.ExtEventPreProcessorFactory;
import com.torrebex.android.enginewrapper.eventprocessor.ExtEventPreProcessorInterface;
import com.torrebex.android.enginewrapper.extevents.EventData;
import com.torrebex.android.enginewrapper.extevents.ExternalEvent;
import com.torrebex.android.enginewrapper.extevents.ExternalEvent.ExternalEventType;
import com.torrebex.android.pear.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import static com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.AudioPromptType.*;
import static com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.WorkoutEvent.*;

public class WorkoutEngine implements ExtEventPreProcessorInterface.ExtEventPreProcessorObserver, WorkoutEngineInterface
{
  /**
   * Tag for log lines relayed from the engine through handleDebugLog, kept apart from TAG, which
   * this wrapper's own LOGV uses.
   */
  private static final String ENGINE_TAG = "NativeWorkoutEngine";
  public static final String TAG = "PEARWorkoutEngineJava";
  /**
   * Stored here only so release can drop it; the handler receives the observer directly in the
   * constructor.
   */
  private WorkoutPlayerObserver mObserver = null;
  private WorkoutEngineMessageHandler mHandler = null;
  /**
   * Zone lists keyed by zone type, 1 for run and 2 for bike, each replaced wholesale by
   * SetUserZones.
   */
  private SparseArray<Vector<Zone>> zonesRegister;
  /**
   * Prompt configurations keyed by type 1 or 2; SetUserPromptConfig stores only entries whose
   * offset is above zero.
   */
  private SparseArray<PromptConfig> promptRegister;
  /**
   * The same map instance is given to mHandler and returned by getLastestWorkoutValues, so
   * whatever the handler stores there is what callers read.
   */
  private HashMap<WorkoutEvent, Double> latestWorkoutValues;
  /**
   * Holds one preprocessor per external event type; the constructor installs only HR and distance,
   * so events of any other type find no entry.
   */
  private HashMap<ExternalEventType, ExtEventPreProcessorInterface> extEventPreProcessor;
  /**
   * Null until Init runs, then refreshed from the native engine on every Init call.
   */
  private Bundle[] dataSourceInfo;
  
  // Workout engine constructor
  public WorkoutEngine (WorkoutPlayerObserver playerObserver)
  {
    // Create the engine
    if (!createWorkoutEngine()) {
      // A failed native creation leaves no usable object, so the constructor throws instead of
      // returning a wrapper with no engine behind it.
      throw new IllegalStateException ("Create workout engine failed");
    }
    LOGV ("onCreate() engine created successfully!");
    mObserver = playerObserver;
    zonesRegister = new SparseArray<Vector<Zone>> ();
    promptRegister = new SparseArray<PromptConfig> ();
    latestWorkoutValues = new HashMap<WorkoutEvent, Double> ();
    extEventPreProcessor = new HashMap<ExternalEventType, ExtEventPreProcessorInterface> ();
    ExtEventPreProcessorInterface extEventPreProcessorInterface;
    // Each preprocessor gets this object as observer, so its monitor-lost and monitor-found
    // notices come back through handlePreprocessorEvent.
    extEventPreProcessorInterface = ExtEventPreProcessorFactory.createPreProcessor (ExternalEventType.EXTERNAL_EVENT_HR);
    extEventPreProcessorInterface.setObserver(this);
    extEventPreProcessor.put(ExternalEventType.EXTERNAL_EVENT_HR, extEventPreProcessorInterface);
    extEventPreProcessorInterface = ExtEventPreProcessorFactory.createPreProcessor (ExternalEventType.EXTERNAL_EVENT_DISTANCE);
    extEventPreProcessorInterface.setObserver(this);
    extEventPreProcessor.put(ExternalEventType.EXTERNAL_EVENT_DISTANCE, extEventPreProcessorInterface);
    // Built after latestWorkoutValues exists, because the handler is given that map.
    mHandler = new WorkoutEngineMessageHandler (playerObserver, latestWorkoutValues);
  }
  
  private static void LOGV (final String message)
  {
    Logger.verbose (TAG, message);
  }
  
  /**
   * This provides access to the user's prompt configuration for a given prompt type
   *
   * @param promptType the prompt type, 1 or 2
   * @return the registered PromptConfig, or null if none is registered for the type
   */

  @SuppressWarnings("unused")
  private PromptConfig getSelectedPromptsForType (int promptType)
  {
    LOGV ("getSelectedPromptsForType() type: " + promptType);
    PromptConfig promptConfig = null;
    // Any type other than 1 or 2 returns null without looking in the register.
    if (promptType == 1 ||
        promptType == 2) {
      // The indexOfKey check means a type that was never configured yields null; the log prints
      // the selected mask as hex.
      if (promptRegister.indexOfKey (promptType) >= 0) {
        promptConfig = promptRegister.get (promptType);
        LOGV ("getSelectedPromptsForType() ret: " + Integer.toHexString(promptConfig.getSelected()));
      }
    }
    return promptConfig;
  }

  /**
   * This provides access to the user's configuration for the given zone type
   *
   * @param zoneType 1 for run or 2 for bike
   * @return An array with the user's zones, or null
   * if the user hasn't setup zones.
   */
  @SuppressWarnings("unused")
  private Zone[] getZonesForType (int zoneType)
  {
    Zone[] retVal = null;
    if (zonesRegister.indexOfKey (zoneType) >= 0) {
      // Copies the register's vector into a fresh array of the same length, for example five run
      // zones give a Zone[5], so resizing the array cannot change the register.
      retVal = new Zone[zonesRegister.get (zoneType).size ()];
      zonesRegister.get (zoneType).toArray (retVal);
    }
    return retVal;
  }

  /**
   * This passes the prompt locations and the prompt's type to the message handler.
   *
   * @param audioPromptType use AUDIO_PROMPT_TYPE_PERIODIC, AUDIO_PROMPT_TYPE_DISTANCE,
   *          AUDIO_PROMPT_TYPE_INFO or AUDIO_PROMPT_TYPE_COACH
   * @param src An array of strings with the local location of the prompts
   */
  @SuppressWarnings("unused")
  private void handleAudioPrompt (int audioPromptType, String src[])
  {
    // After release sets mHandler to null, prompts are dropped silently.
    if (mHandler == null) {
      return;
    }

    // src must be non-null, since its length is read before the type check.
    LOGV ("handleAudioPrompt() audioPromptType: " + audioPromptType + " size: " + src.length);
    
    // Prompt types outside these four are ignored and no message is posted.
    if (audioPromptType == AUDIO_PROMPT_TYPE_PERIODIC.getType() ||
        audioPromptType == AUDIO_PROMPT_TYPE_DISTANCE.getType () ||
        audioPromptType == AUDIO_PROMPT_TYPE_INFO.getType () ||
        audioPromptType == AUDIO_PROMPT_TYPE_COACH.getType ()) {
      Bundle args = new Bundle ();
      args.putStringArray ("AUDIO_PROMPT_URL", src);
      args.putInt ("AUDIO_PROMPTS_TYPE", audioPromptType);
      // The Bundle travels as the message's obj, not as its data Bundle, so the handler must read
      // it from obj.
      Message m = mHandler.obtainMessage (WORKOUT_AUDIO_PROMPT.getType(), args);
      m.setTarget (mHandler);
      m.sendToTarget ();
    }
  }

  /**
   * Always reports that no audio is playing.
   */
  @SuppressWarnings("unused")
  private boolean isAudioPlaying ()
  {
    return false;
  }
  
  /**
   * This is the event in the engine is entering a new block of the workout.
   * This includes updates throughout the block as well.
   *
   * @param info Bundle with the block event values.
   */
  private void handleBlockEvent(Bundle info) {
    // Keys are the decimal strings produced by BlockEventKey.toKey, from "0" to "10"; any missing
    // key reads as 0.
    double blockEventValue = info.getDouble (BlockEventKey.BLOCK_EVENT_VALUE.toKey(), 0.0);
    int blockExitId = info.getInt (BlockEventKey.BLOCK_EVENT_EXIT_ID.toKey(), 0);
    int blockEventType = info.getInt (BlockEventKey.BLOCK_EVENT_TYPE.toKey(), 0);
    int blockEventBlockId = info.getInt (BlockEventKey.BLOCK_EVENT_ID.toKey(), 0);
    double blockEventBlockProgress = info.getDouble (BlockEventKey.BLOCK_EVENT_PROGRESS.toKey(), 0.0);
    double blockEventBlockTim = info.getDouble (BlockEventKey.BLOCK_EVENT_TIME.toKey(), 0.0);
    double blockEventBlockDistance = info.getDouble (BlockEventKey.BLOCK_EVENT_DISTANCE.toKey(), 0.0);
    double blockEventTargetPace = 0;
    double blockEventCurrentPace = 0;
    int blockEventTargetPaceZone = 0;
    int blockEventCurrentPaceZone = 0;
    
    Bundle b = new Bundle ();
    // The progress type is only a default; if the block type matches none of the branches the
    // bundle stays empty and nothing is sent.
    int workoutEventType = WORKOUT_BLOCK_PROGRESS_EVENT.getType();
    // create the data bundle here
    if (blockEventType == WorkoutBlockEventType.BLOCK_EVENT_TRANSITION.getType()) {
      workoutEventType = WORKOUT_BLOCK_TRANSITION_EVENT.getType();
      b.putInt ("block_id", blockEventBlockId);
    }
    else if (blockEventType == WorkoutBlockEventType.BLOCK_EVENT_INFO.getType()) {
      workoutEventType = WORKOUT_BLOCK_PROGRESS_EVENT.getType();
      b.putInt ("block_id", blockEventBlockId);
      b.putDouble ("block_progress", blockEventBlockProgress);
      b.putDouble ("block_time", blockEventBlockTim);
      b.putDouble ("block_distance", blockEventBlockDistance);
      b.putDouble ("block_value", blockEventValue);
      // extract block event values from bundle and send them
      blockEventTargetPace = info.getDouble (BlockEventKey.BLOCK_EVENT_TARGET_PACE.toKey(), 0.0);
      blockEventCurrentPace = info.getDouble (BlockEventKey.BLOCK_EVENT_CURRENT_PACE.toKey(), 0.0);
      blockEventTargetPaceZone = info.getInt (BlockEventKey.BLOCK_EVENT_TARGET_PACE_ZONE.toKey(), 0);
      blockEventCurrentPaceZone = info.getInt (BlockEventKey.BLOCK_EVENT_CURRENT_PACE_ZONE.toKey(), 0);
      b.putDouble ("target_pace", blockEventTargetPace);
      b.putDouble ("current_pace", blockEventCurrentPace);
      b.putInt ("target_pace_zone", blockEventTargetPaceZone);
      // Receivers must read the current zone under this exact key string.
      b.putInt ("currents_pace_zone", blockEventCurrentPaceZone);
    }
    else if (blockEventType == WorkoutBlockEventType.BLOCK_EVENT_COMPLETE.getType()) {
      workoutEventType = WORKOUT_BLOCK_COMPLETE_EVENT.getType();
      b.putInt ("block_id", blockEventBlockId);
      b.putDouble ("block_time", blockEventBlockTim);
      b.putDouble ("block_distance", blockEventBlockDistance);
      b.putDouble ("block_value", blockEventValue);
      b.putInt ("block_exit_id", blockExitId);
    }
    
    // An empty bundle marks an unrecognised block type, which is dropped rather than posted.
    if (!b.isEmpty()) {
      Message m = mHandler.obtainMessage (workoutEventType,b);
      m.setTarget (mHandler);
      m.sendToTarget ();
    }
  }

  /**
   * Maps an android.util.Log priority to the matching Logger level; ERROR and ASSERT both go to
   * error, and any unknown priority is logged at debug.
   */
  private static void handleDebugLog(int priority,String logMessage) {
    switch (priority) {
      case Log.VERBOSE:
        Logger.verbose(ENGINE_TAG,logMessage);
        break;
      case Log.DEBUG:
        Logger.debug(ENGINE_TAG,logMessage);
        break;
      case Log.INFO:
        Logger.info(ENGINE_TAG,logMessage);
        break;
      case Log.WARN:
        Logger.warn(ENGINE_TAG,logMessage);
        break;
      case Log.ERROR:
      case Log.ASSERT:
        Logger.error(ENGINE_TAG,logMessage);
        break;
      default:
        Logger.debug(ENGINE_TAG,logMessage);
        break;
    }
  }

  /**
   * @param workoutInfoEvent the WorkoutEvent type of the value, e.g. elapsed time,
   * distance or calories.
   * @param value the current value for the event type
   */
  private void handleInfoEvent (int workoutInfoEvent, double value)
  {
    if (mHandler == null) {
      return;
    }

    LOGV ("handleInfoEvent() event: " + workoutInfoEvent + " value: " + value);

    // Each recognised event puts its value under its own key, for example WORKOUT_EVENT_DISTANCE
    // with 1500.0 gives {"DISTANCE": 1500.0}.
    Bundle args = new Bundle ();
    if (workoutInfoEvent == WORKOUT_EVENT_CALORIES.getType()) {
      args.putDouble("CALORIES", value);
      LOGV ("handleInfoEvent WORKOUT_EVENT_CALORIES value: " + value);
    }
    else if (workoutInfoEvent == WORKOUT_EVENT_DISTANCE.getType()) {
      args.putDouble ("DISTANCE", value);
      LOGV ("handleInfoEvent WORKOUT_EVENT_DISTANCE value: " + value);
    }
    else if (workoutInfoEvent == WORKOUT_EVENT_TIME.getType()) {
      args.putDouble ("TIME", value);
      LOGV ("handleInfoEvent WORKOUT_EVENT_TIME value: " + value);
    }
    else if (workoutInfoEvent == WORKOUT_EVENT_CURRENT_PACE.getType()) {
      args.putDouble ("CURRENT_PACE", value);
      LOGV ("handleInfoEvent WORKOUT_EVENT_CURRENT_PACE value: " + value);
    }
    else if (workoutInfoEvent == WORKOUT_EVENT_CURRENT_ZONE.getType()) {
      args.putDouble ("CURRENT_ZONE", value);
      LOGV ("handleInfoEvent WORKOUT_EVENT_CURRENT_ZONE value: " + value);
    }
    else if (workoutInfoEvent == WORKOUT_EVENT_TARGET_ZONE.getType()) {
      args.putDouble ("TARGET_ZONE", value);
      LOGV ("handleInfoEvent WORKOUT_EVENT_TARGET_ZONE value: " + value);
    }
    else if (workoutInfoEvent == WORKOUT_EVENT_HR_BPM.getType()) {
      args.putDouble ("HR_BPM", value);
      LOGV ("handleInfoEvent WORKOUT_EVENT_HR_BPM value: " + value);
    }
    else if (workoutInfoEvent == WORKOUT_EVENT_AVG_PACE.getType()) {
      args.putDouble ("AVG_PACE", value);
      LOGV ("handleInfoEvent WORKOUT_EVENT_AVG_PACE value: " + value);
    }
    else if (workoutInfoEvent == WORKOUT_EVENT_CURRENT_SPEED.getType()) {
      args.putDouble ("CURRENT_SPEED", value);
      LOGV ("handleInfoEvent WORKOUT_EVENT_CURRENT_SPEED value: " + value);
    }
    else if (workoutInfoEvent == WORKOUT_EVENT_AVG_SPEED.getType()) {
      args.putDouble ("AVG_SPEED", value);
      LOGV ("handleInfoEvent WORKOUT_EVENT_AVG_SPEED value: " + value);
    }
    else if (workoutInfoEvent == WORKOUT_EVENT_HR_AVG_OVER_PERIOD.getType()) {
      args.putDouble ("AVG_HR_OVER_PERIOD", value);
      LOGV ("handleInfoEvent WORKOUT_AVG_HR_OVER_PERIOD_KEY value: " + value);
    }
    
    // An unknown event type leaves args empty and is dropped; otherwise the message's what code is
    // the event type itself.
    if (!args.isEmpty ()) {
      Message m = mHandler.obtainMessage (workoutInfoEvent, args);
      m.setTarget (mHandler);
      m.sendToTarget ();
    }
  }

  private void handleProcessWorkoutResult (Bundle info)
  {
    // Reset the ExtEventPreProcessor object
    extEventPreProcessor.get (ExternalEventType.EXTERNAL_EVENT_HR).clear ();
    extEventPreProcessor.get (ExternalEventType.EXTERNAL_EVENT_DISTANCE).clear ();

    // Finally send the message
    if (info != null) {
      Message m = mHandler.obtainMessage (WORKOUT_RESULT.getType(), info);
      m.setTarget (mHandler);
      m.sendToTarget ();
    }
  }

  @SuppressWarnings("unused")
  private void handleSingleEvent (int event, double value, int val1, int val2, String[] audio)
  {
    if (mHandler == null) {
      return;
    }
    LOGV ("handleSingleEvent() type: " + event + " value:" + value + " val1: " + val1 + " val2:" + val2);
    
    // All five values are always packed, so the bundle is never empty; audio may be null and is
    // stored as given.
    Bundle args = new Bundle ();
    args.putInt ("SINGLE_EVENT_TYPE", event);
    args.putDouble ("SINGLE_EVENT_VALUE", value);
    args.putInt("val1",val1);
    args.putInt("val2",val2);
    args.putStringArray ("audio",audio);

    if (!args.isEmpty ()) {
      Message m = mHandler.obtainMessage (WORKOUT_SINGLE_EVENT.getType(), args);
      m.setTarget (mHandler);
      m.sendToTarget ();
    }
  }

  @SuppressWarnings("unused")
  private EventData preProcessExternalEvent (ExternalEvent event)
  {
    ExtEventPreProcessorInterface extEventPreProcessorInterface;
    LOGV ("preProcessExternalEvent() event: " + event.getEventType ());
    // Returns null when no preprocessor exists for the event's type or when the preprocessor
    // itself returns null; PushExternalEvent treats null as a failure.
    if (extEventPreProcessor != null && extEventPreProcessor.size () > 0) {
      extEventPreProcessorInterface = extEventPreProcessor.get (event.getEventType());
      if (extEventPreProcessorInterface != null) {
        EventData eventData = extEventPreProcessorInterface.processExternalEvent (event);
        LOGV ("preProcessExternalEvent() preProcessor FOUND type: " +
              extEventPreProcessorInterface.getEventType() + " value: " + eventData);
        return (eventData);
      } else {
        LOGV ("preProcessExternalEvent() preProcessor NOT found for eventType");
      }
    }
    return (null);
  }

  // Stop the preprocessors
  private void stopPreprocessors() {
      if (!extEventPreProcessor.isEmpty()) {
        // Clears each registered preprocessor so that its state is reset when the workout stops.
        for (ExternalEventType key: extEventPreProcessor.keySet()) {
          ExtEventPreProcessorInterface extObject = extEventPreProcessor.get(key);
          extObject.clear();
          extEventPreProcessor.remove(extObject);
        }
      }
  }
  
  /**
   * Consume and Skip both reach the same native skip call.
   */
  @Override public void Consume ()
  {
    skip ();
  }
  
  @Override public void GoBack ()
  {
    goBack();
  }
  
  @Override
  public void Goto(int timeInMillis) {

  }

  public boolean Init (String filename)
  {
    LOGV ("Init() url: " + filename);
    boolean retVal = init (filename);
    // The data source info is fetched whether or not init succeeded.
    dataSourceInfo = getDataSourceInfo ();
    return retVal;
  }
  
  @Override public String Pause() {
    LOGV("Pause()");
    // reset the Distance event processor if it is registered
    ExtEventPreProcessorInterface extEventPreProcessorInterface = extEventPreProcessor.get(ExternalEventType.EXTERNAL_EVENT_DISTANCE);
    if (extEventPreProcessorInterface != null) {
      extEventPreProcessorInterface.clear();
    }
    return pause ();
  }
  
  /**
   * This pushes external events to the engine after the events are pre-processed
   * by Engine wrapper.
   *
   * @param externalEvent is the event object.
   */
  public boolean PushExternalEvent (ExternalEvent externalEvent)
  {
    EventData eventData = preProcessExternalEvent (externalEvent);
    if (eventData == null) {  // Unable to pre-process the event, return false
      LOGV ("PushExternalEvent() ERROR preprocessing external event!");
      return (false);
    }
    LOGV ("PushExternalEvent() eventType: " + externalEvent.getEventType () +
          " value: " + eventData.getDistance () + " ts: " + eventData.getTimestamp ()
          + " val1: " + eventData.getEventType () + " val2: " + eventData.getValue ());
    // Argument order for the native queue is event type code, distance as the value, timestamp,
    // the preprocessed event type as metadata, and the preprocessed value as the extra field.
    enqueueExternalEvent (externalEvent.getEventType().getCode(),eventData.getDistance(),eventData.getTimestamp (),
                          eventData.getEventType (),eventData.getValue ());
    return (true);
  }

  public ArrayList<String> RequestOndemandPrompts (int prompts)
  {
    LOGV ("RequestOndemandPrompts() prompts: " + prompts);
    ArrayList<String> stringList = new ArrayList<String> ();
    // Each native string is copied in order into a new list; the native array must be non-null.
    String[] nativeArray = requestOndemandPrompts (prompts);
    for (int i = 0; i < nativeArray.length; i++) {
      LOGV ("RequestOndemandPrompts() prompt[" + i + "] = " + nativeArray[i]);
      stringList.add (nativeArray[i]);
    }
    return stringList;
  }
  
  public boolean SetFirstBeatInfo(int activityType, int minHr, int maxHr, double vo2max, int recoveryHR,
                                  double monthlyLoad) {
    // Logged at warn level, so these user parameters show even when verbose logging is off.
    Logger.warn(TAG, "setFirstBeatInfo activityClass: " + activityType + " minHR: " + minHr + " maxHR: " + maxHr +
                  " maxMET: " + vo2max + " resourceRecovery: " + recoveryHR + " monthlyLoad: " + monthlyLoad);
    return setFirstBeatInfo(activityType, minHr, maxHr, vo2max, recoveryHR, monthlyLoad);
  }
  
  public boolean SetUserInfo (double weight, double height, double age, boolean isMale, DistanceUnitType distanceUnitType)
  {
    Logger.warn(TAG, "setUserInfo weightInGrams: " + weight + " heightInCentimeter: " + height + " ageInYears: " + age + " isMale: " + isMale + " distanceUnitType: " + distanceUnitType);
    // The distance unit enum is passed to the native engine as its integer type code.
    return setUserInfo (weight, height, age, isMale, distanceUnitType.getType());
  }

  public boolean SetUserPromptConfig (ArrayList<PromptConfig> config)
  {
    // An empty list is rejected before any register changes.
    if (config.size () == 0) {
      LOGV ("SetUserPromptConfig() ERROR list of Config prompts is empty!!");
      return (false);
    }
    boolean retVal = false;
    for (int index = 0; index < config.size (); index++) {
      int type = config.get (index).getType ();
      double offset = config.get (index).getOffset ();
      LOGV ("SetUserPromptConfig() type: " + type + " offset: " + offset);
      // Example: entries {type 1, offset 30}, {type 3, offset 10} and {type 2, offset 0} store
      // only type 1, return true, and push the configuration once; if no entry qualifies, the
      // method returns false and the native side is not told.
      if (type == 1 ||
          type == 2) {
        if (offset > 0) {  // Only add configurations if the offset is greater than zero.
          // Configuring a type again first clears its prompts on the native side, then replaces
          // the stored entry; a later entry of the same type in the same list also replaces an
          // earlier one.
          if (promptRegister.indexOfKey (type) >= 0) {
            // clear the previous prompts when the same type is configured again
            clearUserConfigPrompts (type);
            promptRegister.remove (type);
          }
          promptRegister.put (type, config.get (index));
          retVal = true;
        }
      }
    }
    // The native engine re-reads the prompt setup once, after the whole list has been processed.
    if (retVal == true) {
      setUserConfigPrompts ();
    }
    return retVal;
  }

  /**
   * This receives all user Zones for run and bike and registers them with the engine.
   *
   * @param vectorForRun - a list of Zones for run
   * @param vectorForBike - a list of Zones for bike
   */

  public boolean SetUserZones (ArrayList<Zone> vectorForRun, ArrayList<Zone> vectorForBike)
  {
    // Both lists are checked before anything is stored, so an empty bike list leaves the run zones
    // unchanged as well.
    if (vectorForRun == null || vectorForRun.size () == 0) {
      LOGV ("SetUserZones() ERROR run Zones is empty!!");
      return (false);
    }

    if (vectorForBike == null || vectorForBike.size () == 0) {
      LOGV ("SetUserZones() ERROR bike Zones is empty!!");
      return (false);
    }

    // Walk through the array list to add the run zones to the vector
    Vector<Zone> allZones = new Vector<Zone> ();
    for (Zone zone : vectorForRun) {
      LOGV ("SetUserZones() type: 1 id: " + zone.getId () + " low: " + zone.getLow () + " high: " + zone.getHigh ());
      allZones.add (zone);
    }
    // Replaces any earlier run zones rather than merging with them.
    zonesRegister.put (1, allZones);

    // now walk through the bike zones and add them to the vector
    allZones = new Vector<Zone> ();
    for (Zone zone : vectorForBike) {
      LOGV ("SetUserZones() type: 2 id: " + zone.getId () + " low: " + zone.getLow () + " high: " + zone.getHigh ());
      allZones.add (zone);
    }
    zonesRegister.put (2, allZones);

    // inform the native engine that the zones changed
    setHRZones ();
    return (true);
  }

  @Override public void Skip ()
  {
    skip ();
  }
  
  @Override public String Start(boolean isStart)
  {
    LOGV ("Start() isResume: " + isStart);
    String retVal = start(isStart);
    LOGV("Start() ret: " + retVal);
    return retVal;
  }
  
  @Override public void Stop() {
    LOGV ("Stop()");
    // Preprocessors are reset before the native engine stops.
    stopPreprocessors();
    stop();
  }

  /**
   * Returns null until Init has run.
   */
  public Bundle[] getDataSourceInfoBundle() {
    return dataSourceInfo;
  }

  public double getLastMeasurementOfType(WorkoutEvent type) {
    if (latestWorkoutValues.containsKey(type)) {
      // A type that was never reported returns 0.0, which looks the same as a real zero reading.
      return latestWorkoutValues.get(type);
    } else {
      return 0.0;
    }
  }

  /**
   * Returns the live map, so later updates show through to callers.
   */
  @Override public Map<WorkoutEvent, Double> getLastestWorkoutValues() {
    return latestWorkoutValues;
  }

  @Override
  public String getSystemPrompt(int promptId) {
    return getSpecificPrompt(promptId);
  }

  @Override public Bundle getWorkoutResults() {
    return requestWorkoutResults();
  }

  @Override
  public void handlePreprocessorEvent(PreprocessorEvent event) {
    LOGV("handlePreprocessorEvent() event: " + event);
    if (mHandler == null){
  	  return;
    }
    Message msg;
  
    // Only these three preprocessor events become messages; any other event is ignored.
    switch(event){
      case HR_MONITOR_LOST:
        msg = mHandler.obtainMessage(WorkoutEvent.WORKOUT_HRM_LOST.getType());
        msg.setTarget(mHandler);
        msg.sendToTarget();
        break;
      case HR_MONITOR_FOUND:
        msg = mHandler.obtainMessage(WorkoutEvent.WORKOUT_HRM_FOUND.getType());
        msg.setTarget(mHandler);
        msg.sendToTarget();
        break;
      case GPS_LOST:
        msg = mHandler.obtainMessage(WorkoutEvent.WORKOUT_GPS_LOST.getType());
        msg.setTarget(mHandler);
        msg.sendToTarget();
        break;
    }
  }

  @Override public void release() {
    // The native engine is destroyed first; then pending messages are removed and the handler is
    // nulled, so later handle calls that check mHandler return early.
    destroyWorkoutEngine();
    if(mObserver != null){
      mObserver = null;
    }
    if(mHandler != null){
      mHandler.removeCallbacksAndMessages(null);
      mHandler = null;
    }
  }

  public void setAutoPauseConfig(boolean autoEnabled) {
    LOGV("setAutoPauseConfig() : " + autoEnabled);
    setAutoPause(autoEnabled);
  }

  public boolean setCaloriesCalculationConfig(CaloriesCalculationType type) {
    LOGV ("setCaloriesCalculationConfig() type: " + type);
    // Resolves to the native overload with an int parameter, passing the enum's integer code.
    return(setCaloriesCalculationConfig(type.getType()));
  }

  public void setUserTargetPace(double targetPace) {
    setTargetPace(targetPace);
  }

  public boolean setWorkoutActivityType(WorkoutActivityType activityType) {
    LOGV ("setWorkoutActivityType() type: " + activityType);
    // Also resolves to the native int overload, passing the activity enum's integer code.
    return setWorkoutActivityType(activityType.getType());
  }

  // JNI calls to native workout engine
  private native boolean clearUserConfigPrompts (int promptType);

  /**
   * These native methods are bound through JNI to the library loaded in the static block, so their
   * names and signatures must match the native side.
   */
  private native boolean createWorkoutEngine ();

  private native void destroyWorkoutEngine ();

  private native void enqueueExternalEvent (int ExternalEventType, double value,long timestamp, int metaData,double extramd);

  private native Bundle[] getDataSourceInfo ();

  private native String getSpecificPrompt (int promptId);

  private native void goBack ();

  private native boolean init (String filename);

  private native String pause ();

  private native String[] requestOndemandPrompts (int prompts);

  private native Bundle requestWorkoutResults ();

  private native boolean setAutoPause(boolean autoEnabled);

  private native boolean setCaloriesCalculationConfig(int type);

  private native boolean setFirstBeatInfo(int activityType, int minHr, int maxHr, double vo2max, int recoveryHR,
                                          double monthlyLoad);

  private native boolean setHRZones ();

  private native boolean setTargetPace(double targetPace);

  private native boolean setUserConfigPrompts ();

  private native boolean setUserInfo (double weight, double height, double age, boolean isMale, int distanceUnitType);

  private native boolean setWorkoutActivityType(int workoutActivityType);

  private native void skip ();

  private native String start (boolean isStart);

  private native void stop ();
  
  static {
    // Runs when the class is initialized, before any constructor, so createWorkoutEngine can
    // already reach the library.
    System.loadLibrary("PEARWorkoutEngine");
  }

  /**
   * Each constant's index becomes the Bundle key for one block field, for example
   * BLOCK_EVENT_PROGRESS reads under "4".
   */
  private enum BlockEventKey {
    BLOCK_EVENT_TYPE(0),
    BLOCK_EVENT_ID(1),
    BLOCK_EVENT_TIME(2),
    BLOCK_EVENT_DISTANCE(3),
    BLOCK_EVENT_PROGRESS(4),
    BLOCK_EVENT_VALUE(5),
    BLOCK_EVENT_TARGET_PACE(6),
    BLOCK_EVENT_CURRENT_PACE(7),
    BLOCK_EVENT_TARGET_PACE_ZONE(8),
    BLOCK_EVENT_CURRENT_PACE_ZONE(9),
    BLOCK_EVENT_EXIT_ID(10);

    private int index;

    BlockEventKey(int i) {
      index = i;
    }

    public String toKey() {
      // String concatenation turns the index into its decimal text, so BLOCK_EVENT_EXIT_ID gives
      // "10".
      return "" + index;
    }
  }
}
