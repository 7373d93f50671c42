/*
 * Tests the partners screen in two ways. The first test signs a new user in, opens the screen from
 * the drawer, connects Strava and MapMyFitness by tapping their rows' switches, then saves a
 * session file and imports it. It waits until each partner account holds the workout and checks
 * the fields each service received. The second test checks that a partner sign-in redirect URI
 * resolves to the partners screen and, once delivered, connects only that partner.
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.TestHost;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.PearManager;
import com.torrebex.android.managers.WorkoutHistoryManager;
import com.torrebex.android.partner.PartnerAccount;
import com.torrebex.android.partner.PartnerCallback;
import com.torrebex.android.partner.PartnerManager;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.storage.SessionProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import member.android.trxshop.R;

/** Partners: connecting Strava and MapMyFitness, and each holding the workouts saved afterwards. */
@RunWith(RobolectricTestRunner.class)
public class PartnerActivityTest {

    @Test
    public void connectedStravaAndMapMyFitnessEachHoldASavedWorkout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));
        TestHost.tapDrawerEntry(home, R.string.home_menu_partners);
        // The drawer tap starts the activity through the application, so the intent is taken from
        // the application's shadow.
        PartnerActivity screen = Robolectric.buildActivity(PartnerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // a new user is offered every partner, none connected: MapMyFitness first, Strava third
        RecyclerView list = screen.findViewById(R.id.partner_activity_recycler_view);
        // The list is given an exact 480 by 800 pixel area and laid out by hand, so its rows
        // become children that getChildCount and getChildAt can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(4, list.getChildCount());
        assertFalse(PartnerManager.getInstance().isConnected(PartnerCallback.FitnessService.Strava));

        // the user switches Strava and MapMyFitness on
        list.getChildAt(2).findViewById(R.id.workout_audio_setting_item).performClick();
        // The connection completes asynchronously, so the main looper is idled until the manager
        // reports Strava connected before the next row is tapped.
        TestHost.idleUntil(() -> PartnerManager.getInstance().isConnected(PartnerCallback.FitnessService.Strava));
        list.getChildAt(0).findViewById(R.id.workout_audio_setting_item).performClick();
        TestHost.idleUntil(() -> PartnerManager.getInstance().isConnected(PartnerCallback.FitnessService.MapMyFitness));

        // a workout saved (its session as the engine records it): uploaded, then held by each partner
        Map<String, Object> session = new HashMap<>();
        // The session id key must match the file name passed to getSessionFile and the id given to
        // importSession below.
        session.put("session", "ride-1");
        session.put("title", "Hill ride");
        session.put("duration", 1800.0);
        session.put("distance", 9000.0);
        session.put("calories", 300);
        session.put("result_at", "2026-03-01T10:00:00Z");
        // Written to the session file location for the signed-in user's key, so the import below
        // can find it.
        JsonFileHelper.writeJson(new SessionProvider(app).getSessionFile(AccountManager.getInstance().getUserKey(),
                SessionProvider.SessionFileType.SESSION_FILES_SESSION, "ride-1"), session);
        WorkoutHistoryManager.getInstance().importSession("ride-1", 0, 0, 0, null, 0, null);
        PartnerAccount strava = new PartnerAccount(app, "strava");
        PartnerAccount mapMyFitness = new PartnerAccount(app, "mapmyfitness");
        // Uploads run asynchronously and may finish in either order, so the test waits until both
        // accounts hold at least one workout.
        TestHost.idleUntil(() -> mapMyFitness.fetch("workouts").optJSONArray("workouts").length() > 0
                && strava.fetch("workouts").optJSONArray("workouts").length() > 0);

        JSONObject atStrava = strava.fetch("workouts").getJSONArray("workouts").getJSONObject(0);
        assertEquals(9000.0, atStrava.getDouble("distance"), 0);
        JSONObject atMapMyFitness = mapMyFitness.fetch("workouts").getJSONArray("workouts").getJSONObject(0);
        assertEquals(9000.0, atMapMyFitness.getJSONObject("aggregates").getDouble("distance_total"), 0);
        // 300 calories times 4184, the joules in one kilocalorie, is 1255200, so the expected
        // value is the session's calories in joules.
        assertEquals(1255200.0, atMapMyFitness.getJSONObject("aggregates").getDouble("metabolic_energy_total"), 0);
        // The first speed entry is distance over duration: 9000 divided by 1800 is 5.0.
        assertEquals(5.0, atMapMyFitness.getJSONObject("time_series").getJSONObject("speed")
                .getJSONArray("entries").getJSONObject(0).getDouble("speed"), 0);
    }

    @Test
    public void aPartnerSignInRedirectReachesThePartnersScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        PearManager.createManagers(app);
        // The app's own scheme with the partner name as host and a token parameter;
        // resolveActivity checks that the manifest routes such a URI to the partners screen.
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("member.android.trxshop://strava?access_token=t1"));
        assertEquals(PartnerActivity.class.getName(), app.getPackageManager().resolveActivity(redirect, 0).activityInfo.name);

        // The redirect is delivered as a new intent to an activity that is already set up.
        Robolectric.buildActivity(PartnerActivity.class).setup().newIntent(redirect);
        assertTrue(PartnerManager.getInstance().isConnected(PartnerCallback.FitnessService.Strava));
        // FitBit stays disconnected, so the redirect connects only the partner its host names.
        assertFalse(PartnerManager.getInstance().isConnected(PartnerCallback.FitnessService.FitBit));
    }
}
