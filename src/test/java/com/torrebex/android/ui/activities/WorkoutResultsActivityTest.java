package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.torrebex.android.TestHost;
import com.torrebex.android.managers.AudioPlayerManager;
import com.torrebex.android.managers.WorkoutHistoryManager;
import com.torrebex.android.managers.workout.WorkoutSessionManager;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.ui.fragments.workoutresults.RatingFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import member.android.trxshop.R;

/** An exercise workout played with a pause, to its results, rated, saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutResultsActivityTest {

    @Test
    public void aWorkoutPlayedWithAPauseKeepsItsPlayedTimeAndIsRatedSavedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        TestHost.signInToHome(app, TestHost.newAccount(app));
        // the coach's pause prompt is on the device; the resume prompt is not
        File prompt = new File(app.getDir("system_prompts", Context.MODE_PRIVATE), "coach-ben/pausing_your_workout.mp3");
        assertTrue(prompt.getParentFile().mkdirs() && prompt.createNewFile());
        DataSource file = DataSource.toDataSource(prompt.getPath());
        // the device's media player plays the prompt files it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        WorkoutSessionManager manager = WorkoutSessionManager.getInstance();
        String session = manager.initWorkout(new Workout2(JsonFileHelper.parseJsonMap(
                "{\"plan_workout_id\":\"w-squats\",\"title\":\"Squats\",\"coach_id\":\"coach-ben\",\"type\":\"exercise\","
                        + "\"result_type\":\"exercise\",\"timeline\":{\"groups\":[{\"type\":1,\"exercises\":[{\"type\":\"exercise\","
                        + "\"sets\":[{\"subsets\":[{\"type\":\"reps\",\"reps\":12}]}]}]}]}}")));
        manager.start();
        play(1000);
        manager.pause();
        TestHost.idleUntil(() -> players.stream().anyMatch(player -> player.isPlaying()
                && file.equals(shadowOf(player).getDataSource())));
        play(2000);
        manager.resume();
        play(1000);
        manager.setExerciseResult("0_0_0_0", 10, 0);
        manager.consume();
        TestHost.idleUntil(() -> WorkoutSessionManager.getState() == WorkoutSessionManager.PlayerState.WORKOUT_IDLE);

        // the player opens the results of its session
        Intent intent = new Intent(app, WorkoutResultsActivity.class).putExtra("session", session);
        WorkoutResultsActivity results = Robolectric.buildActivity(WorkoutResultsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Workout3 workout = WorkoutHistoryManager.getInstance().getWorkout(session);
        assertTrue(workout.isComplete());
        // two seconds played; the two seconds or more paused between are not
        double duration = workout.getDouble("duration");
        assertTrue(String.valueOf(duration), duration > 1.8 && duration < 3.5);

        assertTrue(results.getFragmentManager().findFragmentById(R.id.workout_results_rating_container) instanceof RatingFragment);
        results.findViewById(R.id.workout_rating_button_hard).performClick();
        results.findViewById(R.id.workout_rating_button_good).performClick();
        results.onClickButtonSave(null);

        JSONObject[] held = new JSONObject[1];
        TestHost.idleUntil(() -> {
            PEARAPIManager.getInstance().searchResults(session, null, json -> held[0] = json, error -> { });
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            return held[0] != null;
        });
        assertTrue(held[0].getBoolean("complete"));
        assertEquals(workout.getDouble("duration"), held[0].getDouble("duration"), 0.01);
        assertEquals(3, held[0].getInt("effort"));
        assertEquals(1, held[0].getInt("like"));
    }

    /** The prompts the finished workout queued stop when the user leaves, before the next test's media player. */
    @After
    public void stopPrompts() throws InterruptedException {
        AudioPlayerManager.getInstance().stopAudio();
        Thread.sleep(200);
    }

    /** Plays on for about ms of real time, as the workout's timer counts it. */
    private static void play(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
