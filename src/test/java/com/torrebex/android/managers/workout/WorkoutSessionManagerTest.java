/*
 * Drives the WorkoutSessionManager singleton through initWorkout, start, pause, resume, skip,
 * consume and exercise results. Each PlayerState broadcast is collected, in order, into the states
 * list. Tests compare that sequence and the completed sets that WorkoutHistoryManager keeps for
 * the session id that initWorkout returns. Broadcasts are delivered when the main looper is idled,
 * and the engine's later reports are awaited by polling with real sleeps.
 */
package com.torrebex.android.managers.workout;

import static com.torrebex.android.managers.workout.WorkoutSessionManager.PlayerState.WORKOUT_ENDED;
import static com.torrebex.android.managers.workout.WorkoutSessionManager.PlayerState.WORKOUT_IDLE;
import static com.torrebex.android.managers.workout.WorkoutSessionManager.PlayerState.WORKOUT_INITIALIZED;
import static com.torrebex.android.managers.workout.WorkoutSessionManager.PlayerState.WORKOUT_PAUSED;
import static com.torrebex.android.managers.workout.WorkoutSessionManager.PlayerState.WORKOUT_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.torrebex.android.managers.AudioPlayerManager;
import com.torrebex.android.managers.PearManager;
import com.torrebex.android.managers.WorkoutHistoryManager;
import com.torrebex.android.managers.ZoneProfileManager;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.model.WorkoutTimeline;
import com.torrebex.android.prompt.JsonFileHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Workouts played through WorkoutSessionManager, seen through the player state it broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutSessionManagerTest {

    /**
     * Player states in the order received; each test instance starts with an empty list.
     */
    private final List<WorkoutSessionManager.PlayerState> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's WorkManagerInitializer does this on a device; Robolectric starts no providers
        try {
            // getInstance throws IllegalStateException when no WorkManager is set up yet, and
            // initializing a second time would also fail, so it only initializes in the catch.
            WorkManager.getInstance();
        } catch (IllegalStateException notYet) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        PearManager.createManagers(app);
        // the device's media player plays the prompt files it is given, as the finish prompt
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the user's zones, as the backend answers them
        ZoneProfileManager.getInstance().parseZoneProfiles(new JSONObject("{\"data\":["
                + "{\"activity\":\"hr-run\",\"type\":\"manual\",\"zones\":[{\"number\":1,\"min\":100,\"max\":140}]},"
                + "{\"activity\":\"hr-bike\",\"type\":\"manual\",\"zones\":[{\"number\":1,\"min\":90,\"max\":130}]}]}"));
        // the broadcast the player's view model observes
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra is cast straight to PlayerState; a broadcast without it adds null to
                // the list.
                states.add((WorkoutSessionManager.PlayerState)
                        intent.getSerializableExtra("com.torrebex.android.pear.WorkoutSession.DATA_VALUE"));
            }
        }, new IntentFilter("com.torrebex.android.pear.WorkoutSession.PLAYER_STATE_CHANGED"));
    }

    @Test
    public void timedWorkoutStartsPausesAndFinishesThroughTheEngine() {
        WorkoutSessionManager manager = WorkoutSessionManager.getInstance();
        // A workout with a coach and no timeline, which this test treats as timed; initWorkout
        // returns a non-null session id.
        assertNotNull(manager.initWorkout(new Workout2(JsonFileHelper.parseJsonMap(
                "{\"plan_workout_id\":\"w-run\",\"title\":\"Easy Run\",\"coach_id\":\"coach-ben\"}"))));
        manager.start();
        // Idling the main looper delivers the queued broadcasts and the engine's state reports.
        idle();
        // pause and resume take effect when the engine reports its state back
        manager.pause();
        idle();
        assertEquals(WORKOUT_PAUSED, WorkoutSessionManager.getState());
        manager.resume();
        idle();
        assertEquals(WORKOUT_PLAYING, WorkoutSessionManager.getState());

        // the engine stand-in's workout has no blocks: a skip ends it, and the engine reports the result
        manager.skip();
        idle();
        // INITIALIZED comes from initWorkout, PLAYING from start, then PAUSED and PLAYING again,
        // and ENDED and IDLE after the skip.
        assertEquals(Arrays.asList(WORKOUT_INITIALIZED, WORKOUT_PLAYING, WORKOUT_PAUSED, WORKOUT_PLAYING,
                WORKOUT_ENDED, WORKOUT_IDLE), states);
    }

    @Test
    public void exerciseWorkoutRunsToItsResults() throws InterruptedException {
        WorkoutSessionManager manager = WorkoutSessionManager.getInstance();
        String session = manager.initWorkout(new Workout2(JsonFileHelper.parseJsonMap(
                "{\"plan_workout_id\":\"w-squats\",\"title\":\"Squats\",\"timeline\":{\"groups\":[{\"type\":1,"
                        + "\"exercises\":[{\"type\":\"exercise\",\"sets\":[{\"subsets\":[{\"type\":\"reps\",\"reps\":12}]}]}]}]}}")));
        manager.start();
        // the user enters 10 reps for the only set, then finishes it
        manager.setExerciseResult("0_0_0_0", 10, 0);
        manager.consume();
        // The end arrives asynchronously, so the loop idles and sleeps for up to 10 s of wall
        // time; on timeout the list assertion below fails instead of the test hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!states.contains(WORKOUT_IDLE) && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        // No pause here, so the sequence goes straight from PLAYING to ENDED.
        assertEquals(Arrays.asList(WORKOUT_INITIALIZED, WORKOUT_PLAYING, WORKOUT_ENDED, WORKOUT_IDLE), states);

        // what the results screen reads
        WorkoutTimeline timeline = WorkoutHistoryManager.getInstance().getWorkout(session).getTimeline();
        assertEquals(1, timeline.countCompletedSets());
        // The recorded 10 reps are kept, not the planned 12; delta 0 demands an exact match.
        assertEquals(10, timeline.getGroups().get(0).getExercises().get(0).getCompletedReps(), 0);
    }

    @Test
    public void aCircuitWhoseExercisesHaveDifferentSetCountsPlaysEverySet() throws InterruptedException {
        WorkoutSessionManager manager = WorkoutSessionManager.getInstance();
        // Group type 2 holds one exercise with two sets of 10 reps and one with a single set of 8.
        String session = manager.initWorkout(new Workout2(JsonFileHelper.parseJsonMap(
                "{\"plan_workout_id\":\"w-circuit\",\"title\":\"Circuit\",\"timeline\":{\"groups\":[{\"type\":2,\"exercises\":["
                        + "{\"type\":\"exercise\",\"sets\":[{\"subsets\":[{\"type\":\"reps\",\"reps\":10}]},{\"subsets\":[{\"type\":\"reps\",\"reps\":10}]}]},"
                        + "{\"type\":\"exercise\",\"sets\":[{\"subsets\":[{\"type\":\"reps\",\"reps\":8}]}]}]}]}}")));
        manager.start();
        // the user finishes each set the player shows: two rounds, the second without the one-set exercise
        long end = System.currentTimeMillis() + 10000;
        // consume is called every 300 ms until IDLE appears or 10 s pass, so it may be called
        // after the last set.
        while (!states.contains(WORKOUT_IDLE) && System.currentTimeMillis() < end) {
            manager.consume();
            idle();
            Thread.sleep(300);
        }
        // 2 sets from the first exercise plus 1 from the second make 3.
        assertEquals(3, WorkoutHistoryManager.getInstance().getWorkout(session).getTimeline().countCompletedSets());
    }

    @Test
    public void aNewWorkoutStartsWhileAnotherIsPlaying() throws InterruptedException {
        WorkoutSessionManager manager = WorkoutSessionManager.getInstance();
        manager.initWorkout(new Workout2(JsonFileHelper.parseJsonMap(
                "{\"plan_workout_id\":\"w-squats\",\"title\":\"Squats\",\"timeline\":{\"groups\":[{\"type\":1,"
                        + "\"exercises\":[{\"type\":\"exercise\",\"sets\":[{\"subsets\":[{\"type\":\"reps\",\"reps\":12}]}]}]}]}}")));
        manager.start();
        idle();
        // the user picks another workout without finishing this one, whose engine ticks every 250 ms
        assertNotNull(manager.initWorkout(new Workout2(JsonFileHelper.parseJsonMap(
                "{\"plan_workout_id\":\"w-run\",\"title\":\"Easy Run\",\"coach_id\":\"coach-ben\"}"))));
        // The second workout starts while the first is still playing.
        manager.start();
        // The 300 ms wait is longer than the 250 ms tick, so the old engine gets at least one tick
        // after the switch.
        Thread.sleep(300);
        manager.skip();
        idle();
        // The first workout goes straight to IDLE without ENDED; only the second, skipped one
        // reports ENDED.
        assertEquals(Arrays.asList(WORKOUT_INITIALIZED, WORKOUT_PLAYING, WORKOUT_IDLE, WORKOUT_INITIALIZED, WORKOUT_PLAYING,
                WORKOUT_ENDED, WORKOUT_IDLE), states);
    }

    /** The finish prompt stops when the user leaves, before the next test's media player. */
    @After
    public void stopPrompts() throws InterruptedException {
        // The 200 ms wall-clock sleep gives the player thread time to act on the stop; no looper
        // is idled here.
        AudioPlayerManager.getInstance().stopAudio();
        Thread.sleep(200);
    }

    /**
     * Runs only the main-looper tasks due now, without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
