/*
 * Exercises the History tab with results made either by playing a workout or by posting straight
 * through the API. playAndSave plays a one-set exercise workout to its end, saves it on the
 * results screen and waits for the upload, so a test can count, open and delete it in the list;
 * serverHolds asks the server whether a session still exists. setUp creates the account and sets
 * media durations, openHistory signs it in and opens the tab, and stopPrompts halts queued audio
 * after each test.
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.TestHost;
import com.torrebex.android.managers.AudioPlayerManager;
import com.torrebex.android.managers.WorkoutHistoryManager;
import com.torrebex.android.managers.workout.WorkoutSessionManager;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.prompt.JsonFileHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import member.android.trxshop.R;

/** The History tab: its list of results, the stats header and the user stats cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class HistoryFragmentTest {

    private Application app;
    private String email;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        // the device's media player plays the workout's prompt files
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Only the account is made here; sign-in waits for openHistory, so a test can first act as
        // the account through the API, as the page-in test does.
        email = TestHost.newAccount(app);
    }

    private void openHistory() throws Exception {
        home = TestHost.signInToHome(app, email);
        home.findViewById(R.id.action_menu_history).performClick();
        // Drains the main looper so the tab's list and stats header are built before any test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSavedResultIsListedAtOnceCountedOpenedAndDeleted() throws Exception {
        openHistory();
        RecyclerView list = home.findViewById(R.id.historyListView);
        assertEquals(0, list.getAdapter().getItemCount());
        // The header shows the count, a space and the workouts string, so the expected text is
        // built the same way: "0" before the save and "1" after.
        String workouts = " " + app.getString(R.string.workouts);
        assertTrue(TestHost.visibleTexts(home.findViewById(R.id.history_stats_fragment)).contains("0" + workouts));

        String session = playAndSave("Squats");
        // The saved result is listed as soon as playAndSave returns, with no refresh in between.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(TestHost.visibleTexts(list).contains("Squats"));
        assertTrue(TestHost.visibleTexts(home.findViewById(R.id.history_stats_fragment)).contains("1" + workouts));

        // a tap opens its results for review
        list.getChildAt(0).performClick();
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals(WorkoutResultsActivity.class.getName(), review.getComponent().getClassName());
        // The review intent carries the same session id and sets the is_review flag.
        assertEquals(session, review.getStringExtra("session"));
        assertTrue(review.getBooleanExtra("is_review", false));

        // a long press asks, and yes deletes it
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the delete both the list and the history manager have dropped the session, so view
        // and stored data agree.
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(WorkoutHistoryManager.getInstance().getWorkout(session));
    }

    @Test
    public void theUserStatsCardsAskANonMemberToJoin() throws Exception {
        openHistory();
        // Each of the three cards is checked in turn: its info button opens a dialog offering to
        // join, and the dialog's action starts the subscription screen.
        for (int card : new int[] {R.id.user_stats_fitness_number, R.id.user_stats_intensity_balance, R.id.user_stats_activity_class}) {
            home.findViewById(card).findViewById(R.id.info_button).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(TestHost.visibleTexts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.join_now_button_title)));
            dialog.findViewById(R.id.dialog_action_button).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only its
            // own card's start.
            assertEquals(SubscriptionActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aDeleteReachesTheServer() throws Exception {
        openHistory();
        String session = playAndSave("Squats");
        // The upload finished inside playAndSave, so the server holds the session before the
        // delete.
        assertTrue(serverHolds(session));
        ((RecyclerView) home.findViewById(R.id.historyListView)).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        // Removal on the server ends later than the click, so the test polls serverHolds until it
        // answers false.
        TestHost.idleUntil(() -> !serverHolds(session));
    }

    @Test
    public void aFreshSignInPagesTheAccountsResultsIn() throws Exception {
        // a result the account saved on another device
        PEARAPIManager api = PEARAPIManager.getInstance();
        JSONObject[] answer = new JSONObject[1];
        // Signs in through the API without the UI; the callback stores the answer so the wait
        // below can see it arrive.
        api.signIn(email, "secret1", json -> answer[0] = json, null);
        TestHost.idleUntil(() -> answer[0] != null);
        // Cleared so the next wait tracks the post's answer rather than the sign-in's.
        answer[0] = null;
        api.postResult(new JSONObject().put("session", "20261201070000").put("title", "Morning Ride")
                .put("result_at", "2026-12-01T07:00:00Z").put("duration", 1800), json -> answer[0] = json, null);
        TestHost.idleUntil(() -> answer[0] != null);
        // Signing out first makes the screen sign-in in openHistory a fresh one.
        api.signOut();

        // on this device the list is empty until it is pulled down
        openHistory();
        RecyclerView list = home.findViewById(R.id.historyListView);
        assertEquals(0, list.getAdapter().getItemCount());
        // what a pull on the list asks for (Robolectric never ends the pull's spinner animation)
        WorkoutHistoryManager.getInstance().fetchServerPage(0);
        TestHost.idleUntil(() -> TestHost.visibleTexts(list).contains("Morning Ride"));
    }

    /** The prompts the finished workout queued stop when the user leaves, before the next test's media player. */
    @After
    public void stopPrompts() throws InterruptedException {
        // The short sleep lets the stop take effect before the next test starts.
        AudioPlayerManager.getInstance().stopAudio();
        Thread.sleep(200);
    }

    private static boolean serverHolds(String session) {
        // A one-slot array lets the callbacks, which run later on the main looper, hand a value
        // back; null means no answer yet.
        Boolean[] held = new Boolean[1];
        // Success from the search is read as the server still holding the session, an error as it
        // being gone.
        PEARAPIManager.getInstance().searchResults(session, null, json -> held[0] = true, error -> held[0] = false);
        while (held[0] == null) {
            // Steps the looper 50 ms at a time until either callback has filled the slot.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        return held[0];
    }

    /** An exercise workout played to its end and saved on its results screen; its session. */
    private String playAndSave(String title) throws Exception {
        WorkoutSessionManager manager = WorkoutSessionManager.getInstance();
        // The workout JSON holds one group with one exercise of a single 12-rep set; after start,
        // one consume is the only step taken before waiting for the player to go idle.
        String session = manager.initWorkout(new Workout2(JsonFileHelper.parseJsonMap(
                "{\"plan_workout_id\":\"w-squats\",\"title\":\"" + title + "\",\"coach_id\":\"coach-ben\",\"type\":\"exercise\","
                        + "\"result_type\":\"exercise\",\"timeline\":{\"groups\":[{\"type\":1,\"exercises\":[{\"type\":\"exercise\","
                        + "\"sets\":[{\"subsets\":[{\"type\":\"reps\",\"reps\":12}]}]}]}]}}")));
        manager.start();
        manager.consume();
        // The results screen is opened only after the player reports WORKOUT_IDLE.
        TestHost.idleUntil(() -> WorkoutSessionManager.getState() == WorkoutSessionManager.PlayerState.WORKOUT_IDLE);
        Intent intent = new Intent(app, WorkoutResultsActivity.class).putExtra("session", session);
        // Save is invoked directly on a results screen built for this session.
        Robolectric.buildActivity(WorkoutResultsActivity.class, intent).setup().get().onClickButtonSave(null);
        // Returns only once the history manager marks the session uploaded, so callers can count
        // on the server holding it.
        TestHost.idleUntil(() -> WorkoutHistoryManager.getInstance().getWorkout(session).isUploaded());
        return session;
    }
}
