/*
 * Turns engine data about the current exercise into app-wide broadcasts, and grades a finished
 * workout from its recorded results. broadcastExerciseInfo sends the full description of an
 * exercise along with its subsets. broadcastExerciseUpdate sends only the subsets and id of a
 * result as it changes. Both read a Bundle keyed by WorkoutExerciseInfo and send through a weakly
 * held Context. calculateWorkoutResult is static and needs no instance: it walks groups,
 * exercises, sets and subsets, averaging and capping scores at every level.
 */
package com.torrebex.android.managers.workout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torrebex.android.model.Exercise;
import com.torrebex.android.model.ExerciseGroup;
import com.torrebex.android.model.WorkoutBlock;
import com.torrebex.android.model.WorkoutStep;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.ExerciseResult;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.WorkoutExerciseInfo;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface.WorkoutResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Broadcasts exercise info and updates of a workout session and grades workout results.
 */
public class ExerciseBroadcaster {

    /**
     * Held weakly so the broadcaster does not keep the Context alive; once it is collected,
     * broadcasts are silently dropped.
     */
    private final WeakReference<Context> contextRef;

    /**
     * Package-private, so only code in this package creates broadcasters.
     */
    ExerciseBroadcaster(Context context) {
        contextRef = new WeakReference<>(context);

    }

    /** broadcast exercise info.
     * @param bundle exercise info in a bundle.
     */
    void broadcastExerciseInfo(Bundle bundle) {
        // Engine keys from WorkoutExerciseInfo are copied one by one into fixed extra names that
        // receivers read, so renaming either side breaks the link.
        Intent intent = new Intent("WORKOUTSESSION.EXERCISE_INFO_AVAILABLE");
        intent.putExtra("EXERCISE_INFO_TITLE", bundle.getString(WorkoutExerciseInfo.EXERCISE_INFO_TITLE.getKey()));
        intent.putExtra("EXERCISE_INFO_EQUIPMENT", bundle.getString(WorkoutExerciseInfo.EXERCISE_INFO_EQUIPMENT.getKey()));
        intent.putExtra("EXERCISE_INFO_VIDEO_URL", bundle.getString(WorkoutExerciseInfo.EXERCISE_INFO_VIDEO_URL.getKey()));
        intent.putExtra("EXERCISE_INFO_SET_DURATION", bundle.getDouble(WorkoutExerciseInfo.EXERCISE_INFO_DURATION.getKey()));
        intent.putExtra("EXERCISE_INFO_REST", bundle.getBoolean(WorkoutExerciseInfo.EXERCISE_INFO_REST.getKey()));

        intent.putExtra("EXERCISE_INFO_NEXT_TITLE", bundle.getString(WorkoutExerciseInfo.EXERCISE_INFO_NEXT_TITLE.getKey()));
        intent.putExtra("EXERCISE_INFO_NEXT_EQUIPMENT", bundle.getString(WorkoutExerciseInfo.EXERCISE_INFO_NEXT_EQUIPMENT.getKey()));

        intent.putExtra("EXERCISE_INFO_CURRENT_SET", bundle.getInt(WorkoutExerciseInfo.EXERCISE_INFO_CURRENT_SET.getKey()));
        intent.putExtra("EXERCISE_INFO_TOTAL_SET", bundle.getInt(WorkoutExerciseInfo.EXERCISE_INFO_TOTAL_SETS.getKey()));

        intent.putExtra("EXERCISE_INFO_SUBSET_ID", bundle.getString(WorkoutExerciseInfo.EXERCISE_INFO_ID.getKey()));

        intent.putExtra("EXERCISE_INFO_DESCRIPTION", bundle.getString(WorkoutExerciseInfo.EXERCISE_INFO_DESCRIPTION.getKey()));
        intent.putExtra("EXERCISE_INFO_AUDIO", bundle.getString(WorkoutExerciseInfo.EXERCISE_INFO_AUDIO.getKey()));
        intent.putExtra("EXERCISE_INFO_TRAINER_NOTE", bundle.getString(WorkoutExerciseInfo.EXERCISE_INFO_TRAINER_NOTE.getKey()));

        intent.putExtra("EXERCISE_INFO_THUMBNAIL_RECT", bundle.getString(WorkoutExerciseInfo.EXERCISE_INFO_THUMBNAIL_RECT.getKey()));
        intent.putExtra("EXERCISE_INFO_THUMBNAIL_SQUARE", bundle.getString(WorkoutExerciseInfo.EXERCISE_INFO_THUMBNAIL_SQUARE.getKey()));
        // Every subset of the set result becomes its own Bundle, giving receivers one entry per
        // subset in engine order.
        ArrayList<Bundle> subsetBundles = new ArrayList<>();
        // The result is read without a null check here, unlike broadcastExerciseUpdate, so callers
        // pass info bundles that carry a set result.
        ExerciseResult result = bundle.getParcelable(WorkoutExerciseInfo.EXERCISE_INFO_SET_RESULT.getKey());
        List<WorkoutEngineInterface.ExerciseResult.ExerciseSubsetResult> subsetResults = result.getSubsetResults();
        for (WorkoutEngineInterface.ExerciseResult.ExerciseSubsetResult subsetResult : subsetResults) {
            Bundle subsetBundle = new Bundle();

            subsetBundle.putString("EXERCISE_INFO_SUBSET_ID", subsetResult.id);
            subsetBundle.putDouble("EXERCISE_INFO_SUBSET_REPS", subsetResult.target_reps);
            subsetBundle.putDouble("EXERCISE_INFO_SUBSET_WEIGHT", subsetResult.target_weight);
            subsetBundle.putDouble("EXERCISE_INFO_SUBSET_INTENSITY", subsetResult.target_intensity);
            subsetBundle.putDouble("EXERCISE_INFO_SUBSET_REPS_RESULT", subsetResult.result_reps);
            subsetBundle.putDouble("EXERCISE_INFO_SUBSET_WEIGHT_RESULT", subsetResult.result_weight);


            // The step type comes from the outer bundle, not the subset, so every subset of one
            // broadcast gets the same type key.
            WorkoutStep.StepType stepType = WorkoutStep.StepType.getTypeFromKey(bundle.getString(WorkoutExerciseInfo.EXERCISE_INFO_TYPE.getKey()));
            String type;
            // Any set with more than one subset is labelled a drop set whatever its step type; a
            // single subset maps intensity and time steps to their own labels and every other
            // type, including reps, to weight.
            if (subsetResults.size() > 1) {
                type = "EXERCISE_INFO_SUBSET_TYPE_DROPSET";
            }
            else {
                if (stepType == WorkoutStep.StepType.SUBSET_TYPE_TYPE_INTENSITY) {
                    type = "EXERCISE_INFO_SUBSET_TYPE_INTENSITY";
                }
                else if (stepType == WorkoutStep.StepType.SUBSET_TYPE_TYPE_TIME) {
                    type = "EXERCISE_INFO_SUBSET_TYPE_TIME";
                }
                else {
                    type = "EXERCISE_INFO_SUBSET_TYPE_WEIGHT";
                }
            }
            subsetBundle.putString("EXERCISE_INFO_SUBSET_TYPE", type);

            subsetBundles.add(subsetBundle);
        }

        // Receivers find the per-subset data under this extra, keyed the same way as in update
        // broadcasts.
        intent.putParcelableArrayListExtra("EXERCISE_INFO_SUBSETS", subsetBundles);

        // Context.sendBroadcast delivers system-wide, not through LocalBroadcastManager, so
        // receivers must register with the Context.
        final Context context = contextRef.get();
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    /** broadcast exercise update.
     * @param bundle exercise info in a bundle.
     */
    void broadcastExerciseUpdate(Bundle bundle) {
        // An update is sent only when the bundle holds a result; without one the call does
        // nothing.
        ExerciseResult result = bundle.getParcelable(WorkoutExerciseInfo.EXERCISE_INFO_SET_RESULT.getKey());
        if (result != null) {
            // Uses a different action from the info broadcast, so receivers can tell full exercise
            // info apart from result-only updates.
            Intent intent = new Intent("WORKOUTSESSION.EXERCISE_UPDATE_AVAILABLE");

            ArrayList<Bundle> subsetBundles = new ArrayList<>();
            List<WorkoutEngineInterface.ExerciseResult.ExerciseSubsetResult> subsetResults = result.getSubsetResults();
            for (WorkoutEngineInterface.ExerciseResult.ExerciseSubsetResult subsetResult : subsetResults) {
                Bundle subsetBundle = new Bundle();

                subsetBundle.putString("EXERCISE_INFO_SUBSET_ID", subsetResult.id);
                subsetBundle.putDouble("EXERCISE_INFO_SUBSET_REPS", subsetResult.target_reps);
                subsetBundle.putDouble("EXERCISE_INFO_SUBSET_WEIGHT", subsetResult.target_weight);
                subsetBundle.putDouble("EXERCISE_INFO_SUBSET_INTENSITY", subsetResult.target_intensity);
                subsetBundle.putDouble("EXERCISE_INFO_SUBSET_REPS_RESULT", subsetResult.result_reps);
                subsetBundle.putDouble("EXERCISE_INFO_SUBSET_WEIGHT_RESULT", subsetResult.result_weight);

                WorkoutStep.StepType stepType = WorkoutStep.StepType.getTypeFromKey(bundle.getString(WorkoutExerciseInfo.EXERCISE_INFO_TYPE.getKey()));
                String type;
                if (subsetResults.size() > 1) {
                    type = "EXERCISE_INFO_SUBSET_TYPE_DROPSET";
                }
                else {
                    if (stepType == WorkoutStep.StepType.SUBSET_TYPE_TYPE_INTENSITY) {
                        type = "EXERCISE_INFO_SUBSET_TYPE_INTENSITY";
                    }
                    else if (stepType == WorkoutStep.StepType.SUBSET_TYPE_TYPE_TIME) {
                        type = "EXERCISE_INFO_SUBSET_TYPE_TIME";
                    }
                    else {
                        type = "EXERCISE_INFO_SUBSET_TYPE_WEIGHT";
                    }
                }
                subsetBundle.putString("EXERCISE_INFO_SUBSET_TYPE", type);

                subsetBundles.add(subsetBundle);
            }
            intent.putParcelableArrayListExtra("EXERCISE_INFO_SUBSETS", subsetBundles);
            // The result id lets receivers match this update to the subset ids sent earlier in the
            // info broadcast.
            intent.putExtra("EXERCISE_INFO_SUBSET_ID", result.getId());

            Context context = contextRef.get();
            if (context != null) {
                context.sendBroadcast(intent);
            }
        }
    }


    /**
     * Calculate workout grade based on results
     *
     * @param data workout result bundle; the workout grade is stored in it.
     * @param exerciseGroups exercise groups of the workout.
     * @return grades of the workout, its groups, exercises and sets.
     */
    static Map<String, Object> calculateWorkoutResult(Bundle data, List<ExerciseGroup> exerciseGroups) {
        // Set results are looked up in this timeline bundle by block id; if it is absent, every
        // set scores 0 with no subsets.
        Bundle timeLine = data.getBundle(WorkoutResult.RESULT_TIMELINE.getKey());
        double workoutGrade = 0.0;
        // TreeMap keeps keys sorted by name, so the output maps always list keys in alphabetical
        // order.
        Map<String, Object> workout = new TreeMap<>();
        List<Map<String, Object>> groups = new ArrayList<>();

        for (ExerciseGroup group : exerciseGroups) {
            double groupGrade = 0.0;
            Map<String, Object> groupMap = new TreeMap<>();
            List<Map<String, Object>> exercises = new ArrayList<>();
            for (Exercise exercise : group.getExercises()) {
                double exerciseGrade = 0.0;
                Map<String, Object> exerciseMap = new TreeMap<>();
                List<Map<String, Object>> sets = new ArrayList<>();

                for (WorkoutBlock set : exercise.getSets()) {
                    double setGrade = 0.0;
                    List<Map<String, Object>> subsets = new ArrayList<>();

                    // A set with no timeline entry, or no result for its block id, keeps setGrade
                    // 0 and an empty subset list, which pulls down the averages above it.
                    if (timeLine != null) {
                        ExerciseResult result = timeLine.getParcelable(set.getBlockId());

                        if (result != null) {
                            // Defaults to reps; the first step decides both the type key stored on
                            // every subset and which target the grade is measured against.
                            WorkoutStep.StepType stepType = WorkoutStep.StepType.SUBSET_TYPE_TYPE_REPS;
                            WorkoutStep step = set.getSteps().get(0);
                            if (step != null) {
                                stepType = step.getStepType();
                            }

                            for (ExerciseResult.ExerciseSubsetResult subSet : result.getSubsetResults()) {
                                Map<String, Object> subsetMap = new TreeMap<>();
                                subsetMap.put("reps", subSet.target_reps);
                                subsetMap.put("weight", subSet.target_weight);
                                subsetMap.put("intensity", subSet.target_intensity);
                                subsetMap.put("time", subSet.target_time);
                                subsetMap.put("type", stepType.getKey());

                                // A result that was not consumed still lists its subset targets,
                                // but adds no completed values and nothing to the grade.
                                if (result.getConsumed()) {
                                    subsetMap.put("completed_reps", subSet.result_reps);
                                    subsetMap.put("completed_weight", subSet.result_weight);
                                    subsetMap.put("completed_time", subSet.result_time);

                                    // Each subset scores result over target against the first
                                    // step: time steps use milliseconds, all others use reps. For
                                    // example, 15 reps done against a target of 10 goes over 100
                                    // and is capped at 100 below.
                                    if (stepType == WorkoutStep.StepType.SUBSET_TYPE_TYPE_TIME) {
                                        setGrade += 100.0 * (subSet.result_time / step.getTimeMs());
                                    }
                                    else {
                                        setGrade += 100.0 * (subSet.result_reps / step.getReps());
                                    }
                                }
                                subsets.add(subsetMap);
                            }
                        }
                    }

                    // The subset sum is divided by the number of steps, not by the number of
                    // subsets.
                    setGrade = setGrade / set.getSteps().size();

                    // Cap at 100; results may exceed the targets.
                    if (setGrade > 100.0) {
                        setGrade = 100.0;
                    }

                    // Each level's score is the average of the capped scores one level down. For
                    // example, sets scoring 100 and 50 give an exercise 75.
                    exerciseGrade += setGrade;
                    Map<String, Object> setMap = new TreeMap<>();
                    setMap.put("subsets", subsets);
                    setMap.put("score", setGrade);
                    sets.add(setMap);
                }

                // An exercise with no sets divides 0.0 by 0, giving NaN, which the cap check below
                // leaves unchanged.
                exerciseGrade = exerciseGrade / exercise.getSets().size();

                // Cap at 100; results may exceed the targets.
                if (exerciseGrade > 100) {
                    exerciseGrade = 100.0;
                }

                groupGrade += exerciseGrade;

                exerciseMap.put("sets", sets);
                exerciseMap.put("title", exercise.getTitle());
                exerciseMap.put("description", exercise.getDescription());
                exerciseMap.put("type", exercise.getExerciseType().getKey());
                exerciseMap.put("score", exerciseGrade);
                exerciseMap.put("move_id", exercise.getMoveId());

                exercises.add(exerciseMap);
            }

            // Exercises count equally in the group average, however many sets each has.
            groupGrade = groupGrade / group.getExercises().size();

            // Cap at 100; results may exceed the targets.
            if (groupGrade > 100) {
                groupGrade = 100.0;
            }

            workoutGrade += groupGrade;
            groupMap.put("exercises", exercises);
            groupMap.put("score", groupGrade);
            groupMap.put("type", group.getGroupType().getType());

            groups.add(groupMap);
        }
        // Groups count equally in the workout score, however many exercises each holds.
        workoutGrade = workoutGrade/exerciseGroups.size();

        // Cap at 100; results may exceed the targets.
        if (workoutGrade > 100) {
            workoutGrade = 100.0;
        }

        // Store grades in the result map
        workout.put("score", workoutGrade);
        workout.put("groups", groups);

        // store workout grade in main bundle
        data.putDouble("grade", workoutGrade);

        // The same grade is also written into data under "grade", so the caller gets it both in
        // the bundle and in the returned map.
        return workout;
    }

}
