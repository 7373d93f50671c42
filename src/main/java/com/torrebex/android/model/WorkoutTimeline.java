/*
 * Parses a timeline map into a tree of groups, exercises, sets and subsets, each node also a
 * BaseModel over its own map. Completion is worked out bottom-up while parsing: a subset with
 * progress marks its set completed, an exercise counts its completed sets, and a group counts the
 * exercises whose every set is completed. The count methods then sum these parse-time numbers over
 * all groups, leaving rest-first groups out of the exercise counts but not the set counts. Type
 * strings and codes are matched against the keys of other model enums.
 */
package com.torrebex.android.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorkoutTimeline extends BaseModel {
    public enum GroupType {GROUP_TYPE_NONE, GROUP_TYPE_SINGLE, GROUP_TYPE_SUPERSET, GROUP_TYPE_CIRCUIT}

    public enum ExerciseType {EXERCISE_TYPE_NONE, EXERCISE_TYPE_REST}

    public enum SetType {SET_TYPE_NONE, SET_TYPE_SINGLE, SET_TYPE_DROPSET}

    public enum SubsetType {SUBSET_TYPE_NONE, SUBSET_TYPE_REPS, SUBSET_TYPE_TIME, SUBSET_TYPE_INTENSITY}

    /**
     * Filled once by the constructor and returned directly by getGroups.
     */
    private List<ExerciseGroup> groups = new ArrayList<ExerciseGroup>();

    /**
     * The class is inner and non-static with a private constructor, so only code inside
     * WorkoutTimeline can create groups.
     */
    public class ExerciseGroup extends BaseModel {
        private List<Exercise> exercises = new ArrayList<Exercise>();
        private GroupType type = GroupType.GROUP_TYPE_NONE;
        private int completedCount = 0;

        private ExerciseGroup(Map<String, Object> data) {
            super(data);
            Object exercisesObj = data.get("exercises");
            if(exercisesObj instanceof List<?>)
            {
                List<?> exercisesList = (List<?>) exercisesObj;
                for(Object exerciseObj :  exercisesList)
                {
                    if(exerciseObj instanceof Map<?, ?>)
                    {
                        Map<String, Object> exerciseMap = (Map<String, Object>) exerciseObj;
                        Exercise wtExercise = new Exercise(exerciseMap);
                        exercises.add(wtExercise);

                        // An exercise with no sets also counts as completed, since 0 equals 0.
                        if(wtExercise.completedSetCount == wtExercise.sets.size()){
                            completedCount++;
                        }
                    }
                }
            }

            // the group type arrives either as a string key or as a numeric type id
            Object typeObj = data.get("type");
            // A string is matched, ignoring case, against the ExerciseGroup.GroupType keys, and a
            // Double is matched by its int part against their type codes, so 2.0 compares as 2.
            // Anything else, including unmatched values or other number classes, leaves
            // GROUP_TYPE_NONE.
            if(typeObj instanceof String)
            {
                if(com.torrebex.android.model.ExerciseGroup.GroupType.EXERCISE_GROUP_TYPE_SINGLE.getKey().equalsIgnoreCase((String)typeObj))
                {
                    type = GroupType.GROUP_TYPE_SINGLE;
                }
                else if (com.torrebex.android.model.ExerciseGroup.GroupType.EXERCISE_GROUP_TYPE_SUPERSET.getKey().equalsIgnoreCase((String) typeObj))
                {
                    type = GroupType.GROUP_TYPE_SUPERSET;
                }
                else if (com.torrebex.android.model.ExerciseGroup.GroupType.EXERCISE_GROUP_TYPE_CIRCUIT.getKey().equalsIgnoreCase((String) typeObj))
                {
                    type = GroupType.GROUP_TYPE_CIRCUIT;
                }
            }
            else if(typeObj instanceof Double)
            {
                if(com.torrebex.android.model.ExerciseGroup.GroupType.EXERCISE_GROUP_TYPE_SINGLE.getType() == ((Double)typeObj).intValue())
                {
                    type = GroupType.GROUP_TYPE_SINGLE;
                }
                else if (com.torrebex.android.model.ExerciseGroup.GroupType.EXERCISE_GROUP_TYPE_SUPERSET.getType() == ((Double)typeObj).intValue())
                {
                    type = GroupType.GROUP_TYPE_SUPERSET;
                }
                else if (com.torrebex.android.model.ExerciseGroup.GroupType.EXERCISE_GROUP_TYPE_CIRCUIT.getType() == ((Double)typeObj).intValue())
                {
                    type = GroupType.GROUP_TYPE_CIRCUIT;
                }
            }
        }

        /**
         * Returns the live list; changes made after parsing are not reflected in completedCount.
         */
        public List<Exercise> getExercises() {
            return exercises;
        }

        public GroupType getType() {
            return type;
        }
    }

    public class Exercise extends BaseModel {
        private List<Set> sets = new ArrayList<Set>();
        private ExerciseType type = ExerciseType.EXERCISE_TYPE_NONE;
        private int completedSetCount = 0;

        /**
         * Each set map becomes a Set, and completedSetCount rises for each Set marked completed,
         * so it never exceeds sets.size().
         */
        private Exercise(Map<String, Object> data) {
            super(data);
            Object setsObj = data.get("sets");
            if(setsObj instanceof List<?>)
            {
                List<?> setsList = (List<?>) setsObj;
                for(Object setObj :  setsList)
                {
                    if(setObj instanceof Map<?, ?>)
                    {
                        Map<String, Object> setMap = (Map<String, Object>) setObj;
                        Set wtSet = new Set(setMap);
                        sets.add(wtSet);
                        if(wtSet.completed){
                            completedSetCount++;
                        }
                    }
                }
            }

            // Only a "type" string equal, ignoring case, to the rest key marks a rest; any other
            // value, null included, leaves EXERCISE_TYPE_NONE.
            String typeString = (String) data.get("type");
            if(com.torrebex.android.model.Exercise.ExerciseType.EXERCISE_TYPE_REST.getKey().equalsIgnoreCase(typeString))
            {
                type = ExerciseType.EXERCISE_TYPE_REST;
            }
        }

        /**
         * Returns the exercise's own list; edits do not update completedSetCount or the group's
         * counts.
         */
        public List<Set> getSets() {
            return sets;
        }

        public ExerciseType getType() {
            return type;
        }

        /**
         * Sums the per-set totals, which include only subsets with positive completed_reps; time
         * subsets add nothing to any of the four sums.
         */
        public double getCompletedReps() {
            double reps = 0;
            for(Set set : sets){
                reps += set.completedReps;
            }

            return reps;
        }

        /**
         * Planned reps come only from subsets already done: subsets of 10 reps with 8 done and 10
         * reps with 0 done give getReps 10 and getCompletedReps 8.
         */
        public double getReps() {
            double reps = 0;
            for(Set set : sets){
                reps += set.reps;
            }

            return reps;
        }

        public double getCompletedWeight() {
            double weight = 0;
            for(Set set : sets){
                weight += set.completedWeight;
            }

            return weight;
        }

        public double getWeight() {
            double weight = 0;
            for(Set set : sets){
                weight  += set.weight;
            }

            return weight;
        }
    }

    public class Set extends BaseModel {
        private List<Subset> subsets = new ArrayList<Subset>();
        private SetType setType = SetType.SET_TYPE_NONE;
        private boolean completed = false;
        private double completedReps= 0;
        private double reps = 0;
        private double completedWeight = 0;
        private double weight = 0;

        /**
         * When "subsets" is not a list, setType stays SET_TYPE_NONE and the set counts as not
         * completed.
         */
        private Set(Map<String, Object> data) {
            super(data);
            Object subsetsObj = data.get("subsets");
            if(subsetsObj instanceof List<?>)
            {
                List<?> subsetsList = (List<?>) subsetsObj;
                for(Object subsetObj :  subsetsList)
                {
                    if(subsetObj instanceof Map<?, ?>)
                    {
                        Map<String, Object> subsetMap = (Map<String, Object>) subsetObj;
                        Subset wtSubset = new Subset(subsetMap);
                        subsets.add(wtSubset);
                        // Any one subset with progress marks the whole set completed;
                        // SUBSET_TYPE_NONE matches no case and adds nothing.
                        switch (wtSubset.type) {
                            case SUBSET_TYPE_REPS:
                            case SUBSET_TYPE_INTENSITY:
                                if(wtSubset.getDouble("completed_reps") > 0)
                                {
                                    completed = true;
                                    completedReps += wtSubset.getDouble("completed_reps");
                                    reps += wtSubset.getDouble("reps");
                                    // Weights are summed like reps, so done subsets with
                                    // completed_weight 20 and 15 give completedWeight 35.
                                    completedWeight += wtSubset.getDouble("completed_weight");
                                    weight += wtSubset.getDouble("weight");
                                }
                                break;
                            case SUBSET_TYPE_TIME:
                                // A time subset counts as done once completed_time is positive,
                                // but it adds to no sum.
                                if(wtSubset.getDouble("completed_time") > 0)
                                {
                                    completed = true;
                                }
                                break;
                        }
                    }
                }

                // The raw list size is what counts, non-map entries included: 0 or 1 entries give
                // a single set, and 2 or more give a dropset.
                if(subsetsList.size() > 1)
                {
                    setType = SetType.SET_TYPE_DROPSET;
                }
                else
                {
                    setType = SetType.SET_TYPE_SINGLE;
                }
            }
        }

        public List<Subset> getSubsets() {
            return subsets;
        }
    }

    public class Subset extends BaseModel {
        private SubsetType type = SubsetType.SUBSET_TYPE_NONE;

        /**
         * Keys come from WorkoutStep.StepType: "intensity", "reps" or "time", matched ignoring
         * case. Anything else, null included, stays SUBSET_TYPE_NONE.
         */
        private Subset(Map<String, Object> data) {
            super(data);

            String typeString = (String) data.get("type");
            if(WorkoutStep.StepType.SUBSET_TYPE_TYPE_INTENSITY.getKey().equalsIgnoreCase(typeString))
            {
                type = SubsetType.SUBSET_TYPE_INTENSITY;
            }
            else if(WorkoutStep.StepType.SUBSET_TYPE_TYPE_REPS.getKey().equalsIgnoreCase(typeString))
            {
                type = SubsetType.SUBSET_TYPE_REPS;
            }
            else if(WorkoutStep.StepType.SUBSET_TYPE_TYPE_TIME.getKey().equalsIgnoreCase(typeString))
            {
                type = SubsetType.SUBSET_TYPE_TIME;
            }
        }

        public SubsetType getType() {
            return type;
        }
    }

    /**
     * Non-map entries in "groups" are skipped, and a missing or non-list "groups" leaves the
     * timeline empty.
     */
    public WorkoutTimeline(Map<String, Object> data) {
        super(data);
        Object groupsObj = data.get("groups");
        if(groupsObj instanceof List<?>)
        {
            List<?> groupsList = (List<?>) groupsObj;
            for(Object groupObj :  groupsList)
            {
                if(groupObj instanceof Map<?, ?>)
                {
                    Map<String, Object> groupMap = (Map<String, Object>) groupObj;
                    ExerciseGroup wtGroup = new ExerciseGroup(groupMap);
                    groups.add(wtGroup);
                }
            }
        }
    }

    public List<ExerciseGroup> getGroups() {
        return groups;
    }

    /**
     * For a group of 2 exercises and a group of 1 exercise starting with a rest, this returns 2.
     */
    public int countExercises(){
        int count = 0;
        for(ExerciseGroup group : groups){
            // A group is skipped when its first exercise is a rest. A group with no exercises
            // adds nothing.
            if(!group.getExercises().isEmpty() && group.getExercises().get(0).getType() != ExerciseType.EXERCISE_TYPE_REST) {
                count += group.exercises.size();
            }
        }
        return count;
    }

    /**
     * Unlike countExercises, every group counts here, rest groups included; for example, 2
     * exercises of 3 sets each plus a rest exercise of 1 set gives 7.
     */
    public int countSets(){
        int count = 0;
        for(ExerciseGroup group : groups){
            for(Exercise exercise : group.exercises){
                count += exercise.sets.size();
            }
        }
        return count;
    }

    /**
     * Sums the per-group counts fixed at parse time, so later edits to the lists are not
     * reflected. Rest groups are skipped, as in countExercises.
     */
    public int countCompletedExercises(){
        int completed = 0;
        for(ExerciseGroup group : groups){
            if(!group.getExercises().isEmpty() && group.getExercises().get(0).getType() != ExerciseType.EXERCISE_TYPE_REST) {
                completed += group.completedCount;
            }
        }
        return completed;
    }

    /**
     * Sums the completed-set counts fixed at parse time over every group, including rest-first
     * ones.
     */
    public int countCompletedSets(){
        int completed = 0;
        for(ExerciseGroup group : groups){
            for(Exercise exercise : group.exercises){
                completed += exercise.completedSetCount;
            }
        }
        return completed;
    }
}
