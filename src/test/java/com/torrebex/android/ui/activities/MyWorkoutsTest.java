/*
 * Drives the app under Robolectric from a newly signed-in Home screen into My Workouts, checking
 * each step against both the rows on screen and the state held by PlanManager and PEARAPIManager.
 * The first test gets a workout from an unfiltered search, waits for its My Workouts row to show
 * Start, makes it a favourite and removes it through the long-press dialog. The second test
 * downloads a plan, schedules it from today, and follows the Plans tab to the detail screen that
 * offers its next workout's download. Robolectric only records a started Intent, so each following
 * screen is built from that Intent with setup().
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.TestHost;
import com.torrebex.android.binding.WorkoutBinding;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.managers.ScheduleManager;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import member.android.trxshop.R;

/** My Workouts: an item got from its search, downloaded, made a favourite and removed; a scheduled plan's next workout. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkoutsTest {

    @Test
    public void aWorkoutGotFromMyWorkoutsSearchIsDownloadedFavouredAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));
        home.findViewById(R.id.action_menu_workouts).performClick();
        // Runs the main looper's pending tasks so the My Workouts screen is laid out before its
        // list view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The list is kept for the whole test, and row() rereads its children on every call, so
        // rows that are rebound later are still found.
        RecyclerView list = home.findViewById(R.id.my_workouts_list_view);

        // the header's search button, then the search with no filter and the item among its results
        ((ViewGroup) home.findViewById(R.id.my_workouts_header).getParent()).getChildAt(0).performClick();
        // setup() runs create, start and resume on the activity built from the recorded Intent,
        // much as the system would when launching it.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        search.findViewById(R.id.search_button).performClick();
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView found = results.findViewById(R.id.searchResultListView);
        // Results load asynchronously, so the row is polled for rather than expected as soon as
        // the screen is set up.
        TestHost.idleUntil(() -> row(found, "Morning Yoga Flow") != null);
        row(found, "Morning Yoga Flow").performClick();
        WorkoutReviewActivity detail = Robolectric.buildActivity(WorkoutReviewActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
        TestHost.shown(detail.getWindow().getDecorView(), R.string.workout_review_get, View.FIND_VIEWS_WITH_TEXT).performClick();

        // The workout reaching PlanManager is not enough here; the row showing the Start label is
        // what marks the download finished, and isWorkoutCached below confirms it.
        TestHost.idleUntil(() -> PlanManager.getInstance().getWorkout("w-yoga") != null);
        TestHost.idleUntil(() -> row(list, "Morning Yoga Flow") != null
                && TestHost.visibleTexts(row(list, "Morning Yoga Flow")).contains(app.getString(R.string.start)));
        assertTrue(PlanManager.getInstance().isWorkoutCached(PlanManager.getInstance().getWorkout("w-yoga")));

        // The favourite control is searched for inside this row only, so a favourite label in
        // another row can't be clicked instead.
        TestHost.shown(row(list, "Morning Yoga Flow"), R.string.my_workouts_favorite, View.FIND_VIEWS_WITH_TEXT).performClick();
        TestHost.idleUntil(() -> PlanManager.getInstance().getPlan("yoga-flow").isFavorite());
        // Index 0 relies on the new account's library holding just this one item.
        assertTrue(library().getJSONObject(0).getBoolean("favorite"));
        WorkoutBinding cell = DataBindingUtil.getBinding(row(list, "Morning Yoga Flow"));
        // The row's binding exposes its image view, and Robolectric's shadow drawable records the
        // resource it was created from, so the selected favourite icon is checked by id.
        assertEquals(R.drawable.icon_favorite_selected, shadowOf(cell.mImage.getDrawable()).getCreatedFromResId());

        row(list, "Morning Yoga Flow").performLongClick();
        // The long press opens a dialog whose neutral button removes the item from My Workouts.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_neutral_button).performClick();
        // Idling lets the removal reach the list before the row is looked for again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(row(list, "Morning Yoga Flow"));
        // the stand-in has the removal once it answers the delete, which the app does not wait for
        for (int i = 0; i < 20 && library().length() > 0; i++) {
            // Twenty rounds of 50 ms bound the wait at about one second, and the loop stops early
            // once the library is empty.
            Thread.sleep(50);
        }
        assertEquals(0, library().length());
    }

    @Test
    public void aScheduledPlanWhoseNextWorkoutIsNotDownloadedOffersItsDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));
        // The plan is put in the library and waited on until its download state is Downloaded
        // before it is scheduled.
        PlanManager.getInstance().fulfillLibrary("run-5k-starter", null, null);
        TestHost.idleUntil(() -> PlanManager.getInstance().getDownloadState("run-5k-starter") == PlanManager.DownloadState.Downloaded);
        // Scheduled from today with Monday as its only day; wrapping in an ArrayList makes the day
        // list resizable, which Arrays.asList alone is not.
        ScheduleManager.getInstance().schedulePlan("run-5k-starter", new Date(), new ArrayList<>(Arrays.asList(Calendar.MONDAY)));

        // the plan's detail, opened from the Plans tab of My Workouts
        home.findViewById(R.id.action_menu_workouts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.shown(home.getWindow().getDecorView(), R.string.search_plans, View.FIND_VIEWS_WITH_TEXT).performClick();
        RecyclerView plans = home.findViewById(R.id.my_workouts_list_view);
        TestHost.idleUntil(() -> row(plans, "Couch to 5K") != null);
        // The click goes to the text view inside Couch to 5K's row, which opens the plan's detail.
        row(plans, "Couch to 5K").findViewById(R.id.my_workouts_cell_text).performClick();
        WorkoutReviewActivity detail = Robolectric.buildActivity(WorkoutReviewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView download = (TextView) TestHost.shown(detail.getWindow().getDecorView(), R.string.workout_review_download, View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // the button's own text is compared exactly.
        assertEquals(app.getString(R.string.workout_review_download), download.getText().toString());
        download.performClick();
        TestHost.idleUntil(() -> PlanManager.getInstance().getWorkout("w-run-intervals") != null);
        // The view model is read directly: today's workout section turning VISIBLE shows the
        // detail now offers the downloaded workout.
        TestHost.idleUntil(() -> ((WorkoutItemViewModel2) detail.getViewModel()).getTodaysWorkoutVisibility() == View.VISIBLE);
    }

    /** The user's library as the stand-in holds it. */
    private static JSONArray library() throws Exception {
        // A one-element array lets the callback hand back its answer, since a lambda can only
        // capture effectively final locals.
        JSONObject[] answer = new JSONObject[1];
        PEARAPIManager.getInstance().getLibrary(json -> answer[0] = json, null);
        TestHost.idleUntil(() -> answer[0] != null);
        // A response without a data array makes getJSONArray throw JSONException, which fails the
        // calling test.
        return answer[0].getJSONArray("data");
    }

    /** The list's row that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only the children the RecyclerView currently has laid out are searched, so a row off
        // screen or not yet bound gives null, as does no match; the first matching child is
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestHost.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
