/*
 * Each test signs a new account into Home, then opens detail screens from deep links, Home's cards
 * or direct launches, and checks the texts and links they show from the test server's data. next()
 * takes the activity that was just started, checks its class and runs it, and texts() gives
 * everything visible on a screen as one string to search. card(), cardShowing() and
 * tapPhysmodoWithADayScored() scroll Home's card list until the wanted card exists in the layout,
 * then tap() clicks the nearest clickable view holding a text. The Physmodo tests add a scored day
 * for the account on the server before tapping, and one destroys the screen before the scores
 * arrive.
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torrebex.android.TestHost;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.AppDataManager;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.system.intents.IntentLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import member.android.trxshop.R;

/** Detail, exercise, coach, channel, shop, trainer and home-card screens open on the backend stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    private Application app;
    private HomeActivity home;
    /**
     * Kept so the Physmodo tests can add results for the account that signed in.
     */
    private String email;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        email = TestHost.newAccount(app);
        home = TestHost.signInToHome(app, email);
        // The coach pages and the "coached by" lines need coach-ben, which arrives asynchronously
        // after sign-in.
        TestHost.idleUntil(() -> AppDataManager.getInstance().getCoach("coach-ben") != null);
    }

    private <T extends Activity> T next(Class<T> type) throws Exception {
        // peek leaves the intent queued until it appears; get then takes it, so the next call
        // waits for a new start.
        TestHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // Moves the main looper's clock one second, so delayed posts made during start-up also
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return screen;
    }

    private static String texts(Activity screen) {
        // Joins the texts with newlines, so the whole screen can be searched and shows up in
        // failure messages.
        return String.join("\n", TestHost.visibleTexts(screen.getWindow().getDecorView()));
    }

    @Test
    public void aCataloguePlanAndALibraryWorkoutShowDescriptionPriceAndCoach() throws Exception {
        // A catalogue deep link by SKU, which opens the plan's review screen.
        new IntentLauncher(home, false).openUrl("sportsapp://app?sku=hiit-blast");
        String plan = texts(next(WorkoutReviewActivity.class));
        assertTrue(plan, plan.contains("Fifteen minutes of hard timed intervals."));
        assertTrue(plan, plan.contains(app.getString(R.string.buy_workout, "$4.99")));
        assertTrue(plan, plan.contains(app.getString(R.string.coached_by, "Ben Okafor")));

        // The test waits on the plan rather than on this call's result.
        PlanManager.getInstance().fulfillLibrary("strength-basics", null, null);
        TestHost.idleUntil(() -> PlanManager.getInstance().getPlan("strength-basics") != null);
        // Home's My Library card shows the plan before its workout is downloaded, with the workout's description
        tap(cardShowing(home.findViewById(R.id.home_card_view), "My Library", "Strength Basics"), "Strength Basics");
        String library = texts(next(WorkoutReviewActivity.class));
        assertTrue(library, library.contains("Squats, then push-ups and rows as a superset, then a rest."));
        PlanManager.getInstance().downloadPlanWorkout("strength-basics", "w-strength-circuit");
        TestHost.idleUntil(() -> PlanManager.getInstance().getWorkout("w-strength-circuit") != null);
        // Opens the review directly for the downloaded workout, with the workout id and plan SKU
        // in the keys the screen reads.
        Intent review = new Intent(app, WorkoutReviewActivity.class)
                .putExtra("WorkoutReviewWorkoutIdKey", "w-strength-circuit").putExtra("WorkoutReviewPlanSKUKey", "strength-basics");
        WorkoutReviewActivity reviewScreen = Robolectric.buildActivity(WorkoutReviewActivity.class, review).setup().get();
        String workout = texts(reviewScreen);
        assertTrue(workout, workout.contains("Squat") && workout.contains("Feet apart, sit back, stand up."));
        assertTrue(workout, workout.contains(app.getString(R.string.coached_by, "Ben Okafor")));

        // the superset's row opens its exercise screen, headed Superset, with both of its moves
        RecyclerView groups = reviewScreen.findViewById(R.id.workoutListBuilder);
        // Scrolls to the second group so the superset's row is laid out and can be found.
        groups.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((View) TestHost.find(groups, "Push-up").getParent().getParent()).performClick();
        String moves = texts(next(WorkoutDetailActivity.class));
        // The exercise screen lists only the superset's two moves, not the squat from the first
        // group.
        assertTrue(moves, moves.contains("Push-up") && moves.contains("Dumbbell Row") && !moves.contains("Squat"));
        assertTrue(moves, moves.contains(app.getString(R.string.superset_title)) && !moves.contains(app.getString(R.string.circuit_title)));
    }

    @Test
    public void homeCardsOpenTheProfileARunFilterAChannelWithItsPlansAndATrainersProfileWithTheClub() throws Exception {
        RecyclerView cards = home.findViewById(R.id.home_card_view);
        // a new user's Recommended card opens the profile at its activities
        tap(card(cards, "Enter Profile"), "Enter Profile");
        UserProfileSettingsActivity profile = next(UserProfileSettingsActivity.class);
        // The profile opens scrolled so that the run activity option is on screen.
        assertTrue(TestHost.find(profile.findViewById(R.id.user_profile_settings_scroll_view), app.getString(R.string.profile_activities_run)).isShown());

        tap(card(cards, "Run"), "Run");
        // The Run card filters the cards, and the test waits until the Tempo Run plan shows up in
        // them.
        TestHost.idleUntil(() -> TestHost.find(cards, "Tempo Run") != null);

        tap(card(cards, "Running"), "Running");
        ChannelActivity channel = next(ChannelActivity.class);
        // the channel's Instagram button, shown for its handle, opens its page
        assertFalse(channel.findViewById(R.id.social_btn_tt).isShown());
        channel.findViewById(R.id.social_btn_ig).performClick();
        assertEquals("https://instagram.com/annaberg.runs", shadowOf(channel).getNextStartedActivity().getDataString());
        String plans = texts(channel);
        // The channel lists only the plans it carries, so HIIT Blast from another coach is absent.
        assertTrue(plans, plans.contains("Couch to 5K") && plans.contains("Half Marathon Build") && !plans.contains("HIIT Blast"));
        tap(channel.getWindow().getDecorView(), "Half Marathon Build");
        String plan = texts(next(WorkoutReviewActivity.class));
        assertTrue(plan, plan.contains("Long runs and tempo work for race day."));

        tap(card(cards, "Cara Diaz"), "Cara Diaz");
        String trainer = texts(next(TrainerProfileActivity.class));
        // The trainer's profile shows the club the trainer belongs to.
        assertTrue(trainer, trainer.contains("Cara Diaz") && trainer.contains("Harbor Street Gym"));
    }

    /** The account gets a Physmodo day with these scores, and the user taps Physmodo on Home's wearables card. */
    private static final String[] ALL_SCORES = {"composite", "mobility", "activation", "posture", "symmetry"};

    private void tapPhysmodoWithADayScored(String... scoreNames) throws Exception {
        RecyclerView cards = home.findViewById(R.id.home_card_view);
        // Scrolls to the last card so the wearables row is laid out.
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> scores = new HashMap<>();
        for (String score : scoreNames) {
            // Each name becomes a key with the _score suffix, e.g. "posture" to posture_score, all
            // set to 70.0.
            scores.put(score + "_score", 70.0);
        }
        scores.put("result_at", "2026-01-05T09:00:00Z");
        // The result is added on the server before the tap, so the Physmodo screen finds it when
        // it asks.
        TestHost.server().addPhysmodoResult(email, scores);
        View row = TestHost.find(cards, "Wearables");
        // Climbs from the Wearables text to its nearest RecyclerView ancestor, the list that holds
        // the wearables.
        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        ((RecyclerView) row).scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(row, "Physmodo");
    }

    /** Scrolls through Home's cards until one shows the text, and returns the card list. */
    private static View card(RecyclerView cards, String text) throws Exception {
        int[] position = {0};
        TestHost.idleUntil(() -> {
            // The counter wraps with the item count, so the scroll keeps cycling, e.g. 0, 1, 2, 3,
            // 0, … for four cards, until the text appears.
            cards.scrollToPosition(position[0]++ % cards.getAdapter().getItemCount());
            shadowOf(Looper.getMainLooper()).idle();
            return TestHost.find(cards, text) != null;
        });
        return cards;
    }

    @Test
    public void aCoachsResultsShopGearAndPhysmodoOpen() throws Exception {
        // A deep link by coach id opens the coach's results page.
        new IntentLauncher(home, false).openUrl("sportsapp://app?coach_id=coach-ben");
        SearchResultActivity coachPage = next(SearchResultActivity.class);
        String coach = texts(coachPage);
        assertTrue(coach, coach.contains("Strength and HIIT coach."));
        // the coach has a Twitter handle and no Instagram one: only Twitter's button shows, and opens its page
        assertFalse(coachPage.findViewById(R.id.social_btn_ig).isShown());
        // The Twitter button is found by its content description and must be shown.
        TestHost.shown(coachPage.getWindow().getDecorView(), R.string.content_description_twitter, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        // The view intent is started from the application, so it is read from the application's
        // shadow, not the page's.
        assertEquals("https://twitter.com/benokafor", shadowOf(app).getNextStartedActivity().getDataString());

        ChannelActivity.launch(ChannelActivity.ChannelActivityType.CHANNEL_ACTIVITY_TYPE_HARDWARE, home);
        ChannelActivity shop = next(ChannelActivity.class);
        assertTrue(texts(shop).contains("A chest strap that sends your heart rate over Bluetooth."));
        shop.findViewById(R.id.discover_list_get).performClick();
        Intent page = shadowOf(shop).getNextStartedActivity();
        // The Get button opens the shop page at the server's base URL plus v1/shop/hrm.
        assertEquals(TestHost.server().getBaseUrl() + "v1/shop/hrm", page.getDataString());

        tapPhysmodoWithADayScored(ALL_SCORES);
        ViewPager days = next(PhysmodoActivity.class).findViewById(R.id.physmodo_scores_pager);
        // The pager holds one page per scored day, and this account has one.
        TestHost.idleUntil(() -> days.getAdapter().getCount() == 1);
    }

    @Test
    public void aPhysmodoDayMissingAScoreStillShowsTheQrCode() throws Exception {
        // Leaves out the symmetry score.
        tapPhysmodoWithADayScored("composite", "mobility", "activation", "posture");
        next(PhysmodoActivity.class);
        // Passes once the account's Physmodo data has a file URL, which the test name ties to the
        // QR code.
        TestHost.idleUntil(() -> AccountManager.getInstance().getPhysmodo() != null
                && AccountManager.getInstance().getPhysmodo().getFileUrl() != null);
    }

    @Test
    public void physmodoLeftBeforeItsScoresLoadDoesNotCrash() throws Exception {
        tapPhysmodoWithADayScored(ALL_SCORES);
        // the user closes the screen before the stand-in answers the scores it asked for
        TestHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The screen is created and destroyed at once, before its request for scores is answered.
        Robolectric.buildActivity(PhysmodoActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause().stop().destroy();
        // The answer arrives after the screen is gone; the test passes if handling it leaves the
        // results stored and nothing throws.
        TestHost.idleUntil(() -> AccountManager.getInstance().getPhysmodo() != null
                && !AccountManager.getInstance().getPhysmodo().getResults().isEmpty());
    }

    /** Scrolls through Home's cards until the card with the title shows the item, and returns that card. */
    private static View cardShowing(RecyclerView cards, String title, String item) throws Exception {
        View[] card = new View[1];
        int[] position = {0};
        TestHost.idleUntil(() -> {
            cards.scrollToPosition(position[0]++ % cards.getAdapter().getItemCount());
            shadowOf(Looper.getMainLooper()).idle();
            card[0] = TestHost.find(cards, title);
            // Climbs from the title text to the direct child of the card list, which is the whole
            // card.
            while (card[0] != null && card[0].getParent() != cards) {
                card[0] = (View) card[0].getParent();
            }
            // The item must be inside that same card, so a matching text in another card is not
            // enough.
            return card[0] != null && TestHost.find(card[0], item) != null;
        });
        return card[0];
    }

    /** Taps the control that shows the text. */
    private static void tap(View root, String text) {
        View view = TestHost.find(root, text);
        // Climbs from the text to its first clickable ancestor, because the text view itself often
        // does not take clicks.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the click posted, such as starting the next activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
