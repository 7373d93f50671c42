/*
 * Checks how WorkoutTimeline types its groups and exercises, and how it counts exercises and sets
 * from the nested groups, exercises, sets and subsets of a result's JSON. Group types are read
 * from either a name or a number. Rest exercises stay in their group but are left out of every
 * count, and an empty group adds nothing.
 */
package com.torrebex.android.model;

import static org.junit.Assert.assertEquals;

import com.torrebex.android.prompt.JsonFileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The timeline of an exercise workout result, as the results screen reads it. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTimelineTest {

    @Test
    public void groupsExercisesAndSetsAreTypedAndCounted() {
        // Three groups: a two-exercise superset, a one-exercise circuit and a rest group; each
        // non-rest exercise holds one set, so there are three sets in all.
        String json = "{\"groups\":["
                // a superset by key: a drop set done, and a set not done
                + "{\"type\":\"superset\",\"exercises\":["
                + "  {\"title\":\"Squat\",\"sets\":["
                + "    {\"subsets\":[{\"type\":\"reps\",\"reps\":10,\"completed_reps\":10,\"weight\":20,\"completed_weight\":20},"
                + "                 {\"type\":\"reps\",\"reps\":8,\"completed_reps\":0}]}]},"
                + "  {\"title\":\"Row\",\"sets\":[{\"subsets\":[{\"type\":\"time\",\"completed_time\":0}]}]}]},"
                // a circuit by numeric type, one timed set done
                + "{\"type\":3,\"exercises\":[{\"title\":\"Plank\",\"sets\":[{\"subsets\":[{\"type\":\"time\",\"completed_time\":30}]}]}]},"
                // a rest group is left out of the exercise count
                + "{\"type\":\"single\",\"exercises\":[{\"type\":\"timeRest\",\"sets\":[]}]}]}";

        WorkoutTimeline timeline = new WorkoutTimeline(JsonFileHelper.parseJsonMap(json));

        assertEquals(WorkoutTimeline.GroupType.GROUP_TYPE_SUPERSET, timeline.getGroups().get(0).getType());
        // The numeric type 3 maps to the same circuit type that its name would.
        assertEquals(WorkoutTimeline.GroupType.GROUP_TYPE_CIRCUIT, timeline.getGroups().get(1).getType());
        assertEquals(WorkoutTimeline.GroupType.GROUP_TYPE_SINGLE, timeline.getGroups().get(2).getType());
        assertEquals(WorkoutTimeline.ExerciseType.EXERCISE_TYPE_REST,
                timeline.getGroups().get(2).getExercises().get(0).getType());

        WorkoutTimeline.Exercise squat = timeline.getGroups().get(0).getExercises().get(0);
        assertEquals(10, squat.getCompletedReps(), 0);
        // Squat's set has two subsets asking 10 and 8 reps, yet the planned reps read 10, not the
        // 18 of both subsets.
        assertEquals(10, squat.getReps(), 0);
        assertEquals(20, squat.getWeight(), 0);

        assertEquals(3, timeline.countExercises());
        assertEquals(3, timeline.countSets());
        // Squat's set counts as completed although its second subset has no completed reps; Row's
        // set with zero completed time does not count, and Plank's does, giving 2 of 3.
        assertEquals(2, timeline.countCompletedSets());
        // squat and plank are completed; row is not, and the rest group counts in neither total
        assertEquals(2, timeline.countCompletedExercises());
    }

    @Test
    public void aGroupWithNoExercisesAddsNothingToTheCounts() {
        WorkoutTimeline timeline = new WorkoutTimeline(JsonFileHelper.parseJsonMap("{\"groups\":["
                + "{\"type\":\"single\",\"exercises\":[]},"
                + "{\"type\":\"single\",\"exercises\":[{\"title\":\"Plank\",\"sets\":[{\"subsets\":[{\"type\":\"time\",\"completed_time\":30}]}]}]}]}"));

        // The empty group adds no exercise, so only Plank is counted.
        assertEquals(1, timeline.countExercises());
        assertEquals(1, timeline.countCompletedExercises());
    }
}
