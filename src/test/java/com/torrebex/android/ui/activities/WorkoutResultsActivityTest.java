/*
 * Plays downloaded workouts through WorkoutPlayerActivity under Robolectric and checks what
 * WorkoutResultsActivity shows and what WorkoutHistoryManager and PEARAPIManager hold afterwards.
 * Most tests go through start(), which signs in a new account, downloads one sku, starts it from
 * My Workouts and passes the music screen, and next() then builds each following screen from the
 * Intent its predecessor started. The player's timer counts real time, so play() sleeps as well as
 * idling the main looper, and the @After method stops queued audio before the next test begins.
 * The other tests cover a plan's timed workout, a stop confirmed in a dialog, sharing through the
 * system chooser, reps typed per set, re-creation on rotation and a heart-rate graph with no
 * zones.
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.TestHost;
import com.torrebex.android.pear.util.FileProvider;
import com.torrebex.android.binding.MessagingToggleBinding;
import com.torrebex.android.binding.NavBinding;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngineInterface;
import com.torrebex.android.managers.AudioPlayerManager;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.managers.ScheduleManager;
import com.torrebex.android.managers.WorkoutHistoryManager;
import com.torrebex.android.managers.workout.WorkoutSessionManager;
import com.torrebex.android.model.BlockStep;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.model.WorkoutTimeline;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.ui.fragments.HRGraphFragment;
import com.torrebex.android.ui.fragments.workoutresults.RatingFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import member.android.trxshop.R;

/** Workouts played from My Workouts through the player's controls to their results, saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutResultsActivityTest {

    @Test
    public void anExerciseWorkoutPlayedWithAPauseKeepsItsPlayedTimeAndIsRatedSavedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkoutPlayerActivity player = start(app, "yoga-flow");
        // the exercise player's play/pause and next controls
        MessagingToggleBinding controls = DataBindingUtil.getBinding(player.getFragmentManager().findFragmentById(R.id.player_content_fragment).getView());
        // One second of play first, so there is time on the clock when the pause is taken.
        play(1000);
        // the time played when paused, however long the player took to start
        double played = WorkoutSessionManager.getInstance().getLatestValues().get(WorkoutEngineInterface.WorkoutEvent.WORKOUT_EVENT_TIME) / 1000;
        // The first secondToggle click pauses; two seconds later the second resumes, and one more
        // second is played before Next.
        controls.secondToggle.performClick();
        play(2000);
        controls.secondToggle.performClick();
        play(1000);
        // Next on the workout's only exercise ends it, and the player finishes.
        player.findViewById(R.id.workout_player_next_button).performClick();
        TestHost.idleUntil(player::isFinishing);

        WorkoutResultsActivity results = next(player, WorkoutResultsActivity.class);
        // The session id passed in the results Intent keys both the saved workout in
        // WorkoutHistoryManager and the uploaded result fetched below.
        String session = results.getIntent().getStringExtra("session");
        Workout3 workout = WorkoutHistoryManager.getInstance().getWorkout(session);
        // complete, its one exercise done with Next
        assertTrue(workout.isComplete());
        assertTrue(TestHost.visibleTexts(results.getWindow().getDecorView()).containsAll(Arrays.asList("Sun Salutations", "1/1")));
        // about a second more played after the pause; the two seconds or more paused are not counted
        double duration = workout.getDouble("duration");
        // Had the two-second pause been counted, duration minus played would be about 3, above
        // 2.7; for example, played 1.1 and duration 2.2 give 1.1, inside the range.
        assertTrue(duration + " after " + played, duration - played > 0.8 && duration - played < 2.7);

        assertTrue(results.getFragmentManager().findFragmentById(R.id.workout_results_rating_container) instanceof RatingFragment);
        results.findViewById(R.id.workout_rating_button_hard).performClick();
        // Hard effort and the Good like are chosen here and appear in the upload as effort 3 and
        // like 1.
        TestHost.shown(results.getWindow().getDecorView(), R.string.workout_results_rating_good, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        TestHost.shown(results.getWindow().getDecorView(), R.string.workout_results_action_save_title, View.FIND_VIEWS_WITH_TEXT).performClick();

        JSONObject[] held = new JSONObject[1];
        TestHost.idleUntil(() -> {
            // Each round asks again for the session's result and idles 200 ms of looper time;
            // errors are ignored, so a result not yet uploaded only means another round.
            PEARAPIManager.getInstance().searchResults(session, null, json -> held[0] = json, error -> { });
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            return held[0] != null;
        });
        assertTrue(held[0].getBoolean("complete"));
        // A tolerance of 0.01 allows for rounding of the duration in the uploaded JSON.
        assertEquals(duration, held[0].getDouble("duration"), 0.01);
        assertEquals(3, held[0].getInt("effort"));
        assertEquals(1, held[0].getInt("like"));
    }

    @Test
    public void aTimedWorkoutStartedFromItsPlanIsPlayedToItsResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));
        // Every file the media player opens reports a length of 60000 ms and no preparation delay,
        // so prompts can start and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PlanManager.getInstance().fulfillLibrary("run-5k-starter", null, null);
        TestHost.idleUntil(() -> PlanManager.getInstance().getDownloadState("run-5k-starter") == PlanManager.DownloadState.Downloaded);
        ScheduleManager.getInstance().schedulePlan("run-5k-starter", new Date(), new ArrayList<>(Arrays.asList(Calendar.MONDAY)));

        // the plan's detail from the Plans tab of My Workouts: its workout's download, then its start
        home.findViewById(R.id.action_menu_workouts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.shown(home.getWindow().getDecorView(), R.string.search_plans, View.FIND_VIEWS_WITH_TEXT).performClick();
        RecyclerView plans = home.findViewById(R.id.my_workouts_list_view);
        TestHost.idleUntil(() -> TestHost.visibleTexts(plans).contains("Couch to 5K"));
        // The first cell text in the plans list is clicked; the wait above ensures Couch to 5K is
        // the one shown.
        plans.findViewById(R.id.my_workouts_cell_text).performClick();
        WorkoutReviewActivity detail = next(home, WorkoutReviewActivity.class);
        TestHost.shown(detail.getWindow().getDecorView(), R.string.workout_review_download, View.FIND_VIEWS_WITH_TEXT).performClick();
        // The Today's Workout label appears only after the download, so it is waited for before it
        // is clicked.
        TestHost.idleUntil(() -> TestHost.visibleTexts(detail.getWindow().getDecorView()).contains(app.getString(R.string.workout_review_todays_workout)));
        TestHost.shown(detail.getWindow().getDecorView(), R.string.workout_review_todays_workout, View.FIND_VIEWS_WITH_TEXT).performClick();
        WorkoutItemReviewActivity today = next(detail, WorkoutItemReviewActivity.class);
        TestHost.shown(today.getWindow().getDecorView(), R.string.start_workout, View.FIND_VIEWS_WITH_TEXT).performClick();
        MusicActivity music = next(today, MusicActivity.class);
        TestHost.shown(music.getWindow().getDecorView(), R.string.start_workout, View.FIND_VIEWS_WITH_TEXT).performClick();
        WorkoutPlayerActivity player = next(music, WorkoutPlayerActivity.class);

        // the engine's play/pause control, then its skip, which ends the workout
        View playPause = binding(player.getWindow().getDecorView(), NavBinding.class).backButton;
        playPause.performClick();
        // Each toggle is confirmed through WorkoutSessionManager's state before the next click, so
        // the second click resumes rather than racing the first.
        TestHost.idleUntil(() -> WorkoutSessionManager.getState() == WorkoutSessionManager.PlayerState.WORKOUT_PAUSED);
        playPause.performClick();
        TestHost.idleUntil(() -> WorkoutSessionManager.getState() == WorkoutSessionManager.PlayerState.WORKOUT_PLAYING);
        TestHost.shown(player.getWindow().getDecorView(), R.string.player_skip_button, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        TestHost.idleUntil(player::isFinishing);
        WorkoutResultsActivity results = next(player, WorkoutResultsActivity.class);
        // the engine's result of a workout skipped at once: not complete, no time played
        Workout3 workout = WorkoutHistoryManager.getInstance().getWorkout(results.getIntent().getStringExtra("session"));
        // plan_workout_id ties the result to w-run-intervals, the plan's workout that was
        // downloaded from the detail screen.
        assertEquals("w-run-intervals", workout.getString("plan_workout_id"));
        assertFalse(workout.isComplete());
        assertTrue(TestHost.visibleTexts(results.getWindow().getDecorView()).containsAll(Arrays.asList("Walk-Run Intervals", "00:00")));
    }

    @Test
    public void aTimedWorkoutStoppedFromItsPlayerEndsAtItsResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkoutPlayerActivity player = start(app, "run-tempo");
        // The Stop control is looked for only once the session is playing.
        TestHost.idleUntil(() -> WorkoutSessionManager.getState() == WorkoutSessionManager.PlayerState.WORKOUT_PLAYING);

        // the player shows one Stop, which asks before it stops the workout
        TestHost.shown(player.getWindow().getDecorView(), R.string.player_stop_button, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        // Yes is found by its text inside the latest dialog's window, not in the player's own
        // window.
        TestHost.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.yes, View.FIND_VIEWS_WITH_TEXT).performClick();
        TestHost.idleUntil(player::isFinishing);
        WorkoutResultsActivity results = next(player, WorkoutResultsActivity.class);
        assertTrue(TestHost.visibleTexts(results.getWindow().getDecorView()).contains("Tempo Run"));
    }

    @Test
    public void aResultSharedFromItsResultsGoesToTheSystemShareWithItsImageAndText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkoutPlayerActivity player = start(app, "yoga-flow");
        // Next on the one exercise ends the workout at once, which gives a result to share.
        player.findViewById(R.id.workout_player_next_button).performClick();
        TestHost.idleUntil(player::isFinishing);
        WorkoutResultsActivity results = next(player, WorkoutResultsActivity.class);

        TestHost.shown(results.getWindow().getDecorView(), R.string.workout_results_action_share_title, View.FIND_VIEWS_WITH_TEXT).performClick();
        SharingActivity sharing = next(results, SharingActivity.class);
        // the user allows storage, on a device whose storage is there
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestHost.shown(sharing.getWindow().getDecorView(), R.string.workout_results_action_share_now_title, View.FIND_VIEWS_WITH_TEXT).performClick();

        // The share arrives wrapped in a chooser, and its EXTRA_INTENT is the ACTION_SEND that
        // carries the stream and the subject.
        Intent chooser = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("member.android.trxshop.shareProvider", image.getAuthority());
        // the result's image, in the folder the FileProvider hands out
        File file = new File(Environment.getExternalStorageDirectory(), "PEARLogs/" + image.getLastPathSegment());
        // The URI rebuilt from the file under PEARLogs with the shared last segment must equal the
        // shared one, which shows the image was written where the provider maps that authority.
        assertEquals(image, FileProvider.getUriForFile(app, image.getAuthority(), file));
        // Decoding the file shows a real image was written, and its width must be 1440 pixels.
        assertEquals(1440, BitmapFactory.decodeFile(file.getPath()).getWidth());
        // the new account's name is Ann
        assertEquals(app.getString(R.string.share_subject, "Ann"), share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void repsTypedIntoTheSetRowsAreSavedWithTheResultAndItsSetsCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkoutPlayerActivity player = start(app, "strength-basics");
        RecyclerView rows = player.findViewById(R.id.wo_player_menu_subset_recycler);
        View next = player.findViewById(R.id.workout_player_next_button);
        // the squat's two sets of 12: 9 reps typed into the first, 7 into the second, each done with Next
        for (String reps : Arrays.asList("9", "7")) {
            // Each set has its own adapter: waiting for one, then for a different one after Next,
            // makes the second value go into the second set's row.
            TestHost.idleUntil(() -> rows.getAdapter() != null);
            RecyclerView.Adapter<?> set = rows.getAdapter();
            // The reps go into the first EditText found among the rows.
            TestHost.editTexts(rows)[0].setText(reps);
            next.performClick();
            TestHost.idleUntil(() -> rows.getAdapter() != set);
        }
        // the superset and the rest done with Next as they come
        TestHost.idleUntil(() -> {
            // Next is clicked once per poll until the player finishes, however many steps remain.
            next.performClick();
            return player.isFinishing();
        });

        WorkoutResultsActivity results = next(player, WorkoutResultsActivity.class);
        Workout3 workout = WorkoutHistoryManager.getInstance().getWorkout(results.getIntent().getStringExtra("session"));
        // Group 0, exercise 0 is the squat; the first subset of each set holds completed_reps,
        // compared with zero tolerance against 9 and 7.
        List<WorkoutTimeline.Set> squat = workout.getTimeline().getGroups().get(0).getExercises().get(0).getSets();
        assertEquals(9, squat.get(0).getSubsets().get(0).getDouble("completed_reps"), 0);
        assertEquals(7, squat.get(1).getSubsets().get(0).getDouble("completed_reps"), 0);
        // all five sets done, of the three exercises
        assertTrue(TestHost.visibleTexts(results.getWindow().getDecorView()).containsAll(Arrays.asList("5/5", "3/3")));
    }

    @Test
    public void theResultsScreenRotatedStillShowsItsResultsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkoutPlayerActivity player = start(app, "yoga-flow");
        player.findViewById(R.id.workout_player_next_button).performClick();
        TestHost.idleUntil(player::isFinishing);
        // The controller is kept rather than the activity, so recreate() can be called on it
        // later.
        ActivityController<WorkoutResultsActivity> results = Robolectric.buildActivity(WorkoutResultsActivity.class, shadowOf(player).getNextStartedActivity()).setup();
        // Idling lets the results fill in before the reference texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = TestHost.visibleTexts(results.get().getWindow().getDecorView());

        // turned, the screen is re-created from its saved state and shows the same results, once
        results.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The full ordered lists are compared, so a duplicated entry fails just as a missing one
        // does.
        assertEquals(shown, TestHost.visibleTexts(results.get().getWindow().getDecorView()));
    }

    @Test
    public void aHeartRateGraphWithNoZonesYetIsLaidOutAndDrawn() throws Exception {
        // the graph as the player holds it before any zone profile: no user path here leaves the zones empty
        TestHost.newProcess(RuntimeEnvironment.getApplication());
        TestHost.launch();
        // A plain Activity hosts the fragment, so no app screen runs its own graph setup.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HRGraphFragment graph = new HRGraphFragment();
        // commitNow attaches the fragment synchronously, so its view exists before any data is
        // set.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, graph).commitNow();
        // Two data points, then two empty lists, then 600; the empty zones are the case under
        // test.
        graph.setZonesAndData(new ArrayList<>(Arrays.asList(new Point(30, 120), new Point(60, 130))), new ArrayList<>(), new ArrayList<>(), 600);
        // One segment is built from a JSON map holding duration 600 and zone 1.
        graph.setSegments(new ArrayList<>(Arrays.asList(new BlockStep(JsonFileHelper.parseJsonMap("{\"duration\":600,\"zone\":1}")))));
        shadowOf(Looper.getMainLooper()).idle();
        // A non-null plot drawable shows layout and drawing finished without throwing on the empty
        // zones.
        assertNotNull(graph.getPlotDrawable());
    }

    /** A new user's downloaded workout started from My Workouts, through the music screen the first time. */
    private static WorkoutPlayerActivity start(Application app, String sku) throws Exception {
        TestHost.newProcess(app);
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));
        // the device's media player plays the prompt files it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The workout is added to the library and waited on until its state is Downloaded before
        // My Workouts is opened.
        PlanManager.getInstance().fulfillLibrary(sku, null, null);
        TestHost.idleUntil(() -> PlanManager.getInstance().getDownloadState(sku) == PlanManager.DownloadState.Downloaded);

        home.findViewById(R.id.action_menu_workouts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.my_workouts_list_view);
        // The new account's library holds only this sku, so the first Download and Start labels in
        // the list belong to it.
        TestHost.shown(list, R.string.download, View.FIND_VIEWS_WITH_TEXT).performClick();
        TestHost.idleUntil(() -> TestHost.visibleTexts(list).contains(app.getString(R.string.start)));
        TestHost.shown(list, R.string.start, View.FIND_VIEWS_WITH_TEXT).performClick();
        // A MusicActivity comes between My Workouts and the player, and its Start must be clicked
        // too.
        MusicActivity music = next(home, MusicActivity.class);
        TestHost.shown(music.getWindow().getDecorView(), R.string.start_workout, View.FIND_VIEWS_WITH_TEXT).performClick();
        return next(music, WorkoutPlayerActivity.class);
    }

    /** The prompts the finished workout queued stop when the user leaves, before the next test's media player. */
    @After
    public void stopPrompts() throws InterruptedException {
        AudioPlayerManager.getInstance().stopAudio();
        // The 200 ms of real time lets the audio stop take effect before the next test creates its
        // process.
        Thread.sleep(200);
    }

    /** The screen the activity started, created as the system creates it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity returns and removes the oldest recorded Intent, so repeated calls
        // walk the started screens in order.
        T next = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        // Idling lets work the new screen posted during setup run before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /** The data binding of the type that binds the view or one inside it. */
    static <T> T binding(View view, Class<T> type) {
        // Depth-first: the view itself is checked first, then each child in order, and the first
        // match wins; null means none in the tree.
        if (type.isInstance(DataBindingUtil.getBinding(view))) {
            return type.cast(DataBindingUtil.getBinding(view));
        }
        // The instanceof check is in the loop condition, so a leaf view runs no rounds.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = binding(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Plays on for about ms of real time, as the workout's timer counts it. */
    private static void play(long ms) throws InterruptedException {
        // The loop ends at a wall-clock deadline rather than after a fixed count, so play(1000)
        // runs at most about 50 rounds of 20 ms, fewer when idling is slow.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
