/*
 * Builds the data for a workout exercise screen. The constructor turns the workout's timeline
 * groups into ExerciseGroup entries holding ExerciseSubset items, and leaves out any group that
 * contains a rest exercise. registerReceivers listens for two session broadcasts: an info
 * broadcast refreshes the shared ExerciseInfo and the exercise video, and an update broadcast
 * copies results into the subsets whose ids match. Edits to a subset send reps and weight back to
 * the WorkoutSessionManager singleton. buildSetRows, countExercises and getExerciseNames read only
 * the first list in a group's sets, which is the only list the constructor creates.
 */
package com.torrebex.android.ui.viewmodels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;

import androidx.databinding.BaseObservable;

import com.torrebex.android.model.Exercise;
import com.torrebex.android.model.WorkoutBlock;
import com.torrebex.android.model.WorkoutStep;
import com.torrebex.android.model.WorkoutTimeline;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.managers.workout.WorkoutSessionManager;
import com.torrebex.android.pear.util.UnitFormatter;

import java.util.ArrayList;
import java.util.List;

import member.android.trxshop.R;

public class WorkoutExerciseViewModel extends WorkoutSessionViewModel {


    /**
     * Observable state of the exercise currently running, filled by updateFromIntent from
     * broadcast extras. Subset objects are reused while the subset id stays the same, so views
     * bound to them keep the same objects.
     */
    public static class ExerciseInfo extends BaseObservable {
        private String title;
        private int currentSet;
        private double setDuration;
        private int totalSets;

        private String description;
        private String trainerNote;
        private String thumbnailRect;
        private String thumbnailSquare;
        private String equipment;
        private String audio;
        private String subsetId;
        private boolean rest;
        private String nextTitle;
        private String nextEquipment;
        private String videoUrl;

        /**
         * Entries are matched to incoming bundles by position and are updated in place. The list
         * is cleared only when the subset id changes.
         */
        ArrayList<ExerciseSubset> subsets = new ArrayList<>();

        ExerciseInfo() {}


        public String getNextTitle()
        {
            return nextTitle;
        }



        public ArrayList<ExerciseSubset> getSubsets() {
            return subsets;
        }

        public String getThumbnailSquare() {
            return thumbnailSquare;
        }

        public String getTitle() {
            return title;
        }

        /**
         * setDuration is divided by 1000 before formatting, so a stored 45000 is passed to
         * formatDuration as 45.0.
         */
        public String getSetDurationText() {
            return UnitFormatter.formatDuration(setDuration / 1000.0);
        }

        public String getTrainerNote() {
            return trainerNote;
        }

        public boolean isRest() {
            return rest;
        }


        public String getSubsetId() {
            return subsetId;
        }

        public String getThumbnailRect() {
            return thumbnailRect;
        }

        public String getAudio() {
            return audio;
        }

        public String getRoundLabel() {
            // currentSet is used directly as an index into subsets. An index outside the list
            // gives an empty label instead of throwing.
            if((subsets != null) && (subsets.size() > currentSet)) {
                if(subsets.get(currentSet).getType() == ExerciseType.EXERCISE_TYPE_DROPSET)
                    return "Dropset";
                else
                    return "Round";
            }
            return "";
        }

        public String getSetProgress() {
            // currentSet counts from zero and is shown counting from one; currentSet 1 with
            // totalSets 3 gives "2 of 3X".
            return (currentSet + 1) + " of " + totalSets + "X";
        }

        public String getRepsText() {
            if ((subsets != null) && (subsets.size() > currentSet))
                return subsets.get(currentSet).getRepsText();
            return "";
        }

        public String getDescription() {
            return description;
        }

        public String getEquipmentOrNone() {
            if ((equipment == null) || equipment.isEmpty()) return "None";
            else return equipment;
        }

        public String getNextEquipmentOrNone() {
            if ((nextEquipment == null) || nextEquipment.isEmpty()) return "None";
            else return nextEquipment;
        }


        /**
         * Missing double, int and boolean extras fall back to 0 or false. Fields are overwritten
         * on every broadcast, and subsets are merged by position.
         */
        void updateFromIntent(Intent i) {
            title = i.getStringExtra("EXERCISE_INFO_TITLE");
            equipment = i.getStringExtra("EXERCISE_INFO_EQUIPMENT");
            setDuration = i.getDoubleExtra("EXERCISE_INFO_SET_DURATION", 0);
            rest = i.getBooleanExtra("EXERCISE_INFO_REST", false);
            nextTitle = i.getStringExtra("EXERCISE_INFO_NEXT_TITLE");
            nextEquipment = i.getStringExtra("EXERCISE_INFO_NEXT_EQUIPMENT");
            currentSet = i.getIntExtra("EXERCISE_INFO_CURRENT_SET", 0);
            totalSets = i.getIntExtra("EXERCISE_INFO_TOTAL_SET", 0);
            videoUrl = i.getStringExtra("EXERCISE_INFO_VIDEO_URL");

            // a new subset id starts a fresh list of subsets
            String id = i.getStringExtra("EXERCISE_INFO_SUBSET_ID");
            // The check ignores case. When the id matches, the existing subsets are kept and
            // updated in place below, so their bindings survive.
            if (!id.equalsIgnoreCase(subsetId)) {
                subsetId = id;
                subsets.clear();
            }

            description = i.getStringExtra("EXERCISE_INFO_DESCRIPTION");
            audio = i.getStringExtra("EXERCISE_INFO_AUDIO");
            trainerNote = i.getStringExtra("EXERCISE_INFO_TRAINER_NOTE");
            thumbnailRect = i.getStringExtra("EXERCISE_INFO_THUMBNAIL_RECT");
            thumbnailSquare = i.getStringExtra("EXERCISE_INFO_THUMBNAIL_SQUARE");

            ArrayList<Bundle> bundles = i.getParcelableArrayListExtra("EXERCISE_INFO_SUBSETS");

            int index = 0;

            for (Bundle bundle : bundles) {
                double repResult = bundle.getDouble("EXERCISE_INFO_SUBSET_REPS_RESULT", 0);
                double weightResult = bundle.getDouble("EXERCISE_INFO_SUBSET_WEIGHT_RESULT", 0);
                double reps = bundle.getDouble("EXERCISE_INFO_SUBSET_REPS", 0);
                double intensity = bundle.getDouble("EXERCISE_INFO_SUBSET_INTENSITY", 0);
                // The subset's time is subtracted from the whole set duration; setDuration 60000
                // with a subset time of 15000 gives 45000.
                double duration = setDuration - bundle.getDouble("EXERCISE_INFO_SUBSET_TIME", 0);
                String stype = bundle.getString("EXERCISE_INFO_SUBSET_TYPE");
                ExerciseType type = ExerciseType.EXERCISE_TYPE_UNKNOWN;
                if ("EXERCISE_INFO_SUBSET_TYPE_TIME".equalsIgnoreCase(stype))
                    type = ExerciseType.EXERCISE_TYPE_TIME;
                else if ("EXERCISE_INFO_SUBSET_TYPE_WEIGHT".equalsIgnoreCase(stype))
                    type = ExerciseType.EXERCISE_TYPE_WEIGHT;
                else if ("EXERCISE_INFO_SUBSET_TYPE_INTENSITY".equalsIgnoreCase(stype))
                    type = ExerciseType.EXERCISE_TYPE_INTENSITY;
                else {
                    // A type string that is not recognised becomes DROPSET only when the broadcast
                    // carries more than one bundle; with a single bundle it stays UNKNOWN.
                    if (bundles.size() > 1)
                        type = ExerciseType.EXERCISE_TYPE_DROPSET;
                }

                ExerciseSubset subset;


                // Reuses the subset at the same position when one exists, otherwise appends a new
                // one, so the list grows to the largest bundle count seen for this subset id.
                if (subsets.size() > index) {
                    subset = subsets.get(index);
                } else {
                    subset = new ExerciseSubset();
                    subsets.add(subset);
                }

                // Each field is written and notified only when it differs from the stored value,
                // so bound views refresh just the properties that changed.
                if (subset.repsResult != repResult) {
                    subset.repsResult = repResult;
                    subset.notifyPropertyChanged(274);
                }
                if (subset.weightResult != weightResult) {
                    subset.weightResult = weightResult;
                    subset.notifyPropertyChanged(378);
                }

                // Time is not written during rest, so subsets keep the last time they had before
                // the rest started.
                if ((subset.time != duration) && (!rest)) {
                    subset.time = duration;
                    subset.notifyPropertyChanged(347);
                }

                if (subset.intensity != intensity) {
                    subset.intensity = intensity;
                    subset.notifyPropertyChanged(190);
                }

                if (subset.type != type) {
                    subset.type = type;
                    subset.notifyPropertyChanged(366);
                }
                if (subset.repsTarget != reps) {
                    subset.repsTarget = reps;
                    subset.notifyPropertyChanged(275);
                }
                // The id and position are stored without any property notification.
                subset.subsetId = bundle.getString("EXERCISE_INFO_SUBSET_ID");
                subset.setIndex = index;
                ++index;
            }
        }
    }


    /**
     * One group shown on the screen. The view model constructor sets its title, subtitle and
     * detail, and puts every step of the group into a single list inside sets.
     */
    public static class ExerciseGroup extends BaseObservable {
        private String title;
        private String subtitle;
        private String detail;
        public List<List<ExerciseSubset>> sets = new ArrayList<>();

        public String getSubtitle() {
            return subtitle;
        }

        public String getDetail() {
            return detail;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Three-level status produced by getEstate and computeEstate.
     */
    public enum ExerciseEstate {
        EXERCISE_ESTATE_RED,
        EXERCISE_ESTATE_YELLOW,
        EXERCISE_ESTATE_GREEN;
    }


    public enum ExerciseType {
        EXERCISE_TYPE_UNKNOWN,
        EXERCISE_TYPE_WEIGHT,
        EXERCISE_TYPE_INTENSITY,
        EXERCISE_TYPE_TIME,
        EXERCISE_TYPE_DROPSET
    }


    /**
     * One step of a set, carrying targets, results, time and intensity. Its change handlers report
     * results to the session manager.
     */
    public static class ExerciseSubset extends BaseObservable {

        private ExerciseEstate estate;
        private String exerciseName;
        private String subsetId;
        private double repsTarget;
        private double repsResult;
        private double weightTarget;
        private double weightResult;
        private double time;
        private int setIndex;
        private double intensity;
        private boolean done;
        private ExerciseType type;


        public String getExerciseName() {
            return exerciseName;
        }


        public String getWeightText() {
            // The cast truncates, so a weight of 12.7 is shown as "12".
            return String.valueOf((int) weightResult);
        }

        public ExerciseType getType() {
            return type;
        }

        public boolean isDone() {
            return done;
        }

        public String getIntensityText() {
            return String.valueOf((int) intensity);
        }

        public String getRepsText() {

            return String.valueOf((int) repsResult);
        }

        public ExerciseEstate getEstate()
        {
            // Recomputes the status on every call from the live session results and overwrites the
            // cached estate field with it.
            WorkoutSessionManager sm = WorkoutSessionManager.getInstance();
            WorkoutTimeline results = sm.getResults();
            // the subset id starts with the index of its group
            String[] comps = subsetId.split("_");
            // The first underscore-separated part is the group index, so an id of "2_0_1" reads
            // group 2 of the results.
            int grp = Integer.parseInt(comps[0]);
            WorkoutTimeline.ExerciseGroup eg = results.getGroups().get(grp);
            Double n = (Double)eg.getObject("score");
            // The score is unboxed for the comparisons: exactly 100 gives green, above 10 gives
            // yellow, and 10 or less gives red; a score of 55 gives yellow.
            if(n == 100)
                estate = ExerciseEstate.EXERCISE_ESTATE_GREEN;
            else if(n > 10)
                estate = ExerciseEstate.EXERCISE_ESTATE_YELLOW;
            else
                estate = ExerciseEstate.EXERCISE_ESTATE_RED;
            return estate;
        }

        public int getSetIndex()
        {
            return setIndex;
        }

        public String getTimeText() {
            return UnitFormatter.formatDuration(time / 1000.0);

        }

        public void onWeightChanged(Editable e) {
             // Reps are truncated to an int, and both values are sent together under this subset's
             // id, so editing one field also resends the other.
             weightResult = parseNumber(e.toString());
            WorkoutSessionManager.getInstance().setExerciseResult(subsetId, (int) repsResult, weightResult);
        }

        public void onRepsChanged(Editable e) {
            repsResult = parseNumber(e.toString());
            WorkoutSessionManager.getInstance().setExerciseResult(subsetId, (int) repsResult, weightResult);

        }

        /**
         * Empty or null text gives 0 and text that cannot be parsed gives -1; "abc" returns -1 and
         * "7.5" returns 7.5.
         */
        double parseNumber(String s) {
            if ((s == null) || (s.length() <= 0))
                return 0;
            try {
                return Double.parseDouble(s);
            } catch (Exception e) {
                return -1;
            }
        }


        /**
         * Compares the reps of the argument, not of this subset, and stores the result in this
         * subset's estate field. Results at or above the target give green.
         */
        public ExerciseEstate computeEstate(ExerciseSubset subset) {
            ExerciseEstate estate;
            if (subset.repsResult >= subset.repsTarget)
                estate = ExerciseEstate.EXERCISE_ESTATE_GREEN;
            else {
                if ((subset.repsResult < subset.repsTarget) || (subset.repsResult > 0))
                    estate = ExerciseEstate.EXERCISE_ESTATE_YELLOW;
                else
                    estate = ExerciseEstate.EXERCISE_ESTATE_RED;
            }

            this.estate = estate;
            return estate;
        }


    }

    /**
     * A single instance, updated in place by the info receiver, so views bound to it see each new
     * broadcast.
     */
    private ExerciseInfo exerciseInfo = new ExerciseInfo();
    private List<ExerciseGroup> groups = new ArrayList<>();

    /**
     * For each timeline group, superset and circuit groups take their title from string resources.
     * Single groups take the title and thumbnail URL of their exercises, and the last exercise
     * processed wins.
     */
    public WorkoutExerciseViewModel(Context context, Workout2 workout) {
        super(context, workout);

        List<com.torrebex.android.model.ExerciseGroup> g = workout.getTimelineGroups();
        for (com.torrebex.android.model.ExerciseGroup eg : g) {
            ExerciseGroup group = new ExerciseGroup();
            if (eg.getGroupType() == com.torrebex.android.model.ExerciseGroup.GroupType.EXERCISE_GROUP_TYPE_SUPERSET)
                group.title = context.getString(R.string.exercise_superset);
            else if (eg.getGroupType() == com.torrebex.android.model.ExerciseGroup.GroupType.EXERCISE_GROUP_TYPE_CIRCUIT)
                group.title = context.getString(R.string.exercise_circuit);

            // groups containing a rest exercise are left out
            boolean rest = false;
            // Stops at the first rest exercise. Subsets already added from earlier exercises stay
            // in the group, but the group itself is dropped at the end.
            for (Exercise exercise : eg.getExercises()) {

                if (exercise.getExerciseType() == Exercise.ExerciseType.EXERCISE_TYPE_REST) {
                    rest = true;
                    break;
                } else {
                    if (eg.getGroupType() == com.torrebex.android.model.ExerciseGroup.GroupType.EXERCISE_GROUP_TYPE_SINGLE) {
                        group.title = exercise.getTitle();
                        group.detail = exercise.getThumbnailUrl();
                    }

                    // Every block of every exercise appends to the same first list, so sets ends
                    // up holding one flat list of steps in the order they were read.
                    for (WorkoutBlock block : exercise.getSets()) {
                        String type = "";
                        // The index restarts at zero for each block, so setIndex is a step's
                        // position within its block.
                        int index = 0;
                        List<ExerciseSubset> setData;
                        if (group.sets.size() > 0)
                            setData = group.sets.get(0);
                        else {
                            setData = new ArrayList<>();
                            group.sets.add(setData);
                        }


                        for (WorkoutStep st : block.getSteps()) {
                            ExerciseSubset subset = new ExerciseSubset();
                            subset.exerciseName = exercise.getTitle();
                            subset.intensity = st.getIntensity();
                            // The step's reps and weight go into the result fields. Targets are
                            // filled in later by applySubsetResults.
                            subset.repsResult = st.getReps();
                            subset.weightResult = st.getWeight();
                            subset.time = st.getTimeMs();
                            subset.subsetId = st.getStepId();
                            subset.setIndex = index;

                            ++index;

                            ExerciseType type2 = ExerciseType.EXERCISE_TYPE_UNKNOWN;
                            // A block with more than one step makes all of its steps dropsets. A
                            // single step takes its type from the step type, and a step type that
                            // is not handled leaves UNKNOWN and an empty label.
                            if (block.getSteps().size() > 1) {
                                type = "Dropset";
                                type2 = ExerciseType.EXERCISE_TYPE_DROPSET;
                            } else {
                                switch (st.getStepType()) {
                                    case SUBSET_TYPE_TYPE_TIME:
                                        type2 = ExerciseType.EXERCISE_TYPE_TIME;
                                        // With 10 reps and a time of 30000 this gives "(10 " plus
                                        // the reps string, then the duration formatted from 30.0,
                                        // then ")".
                                        type = "(" + (int) subset.repsResult + " " + context.getString(R.string.reps_workout_navigation) + " " + UnitFormatter.formatDuration(subset.time / 1000.0) + ")";
                                        break;
                                    case SUBSET_TYPE_TYPE_INTENSITY:
                                        type2 = ExerciseType.EXERCISE_TYPE_INTENSITY;
                                        type = "(" + (int) subset.repsResult + " " + context.getString(R.string.reps_workout_navigation) + " " + subset.intensity + " " + context.getString(R.string.intensity_workout_navigation)+ ")";
                                        break;

                                    case SUBSET_TYPE_TYPE_REPS:
                                        type = "(" + (int) subset.repsResult + " " + context.getString(R.string.reps_workout_navigation) + " " + (int) subset.weightResult + " " + context.getString(R.string.pounds) + ")";
                                        type2 = ExerciseType.EXERCISE_TYPE_WEIGHT;
                                        break;
                                }
                            }

                            subset.type = type2;
                            setData.add(subset);

                            // The first label becomes the subtitle. Any later label that differs,
                            // ignoring case, switches the subtitle to "Varies by set", as with a
                            // "Dropset" group followed by a weighted step.
                            if ((group.subtitle == null) || group.subtitle.isEmpty())
                                group.subtitle = type;
                            else if (!type.equalsIgnoreCase(group.subtitle))
                                group.subtitle = "Varies by set";
                        }
                    }
                }
            }

            if (!rest)
                groups.add(group);
        }
    }

    @Override
    protected void registerReceivers() {
        super.registerReceivers();
        // Updates the shared info first, then notifies the view model's bindings, then passes the
        // new video URL on, so the video always uses the freshly read value.
        addReceiver("WORKOUTSESSION.EXERCISE_INFO_AVAILABLE", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exerciseInfo.updateFromIntent(intent);
                notifyChange(69);
                updateExerciseVideo(exerciseInfo.videoUrl);
            }
        });

        addReceiver("WORKOUTSESSION.EXERCISE_UPDATE_AVAILABLE", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The subset bundles use the same keys as the info broadcast but only feed result
                // matching by id.
                ArrayList<Bundle> subsets = intent.getParcelableArrayListExtra("EXERCISE_INFO_SUBSETS");
                applySubsetResults(subsets);
            }
        });

    }

    @Override
    protected void unregisterReceivers() {
        super.unregisterReceivers();
    }

    /**
     * Returns the shared info object without changing anything.
     */
    public ExerciseInfo updateZoneStates() {
        return exerciseInfo;
    }


    public List<ExerciseGroup> getGroups() {
        return groups;
    }








    /**
     * Builds a single row. For each position below countExercises it adds a null marker, then
     * every countExercises-th subset starting at that position. With names A1,A2,B1,B2 the count
     * is 2, which gives [null,A1,B1,null,A2,B2].
     */
    public List<List<ExerciseSubset>> buildSetRows(ExerciseGroup group)
    {
        List<List<ExerciseSubset>> rows = new ArrayList<>();
        List<ExerciseSubset> row = new ArrayList<>();
        List<ExerciseSubset> subsets = group.sets.get(0);

        for(int exerciseIndex = 0; exerciseIndex < countExercises(group); ++exerciseIndex)
        {
            row.add(null);
            for(int i = 0; exerciseIndex + i < subsets.size(); i += countExercises(group))
                row.add(subsets.get(exerciseIndex + i));
        }
        rows.add(row);
        return rows;
    }

    /**
     * Counts runs of consecutive equal exercise names and returns the list size divided by that
     * run count, using integer division. A,A,B,B gives 4/2=2, while A,B,A,B gives 4/4=1.
     */
    public int countExercises(ExerciseGroup group)
    {
        String exerciseName = "";
        List<ExerciseSubset> subsets = group.sets.get(0);
        int count = 0;
        for(int i = 0; i < subsets.size(); ++i)
        {
            if(!subsets.get(i).getExerciseName().equals(exerciseName))
            {
                ++count;
                exerciseName = subsets.get(i).getExerciseName();
            }
        }

        return subsets.size() / count;
    }

    private void applySubsetResults(List<Bundle> data)
    {
        // Every subset in every group is checked against every bundle, and ids are compared
        // ignoring case. A bundle without an id uses an empty string.
        for(ExerciseGroup group: groups)
        {
            for(List<ExerciseSubset> subsets: group.sets)
            {
                for(Bundle subsetData: data)
                {
                    String subsetId = subsetData.getString("EXERCISE_INFO_SUBSET_ID", "");
                    for(ExerciseSubset subset: subsets)
                    {
                        if(subsetId.equalsIgnoreCase(subset.subsetId))
                        {
                            // Missing doubles read as 0. Both targets and results are overwritten,
                            // the subset is marked done, and all of its properties are announced
                            // at once.
                            subset.repsResult = subsetData.getDouble("EXERCISE_INFO_SUBSET_REPS_RESULT");
                            subset.weightResult = subsetData.getDouble("EXERCISE_INFO_SUBSET_WEIGHT_RESULT");
                            subset.repsTarget = subsetData.getDouble("EXERCISE_INFO_SUBSET_REPS");
                            subset.weightTarget = subsetData.getDouble("EXERCISE_INFO_SUBSET_WEIGHT");
                            subset.done = true;
                            subset.notifyChange();
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends ", name" at the start of each run of equal names. Removing one character drops only
     * the comma, so A,A,B gives " A, B", and a name that appears again after another name is
     * listed again.
     */
    public String getExerciseNames(ExerciseGroup group)
    {
        List<ExerciseSubset> subsets = group.sets.get(0);
        String exerciseName = "";
        StringBuffer buff = new StringBuffer();
        for(int i = 0; i < subsets.size(); ++i)
        {
            if(!subsets.get(i).getExerciseName().equals(exerciseName))
            {
                exerciseName = subsets.get(i).getExerciseName();
                buff.append(", " + exerciseName);
            }
        }
        return buff.toString().substring(1);
    }


}
