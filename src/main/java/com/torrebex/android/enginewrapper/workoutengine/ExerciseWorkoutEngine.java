/*
 * Runs a workout made of exercise groups, exercises and sets from a 250 ms timer tick. It keeps
 * one result per set and posts its progress as Android Messages to a handler built around a player
 * observer. Init must run first: it stores the timeline, creates the timer and builds the result
 * list. Each tick runs on the timer's thread under the engine's lock. It sends the total time,
 * then calls updateProgress, which moves the current set through its rest and work phases and
 * calls initCurrent to move the cursor to the next set that is neither consumed nor skipped.
 * Consume and Skip let the caller flag or advance the current set, and once no set is left the
 * timer stops and the collected results are posted.
 */
package com.torrebex.android.enginewrapper.workoutengine;

import android.os.Bundle;
import android.os.Message;

import com.torrebex.android.model.ExerciseGroup;
import com.torrebex.android.model.Exercise;
import com.torrebex.android.model.WorkoutBlock;
import com.torrebex.android.model.WorkoutStep;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.pear.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ExerciseWorkoutEngine implements WorkoutEngineInterface {
    private static final String TAG = "ExerciseWorkoutEngine";
    /**
     * Target of every Message the engine posts. It is built with the same latestWorkoutValues map
     * that getWorkoutResults reads back, and release sets it to null.
     */
    private WorkoutEngineMessageHandler mHandler;

    /**
     * Groups as returned by the workout in Init. exerciseIndex points into this list, and
     * initCurrent walks it in list order.
     */
    private List<ExerciseGroup> workoutTimeline;
    /**
     * Created in Init, so Goto, Consume, Skip, Start, Pause and Stop all need Init to have run
     * first.
     */
    private WorkoutTimer workoutTimer;
    private HashMap<WorkoutEvent, Double> latestWorkoutValues = new HashMap<>();
    /**
     * Phase of the current set. It is UNKNOWN right after the cursor moves, then PRE_REST or
     * IN_PROGRESS, optionally POST_REST, and then COMPLETE.
     */
    private ProgressPhase progressState = ProgressPhase.UNKNOWN;
    /**
     * Milliseconds left in the current phase's countdown. setProgressState loads it and each tick
     * lowers it by that tick's elapsed time.
     */
    private double setDuration = 0.0;

    /**
     * One entry per set, in timeline order, looked up by the set's block id.
     */
    private List<ExerciseResult> results = new ArrayList<>();
    /**
     * Cursor holding group, exercise and set positions in workoutTimeline. getCurrentItem yields
     * nothing while any of the three is past the end of its list.
     */
    private ExerciseIndex exerciseIndex = new ExerciseIndex();

    public ExerciseWorkoutEngine(WorkoutPlayerObserver delegate) {
        mHandler = new WorkoutEngineMessageHandler(delegate, latestWorkoutValues);
    }

    /**
     * Walks every group, exercise and set once, so each set has a result before any tick or
     * initCurrent looks one up by block id.
     */
    public void Init(Workout2 workout){
        workoutTimeline = workout.getTimelineGroups();
        workoutTimer = new WorkoutTimer();
        for(ExerciseGroup group: workoutTimeline){
            for(Exercise exercise:group.getExercises()){
                for(WorkoutBlock set:exercise.getSets()){
                    results.add(new ExerciseResult(set));
                }
            }
        }

    }

    /**
     * Jumps to the first open set at or after the given group, and initCurrent passes over groups
     * whose sets are all consumed or skipped. An index past the last group leaves no current item,
     * so the next tick stops the timer and posts the results.
     */
    @Override
    public synchronized void Goto(int index) {
        if(!workoutTimer.isRunning()){
            workoutTimer.start();
        }
        exerciseIndex.group = index;
        exerciseIndex.exercise = 0;
        exerciseIndex.set = 0;
        initCurrent();
    }
    @Override
    public void GoBack() {

    }


    /**
     * Only flags the set. The phase change happens on a later tick, when IN_PROGRESS sees the flag
     * and moves to POST_REST or COMPLETE. If this is called during PRE_REST, the rest still runs
     * out first.
     */
    @Override
    public synchronized void Consume() {
        if(!workoutTimer.isRunning()){
            workoutTimer.start();
        }
        WorkoutBlock currentSet = getCurrentItem(WorkoutBlock.class);
        if(currentSet != null){
            ExerciseResult result = getResult(currentSet.getBlockId());
            result.consumed = true;
            setResults(result);
        }
    }

    /**
     * Takes the engine's lock, as each tick does, around the skip logic that updateProgress also
     * calls.
     */
    @Override
    public synchronized void Skip(){
        skip();
    }


    @Override
    public String getSystemPrompt(int prompt_type) {
        return null;
    }


    /**
     * Cancels the timer but keeps its total, so a later Start resumes the clock from where it
     * stopped.
     */
    @Override
    public String Pause() {
        workoutTimer.pause();
        return null;
    }

    @Override
    public String Start(boolean isEditor) {
        if(!workoutTimer.isRunning()){
            workoutTimer.start();
        }
        return null;
    }


    /**
     * Cancels the timer without clearing its total. updateProgress also calls this once the
     * workout runs out.
     */
    @Override
    public void Stop() {
        workoutTimer.stop();
    }


    /**
     * Results are keyed by their id inside a nested bundle, so if two results share an id only the
     * later one is kept.
     */
    @Override
    public Bundle getWorkoutResults() {
        Bundle ret = new Bundle();

        if(!results.isEmpty()) {
            Bundle results_holder = new Bundle();
            for (ExerciseResult result: results) {
                results_holder.putParcelable(result.id, result);
            }
            ret.putBundle(WorkoutResult.RESULT_TIMELINE.getKey(), results_holder);
        }

        if(!latestWorkoutValues.isEmpty()){
            ret.putDouble(WorkoutResult.RESULT_TIME.getKey(), latestWorkoutValues.get(WorkoutEvent.WORKOUT_EVENT_TIME));
        }
        // complete once no open set is left
        ret.putInt(WORKOUT_RESULT_COMPLETED, getCurrentItem(Exercise.class) == null ? 1 : 0);

        return ret;
    }


    @Override
    public Map<WorkoutEvent, Double> getLastestWorkoutValues() {
        // Returns the same map instance the handler was given, not a copy.
        return latestWorkoutValues;
    }

    /**
     * Finds the first result that owns a subset with a matching id, ignoring case, and updates
     * only that one; the labelled break leaves both loops at once. An id with no match changes
     * nothing. Unlike setResults, this sends no update event.
     */
    public void SetResult(String id, int type, double val) {

         searchloop:
         for (ExerciseResult exerciseResult : results) {
             List<ExerciseResult.ExerciseSubsetResult> subsetResults = exerciseResult.getSubsetResults();
             for (ExerciseResult.ExerciseSubsetResult subsetResult : subsetResults) {
                 if (id.equalsIgnoreCase(subsetResult.id)) {
                     exerciseResult.updateResult(id, type, val);
                     break searchloop;
                 }
             }
         }
     }



    /**
     * removeCallbacksAndMessages(null) clears every pending Message and callback on the handler
     * before the handler is dropped.
     */
    @Override
    public synchronized void release() {
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Packs the final results and posts them as WORKOUT_RESULT once the cursor has run past the
     * last group.
     */
    private void handleWorkoutComplete() {
        Bundle bundle = getWorkoutResults();

        if (bundle != null) {
            Message msgObj = mHandler.obtainMessage(WorkoutEvent.WORKOUT_RESULT.getType(), bundle);
            msgObj.setTarget(mHandler);
            msgObj.sendToTarget();
        }
    }

    /**
     * Returns the current exercise or the current set, whichever matches type, but only when the
     * group, exercise and set indices are all in range. A cursor past its last set therefore has
     * no current exercise either. Exercise is tested before the set, and any other type gets null.
     */
    private <T> T getCurrentItem(Class<T> type) {
        if( exerciseIndex.group < workoutTimeline.size()) {
            ExerciseGroup workoutGroup = workoutTimeline.get(exerciseIndex.group);
            if( exerciseIndex.exercise < workoutGroup.getExercises().size()){
                Exercise exercise = workoutGroup.getExercises().get(exerciseIndex.exercise);
                if(exerciseIndex.set < exercise.getSets().size()) {
                    WorkoutBlock set = exercise.getSets().get(exerciseIndex.set);
                    if(type.isInstance(exercise)){
                        return type.cast(exercise);
                    }else if(type.isInstance(set)){
                        return type.cast(set);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Names what follows the current exercise for display, without looking at results. Example: a
     * group holds A and B, and the cursor is on B's set 0 of 3. Index 2 is past the end, but B has
     * more sets, so A is returned for the next round. If B were on its last set, the search would
     * move to exercise 0 of the following groups, skipping empty ones.
     */
    private Exercise getNextExercise(){
        int group = exerciseIndex.group;
        int exercise = exerciseIndex.exercise + 1;

        Exercise current = getCurrentItem(Exercise.class);
        while(group < workoutTimeline.size()){
            ExerciseGroup workoutGroup = workoutTimeline.get(group);
            if(exercise < workoutGroup.getExercises().size()){
                return workoutGroup.getExercises().get(exercise);
            }else if(current != null && current.getSets().size() > (exerciseIndex.set+1)){
                return workoutGroup.getExercises().get(0);
            }
            group++;
            exercise = 0;
        }
        return null;
    }

    /**
     * Linear scan by id, ignoring case. A null id or no match gives null.
     */
    private ExerciseResult getResult(String id) {
        if (id != null) {
            for (ExerciseResult result : results) {
                if (id.equalsIgnoreCase(result.id)) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Moves the cursor forward from where it stands to the next set that is neither consumed nor
     * skipped and returns that set's exercise. If none is found it returns null with the group
     * index past the end. Single groups are walked exercise by exercise through all their sets,
     * and other groups round by round across their exercises. Finding a set resets the phase to
     * UNKNOWN so the next tick starts that set afresh.
     */
    private Exercise initCurrent() {

        while(exerciseIndex.group < workoutTimeline.size()) {
            ExerciseGroup group = workoutTimeline.get(exerciseIndex.group);
            if(group.getGroupType() != ExerciseGroup.GroupType.EXERCISE_GROUP_TYPE_SINGLE){
                // exerciseIndex.set is applied to every exercise in the group. An exercise with
                // fewer sets counts as done in the rounds past its last set, and the group has as
                // many rounds as its longest exercise has sets.
                Exercise exercise = group.getExercises().get(exerciseIndex.exercise);
                // Only the exercise right after the current one is checked here. If it is open it
                // becomes current; otherwise the index drops back to exercise 0 of the next round,
                // which is checked again from the top of the loop.
                if(isSetDone(exercise, exerciseIndex.set)){
                    // Example: A has 3 sets and B has 2. Rounds 0 and 1 alternate A then B. After
                    // B's set 1, the else branch sets the round to 2, which only A has. After A's
                    // set 2, B counts as done for round 2, hasRound for round 3 fails, and the
                    // loop falls through to the next group.
                    if(group.getExercises().size() > exerciseIndex.exercise+1){
                       Exercise nextExercise = group.getExercises().get(exerciseIndex.exercise+1);
                       if(isSetDone(nextExercise, exerciseIndex.set)){
                           exerciseIndex.exercise = 0;
                           if(hasRound(group, exerciseIndex.set + 1)) {
                               exerciseIndex.set++;
                               continue;
                           }
                       }else{
                           exerciseIndex.exercise++;
                           setProgressState(ProgressPhase.UNKNOWN);
                           return nextExercise;
                       }
                    }else{
                        exerciseIndex.exercise = 0;
                        if(hasRound(group, exerciseIndex.set + 1)) {
                            exerciseIndex.set++;
                            continue;
                        }
                    }
                }else{
                    setProgressState(ProgressPhase.UNKNOWN);
                    return exercise;
                }
            }else{
                while (exerciseIndex.exercise < group.getExercises().size()) {
                    Exercise exercise = group.getExercises().get(exerciseIndex.exercise);
                    while (exerciseIndex.set < exercise.getSets().size()) {
                        WorkoutBlock block = exercise.getSets().get(exerciseIndex.set);
                        ExerciseResult result = getResult(block.getBlockId());
                        // A set is open only while it is neither consumed nor skipped. The
                        // cursor's set index is left pointing at that set.
                        if (!result.consumed && !result.skipped) {
                            setProgressState(ProgressPhase.UNKNOWN);
                            return exercise;
                        }
                        exerciseIndex.set++;
                    }
                    exerciseIndex.set = 0;
                    exerciseIndex.exercise++;
                }
                // Reset so the next group starts from its first exercise.
                exerciseIndex.exercise = 0;
            }
            // the next group starts again with its first set
            exerciseIndex.set = 0;
            exerciseIndex.group++;
        }

        return null;
    }

    /** True when the exercise has no set in this round, or that set is consumed or skipped. */
    private boolean isSetDone(Exercise exercise, int set) {
        if (set >= exercise.getSets().size()) {
            return true;
        }
        ExerciseResult result = getResult(exercise.getSets().get(set).getBlockId());
        return result.consumed || result.skipped;
    }

    /** True when some exercise of the group has a set in this round. */
    private boolean hasRound(ExerciseGroup group, int set) {
        for (Exercise exercise : group.getExercises()) {
            if (set < exercise.getSets().size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the countdown for the new phase from the current set: the pre-rest or post-rest
     * length, or the first step's time for IN_PROGRESS. UNKNOWN and COMPLETE, or the lack of a
     * current set, leave setDuration as it was.
     */
    private void setProgressState(ProgressPhase state){
        progressState = state;
        WorkoutBlock block = getCurrentItem(WorkoutBlock.class);
        if(block != null){
            switch(progressState){
                case PRE_REST:
                    setDuration = block.getPreRestMs();
                    break;
                case POST_REST:
                    setDuration = block.getPostRestMs();
                    break;
                case IN_PROGRESS:
                    setDuration = block.getSteps().get(0).getTimeMs();
                    break;
            }
        }
    }


    /**
     * Runs once per tick with the milliseconds since the previous tick. The phase checks below are
     * separate ifs rather than else-ifs, so one tick can pass through several phases. For example,
     * a pre-rest that runs out switches to IN_PROGRESS, and that phase's checks run in the same
     * tick.
     */
    private synchronized void updateProgress(double elapsed){

        Exercise exercise = getCurrentItem(Exercise.class);
        // Null when the cursor's indices are out of range, for example after initCurrent found
        // nothing. initCurrent is tried once more before the workout is declared over.
        if(exercise == null){
            exercise = initCurrent();
        }
        if(exercise != null) {

            WorkoutBlock set = getCurrentItem(WorkoutBlock.class);
            // A fresh set picks its first phase here, and its audio prompts, if any, are posted
            // once as an info prompt.
            if(progressState == ProgressPhase.UNKNOWN) {
                if (set == null) {
                    Logger.w("ExerciseWorkoutEngine", "No sets available, SKIP exercise");
                    skip();
                    return;
                } else {
                    if (set.getPreRestMs() > 0) {
                        setProgressState(ProgressPhase.PRE_REST);
                    } else {
                        setProgressState(ProgressPhase.IN_PROGRESS);
                    }
                    List<String> audio = set.getAudioUrls();
                    if( audio != null && !audio.isEmpty()){
                        Bundle args = new Bundle();
                        args.putStringArray("AUDIO_PROMPT_URL", audio.toArray(new String[]{}));
                        args.putInt("AUDIO_PROMPTS_TYPE", WorkoutEngineInterface.AudioPromptType.AUDIO_PROMPT_TYPE_INFO.getType());
                        Message msgObj = mHandler.obtainMessage(WorkoutEvent.WORKOUT_AUDIO_PROMPT.getType(), args);
                        msgObj.setTarget(mHandler);
                        msgObj.sendToTarget();
                    }
                }
            }

            // Counts down only while positive, so a phase loaded with 0 ends on this tick.
            // Example: a 10000 ms pre-rest with 250 ms ticks, counting the tick that loads it,
            // reaches 0 on the 40th tick.
            if(setDuration > 0) {
                setDuration -= elapsed;
            }

            if(progressState == ProgressPhase.PRE_REST) {
                Logger.v(TAG, "ProgressState.PRE_REST");
                if(set != null) {
                    Logger.v(TAG, "Duration: " + setDuration + " - Goal: " + set.getPreRestMs());
                    if (setDuration <= 0) {
                        setProgressState(ProgressPhase.IN_PROGRESS);
                    }
                }
            }

            // While the set is in progress, every one of its subsets gets this tick's time added.
            // Only a rest-type exercise ends when its countdown runs out; any other waits for
            // Consume or Skip to flag its result.
            if(progressState == ProgressPhase.IN_PROGRESS) {
                Logger.v(TAG, "ProgressState.IN_PROGRESS");
                if(set != null) {

                    ExerciseResult result = getResult(set.getBlockId());

                    for (ExerciseResult.ExerciseSubsetResult subsetResult : result.getSubsetResults()) {
                        subsetResult.result_time += elapsed;
                    }

                    if( result.consumed || result.skipped ) {
                        if (set.getPostRestMs() > 0) {
                            setProgressState(ProgressPhase.POST_REST);
                        } else {
                            setProgressState(ProgressPhase.COMPLETE);
                        }
                    }else if(exercise.getExerciseType() == Exercise.ExerciseType.EXERCISE_TYPE_REST && setDuration <= 0){
                        setProgressState(ProgressPhase.COMPLETE);
                    }
                }
            }

            if(progressState == ProgressPhase.POST_REST) {
                Logger.v(TAG, "ProgressState.POST_REST");
                if(set != null) {
                    Logger.v(TAG, "Duration: " + setDuration + " - Goal: " + set.getPostRestMs());
                    if (setDuration <= 0) {
                        setProgressState(ProgressPhase.COMPLETE);
                    }
                }
            }

            // The set is counted as consumed unless it was skipped, and then the cursor moves on.
            // If nothing is left, the phase stays COMPLETE and the next tick finds no exercise and
            // ends the workout. No exercise info is sent on this tick.
            if(progressState == ProgressPhase.COMPLETE) {
                Logger.v(TAG, "ProgressState.COMPLETE");
                if(set != null) {
                    ExerciseResult result = getResult(set.getBlockId());
                    if(!result.skipped){
                        result.consumed = true;
                        setResults(result);
                    }
                    initCurrent();
                }
            }else {
                sendExerciseInfo();
            }
        }else{
            // This runs on the timer's own thread. Timer.cancel called from inside a task lets the
            // current run finish and runs no further ticks.
            Stop();
            handleWorkoutComplete();
        }
    }

    /**
     * Looks the result up again by id and merges the given one into it, then posts an update
     * event. An id that is not in the list does nothing.
     */
    private void setResults(ExerciseResult results){
        ExerciseResult result = getResult(results.id);
        if(result != null){
            result.updateResult(results);
            sendResultInfo(result);
        }
    }

    /**
     * Moves one phase at a time. Pre-rest goes straight to the work phase, work is flagged skipped
     * so the next tick ends it, and post-rest goes to COMPLETE. In UNKNOWN or COMPLETE it does
     * nothing beyond starting the timer.
     */
    private void skip(){
        if(!workoutTimer.isRunning()){
            workoutTimer.start();
        }

        if(progressState == ProgressPhase.PRE_REST){
            setProgressState(ProgressPhase.IN_PROGRESS);

        }else if(progressState == ProgressPhase.IN_PROGRESS) {
            WorkoutBlock set = getCurrentItem(WorkoutBlock.class);
            if(set != null){
                ExerciseResult result = getResult(set.getBlockId());
                result.skipped = true;
                setResults(result);
            }
        }else if(progressState == ProgressPhase.POST_REST){
            setProgressState(ProgressPhase.COMPLETE);
        }
    }

    /**
     * Describes the current exercise for the observer. Audio and trainer notes come from its first
     * set, each joined into one string, while the step type, set id and result come from the
     * current set. The set number is 0-based, and the remaining duration is clamped so it never
     * goes below 0.
     */
    private void sendExerciseInfo(){
        Exercise exercise = getCurrentItem(Exercise.class);
        if(exercise != null) {
            Bundle bundle = new Bundle();
            bundle.putString(WorkoutExerciseInfo.EXERCISE_INFO_MOVE_ID.getKey(), exercise.getMoveId());
            bundle.putString(WorkoutExerciseInfo.EXERCISE_INFO_TITLE.getKey(), exercise.getTitle());
            bundle.putString(WorkoutExerciseInfo.EXERCISE_INFO_EQUIPMENT.getKey(), exercise.getEquipment());
            bundle.putString(WorkoutExerciseInfo.EXERCISE_INFO_VIDEO_URL.getKey(), exercise.getVideoUrl());
            bundle.putString(WorkoutExerciseInfo.EXERCISE_INFO_DESCRIPTION.getKey(), exercise.getDescription());
            bundle.putString(WorkoutExerciseInfo.EXERCISE_INFO_AUDIO.getKey(), convertArraytoString(exercise.getSets().get(0).getAudioUrls()));
            bundle.putString(WorkoutExerciseInfo.EXERCISE_INFO_TRAINER_NOTE.getKey(), convertArraytoString(exercise.getSets().get(0).getTextPrompts()));
            bundle.putString(WorkoutExerciseInfo.EXERCISE_INFO_THUMBNAIL_RECT.getKey(), exercise.getThumbnailUrl());
            bundle.putString(WorkoutExerciseInfo.EXERCISE_INFO_THUMBNAIL_SQUARE.getKey(), exercise.getSquareThumbnailUrl());
            // Rest is reported both during a set's rest phases and for the whole of a rest-type
            // exercise.
            boolean isRest = progressState == ProgressPhase.PRE_REST || progressState  == ProgressPhase.POST_REST || exercise.getExerciseType() == Exercise.ExerciseType.EXERCISE_TYPE_REST;
            bundle.putBoolean(WorkoutExerciseInfo.EXERCISE_INFO_REST.getKey(), isRest);
            bundle.putDouble(WorkoutExerciseInfo.EXERCISE_INFO_DURATION.getKey(), Math.max(setDuration,0));
            WorkoutBlock set = getCurrentItem(WorkoutBlock.class);
            if(set != null){
                // Reps is the fallback when the first step is null.
                WorkoutStep.StepType subsetType = WorkoutStep.StepType.SUBSET_TYPE_TYPE_REPS;
                WorkoutStep subset = set.getSteps().get(0);
                if(subset != null){
                    subsetType = subset.getStepType();
                }
                bundle.putString(WorkoutExerciseInfo.EXERCISE_INFO_TYPE.getKey(), subsetType.getKey());
                bundle.putString(WorkoutExerciseInfo.EXERCISE_INFO_ID.getKey(), set.getBlockId());

            }
            bundle.putInt(WorkoutExerciseInfo.EXERCISE_INFO_TOTAL_SETS.getKey(), exercise.getSets().size());
            bundle.putInt(WorkoutExerciseInfo.EXERCISE_INFO_CURRENT_SET.getKey(), exerciseIndex.set);

            if(set != null){
                ExerciseResult result = getResult((set.getBlockId()));
                bundle.putParcelable(WorkoutExerciseInfo.EXERCISE_INFO_SET_RESULT.getKey(), result );
            }

            Exercise nextExercise = getNextExercise();
            if(nextExercise != null){
                bundle.putString(WorkoutExerciseInfo.EXERCISE_INFO_NEXT_TITLE.getKey(), nextExercise.getTitle());
                bundle.putString(WorkoutExerciseInfo.EXERCISE_INFO_NEXT_EQUIPMENT.getKey(),nextExercise.getEquipment());
            }

            if (!bundle.isEmpty()) {
                Message msgObj = mHandler.obtainMessage(WorkoutEvent.WORKOUT_EXERCISE_PROGRESS_EVENT.getType(), bundle);
                msgObj.setTarget(mHandler);
                msgObj.sendToTarget();
            }
        }
    }

    /**
     * Posts the result alone as an update event. Consume, Skip and finished sets reach this
     * through setResults.
     */
    private void sendResultInfo(ExerciseResult result){
        if(result != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(WorkoutExerciseInfo.EXERCISE_INFO_SET_RESULT.getKey(), result);
            if (!bundle.isEmpty()) {
                Message msgObj = mHandler.obtainMessage(WorkoutEvent.WORKOUT_EXERCISE_UPDATE_EVENT.getType(), bundle);
                msgObj.setTarget(mHandler);
                msgObj.sendToTarget();
            }

        }
    }

    /**
     * 'Converts' arraylist to string
     * Example: {"one", "two", "three"} would be converted to "onetwothree"
     *
     * @param strArray - arraylist of strings
     * @return "string" - null if strArray is null or empty
     */
    private String convertArraytoString(List<String> strArray) {

        if (strArray == null) { // if array is null return null
            return null;

        }

        if (strArray.size() <= 0) { // if array length is 0 return null as well
            return null;

        }

        // Go through arraylist and concatonate into string
        StringBuilder sb = new StringBuilder();
        for(String section: strArray) {
            sb.append(section);
        }

        String title = sb.toString(); // convert to string
        return title;
    }

    /**
     * Posts the engine state as a single event together with an audio prompt key for pausing or
     * resuming. For any other state the array holds one null entry.
     */
    private void sendEngineState(SingleEventEngineState update, boolean isResume){
        Bundle updateBundle = new Bundle();
        updateBundle.putDouble("SINGLE_EVENT_VALUE", update.getState());
        updateBundle.putInt("SINGLE_EVENT_TYPE", SingleEventType.WE_SINGLE_EVENT_ENGINE_STATE.getType());
        String prompt = null;
        switch (update){
            case WE_STATE_PAUSED:
                prompt = "pausing_your_workout";
                break;
            case WE_STATE_STARTED:
                prompt = "resuming_your_workout";
                break;
            default:
                break;
        }
        updateBundle.putStringArray("audio", new String[]{prompt});
        Message msgObj = mHandler.obtainMessage(WorkoutEvent.WORKOUT_SINGLE_EVENT.getType(), updateBundle);
        msgObj.setTarget(mHandler);
        msgObj.sendToTarget();
    }

    /**
     * total is the milliseconds played since the first start, and elapsed is the part since the
     * previous tick.
     */
    private interface ExerciseTimeListener{
        public void onTick(double total, double elapsed);
    }

    private ExerciseTimeListener exerciseTimeInterface = new ExerciseTimeListener() {

        @Override
        public void onTick(double total, double elapsed) {
            // A tick is taken under the engine's lock, as release is, and one that comes after
            // release sends nothing.
            synchronized (ExerciseWorkoutEngine.this) {
                if (mHandler == null) {
                    return;
                }
                Bundle updateBundle = new Bundle();
                updateBundle.putDouble("TIME", total);
                if (!updateBundle.isEmpty()) {
                    Message msgObj = mHandler.obtainMessage(WorkoutEvent.WORKOUT_EVENT_TIME.getType(), updateBundle);
                    msgObj.setTarget(mHandler);
                    msgObj.sendToTarget();
                }
                updateProgress(elapsed);
            }
        }
    };

    private enum ProgressPhase {
        UNKNOWN,
        PRE_REST,
        IN_PROGRESS,
        POST_REST,
        COMPLETE
    }

    /**
     * Wall-clock timer that leaves out paused time. elapsedTime holds the milliseconds played so
     * far and is kept across pause and stop.
     */
    private class WorkoutTimer{
        /**
         * Set by pause, then reported and cleared by the next start.
         */
        private boolean paused;
        private double elapsedTime = 0;
        private long startTime = 0;
        private Timer timer;

        WorkoutTimer(){

        }

        /**
         * Keeps elapsedTime, so the clock resumes from the same total.
         */
        private void pause(){
            if(timer != null) {
                timer.cancel();
                timer = null;
            }
            paused = true;
            sendEngineState(WorkoutEngineInterface.SingleEventEngineState.WE_STATE_PAUSED, true);
        }

        /**
         * A resume moves the start time on by the paused gap, so the total keeps the time played
         * before the pause and the first tick after it reports about 0 ms. Calling start while the
         * timer is running would leave the old timer scheduled too.
         */
        private void start(){

            startTime = System.currentTimeMillis() - (long) elapsedTime;

            timer = new Timer("ExerciseTimer");
            // Fires at once and then every 250 ms on the Timer's own background thread, which is
            // why onTick takes the engine's lock.
            timer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    if (exerciseTimeInterface != null) {
                        // Example: ticks at 0, 250 and 500 ms after a fresh start give totals of
                        // 0, 250 and 500 and elapsed values of 0, 250 and 250. elapsedTime is
                        // stored before onTick, so the next difference starts from this total.
                        double total = System.currentTimeMillis() - startTime;
                        double elapsed = total - elapsedTime;
                        elapsedTime = total;
                        exerciseTimeInterface.onTick(elapsedTime, elapsed);
                    }
                }
            }, 0, 250);
            sendEngineState(WorkoutEngineInterface.SingleEventEngineState.WE_STATE_STARTED, paused);
            paused = false;
        }

        /**
         * Unlike pause, this leaves paused unchanged, and like pause it keeps the total.
         */
        private void stop(){
            if(timer != null) {
                timer.cancel();
                timer = null;
            }
            sendEngineState(WorkoutEngineInterface.SingleEventEngineState.WE_STATE_STOPPED, paused);
        }

        /**
         * A cancelled timer is set to null, so running means a Timer is currently scheduled.
         */
        private boolean isRunning(){
            return timer != null;
        }

    }
}
