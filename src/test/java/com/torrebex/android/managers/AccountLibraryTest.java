/*
 * Runs end-to-end account jobs under Robolectric against the shared backend server. It covers
 * adding and removing a library plan, accepting a trainer invite and using its campaign switch and
 * check-in, and signing in from a held legacy token. Each test starts from TestHost.newProcess in
 * setUp, and most sign a fresh account in through the launcher to reach Home. Callback results
 * come back through the shared result array, and every wait goes through TestHost.idleUntil.
 */
package com.torrebex.android.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import com.torrebex.android.TestHost;
import com.torrebex.android.model.Program;
import com.torrebex.android.model.TrainerList;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.storage.LibraryProvider;
import com.torrebex.android.ui.activities.HomeActivity;
import com.torrebex.android.ui.activities.TrainerActivity;
import com.torrebex.android.ui.widgets.dialogs.ImageCarouselDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

import member.android.trxshop.R;

/** The library, trainer and legacy-account jobs through the app's managers, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLibraryTest {

    private Application app;
    /**
     * Written by the callbacks; null means not answered yet, so each wait resets it first.
     */
    private final Boolean[] result = new Boolean[1];

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
    }

    @Test
    public void aPlanRemovedFromTheLibraryIsGoneFromMyWorkoutsAndTheUsersFiles() throws Exception {
        TestHost.signInToHome(app, TestHost.newAccount(app));
        // The user key must equal the account UUID, since the plan path checked below contains
        // that key.
        String key = AccountManager.getInstance().getUserKey();
        assertEquals(AccountManager.getInstance().getAccountUuid(), key);

        // Tracking starts before the fulfilment, so the sync it triggers is counted.
        Set<Request<?>> calls = TestHost.openCalls();
        PlanManager.getInstance().fulfillLibrary("yoga-flow", () -> result[0] = true, () -> result[0] = false);
        // removed once the library sync that the fulfilment starts is answered, which would put the plan back
        TestHost.idleUntil(() -> result[0] != null && calls.isEmpty());
        assertTrue(titles().contains("Morning Yoga Flow"));
        // The plan's local file lies in a directory named by the user key.
        assertTrue(new LibraryProvider(app).getPlanPath(key, "yoga-flow").contains("/" + key + "/"));

        PlanManager.getInstance().removePlanFromLibrary("yoga-flow");
        // the removal reaches the server on its own request; the sync reads the library after it
        for (int i = 0; serverLibrary().contains("yoga-flow"); i++) {
            assertTrue("the server kept the plan", i < 50);
        }
        // Reset so the wait below ends on this sync's answer and not on the fulfilment's.
        result[0] = null;
        PlanManager.getInstance().syncLibrary(() -> result[0] = true, () -> result[0] = false);
        TestHost.idleUntil(() -> result[0] != null);
        assertFalse(titles().contains("Morning Yoga Flow"));
        assertNull(PlanManager.getInstance().getPlan("yoga-flow"));
        assertNull(new LibraryProvider(app).getPlanPath(key, "yoga-flow"));
    }

    private static String serverLibrary() throws Exception {
        JSONObject[] answer = new JSONObject[1];
        // With no error listener, only a success fills answer. A failed call leaves the wait to
        // time out.
        PEARAPIManager.getInstance().getLibrary(json -> answer[0] = json, null);
        TestHost.idleUntil(() -> answer[0] != null);
        // The whole answer as text, so contains finds the plan id anywhere in it.
        return answer[0].toString();
    }

    private String titles() {
        StringBuilder titles = new StringBuilder();
        for (Program plan : PlanManager.getInstance().getAlaCartePlans()) {
            // One title per line, so contains matches any part of any title.
            titles.append(plan.getString("title")).append('\n');
        }
        return titles.toString();
    }

    @Test
    public void aTrainerInviteByDeepLinkIsAcceptedItsCampaignSwitchedItsGymCheckedInAndRemoved() throws Exception {
        // Home stays open under the trainer screen, so its cards can be checked after that screen
        // closes.
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));
        TrainerActivity screen = TestHost.acceptTrainerInvite(app);
        View decor = screen.getWindow().getDecorView();
        // The visible texts are also the failure message, so a failure shows what was on screen.
        assertTrue(TestHost.visibleTexts(decor).toString(), TestHost.visibleTexts(decor).contains("Cara Diaz"));
        assertEquals(TrainerList.TrainerStatus.TRAINER_STATUS_ACCEPTED,
                AccountManager.getInstance().getTrainer().findById("trainer-cara").getStatus());
        // the trainer's campaigns, as the server sent them; the switch turns one off there
        TestHost.idleUntil(() -> TestHost.find(decor, "Spring Strength Challenge") != null);
        // The switch is looked up in the row that holds the campaign's title.
        Switch spring = ((View) TestHost.find(decor, "Spring Strength Challenge").getParent()).findViewById(R.id.trainer_campaign_switch);
        assertTrue(spring.isChecked());
        spring.performClick();
        // Waits until the manager's copy of that campaign connection reports itself inactive.
        TestHost.idleUntil(() -> !AccountManager.getInstance().getConnections().findById("campaign-cara-spring").isActive());
        screen.findViewById(R.id.trainer_activity_close).performClick();

        // Home's check-in shows the user's QR code, and a tap on it the barcode
        RecyclerView cards = home.findViewById(R.id.home_card_view);
        TestHost.idleUntil(() -> shows(cards, "Check In"));
        View checkIn = TestHost.find(cards, "Check In");
        // Climbs from the text view to its first clickable ancestor, the card that takes the tap.
        while (!checkIn.isClickable()) {
            checkIn = (View) checkIn.getParent();
        }
        checkIn.performClick();
        // ShadowDialog keeps the most recently shown dialog.
        Dialog codes = ShadowDialog.getLatestDialog();
        assertTrue(codes instanceof ImageCarouselDialog && codes.isShowing());
        ImageView code = codes.findViewById(R.id.dialog_image_view);
        TestHost.idleUntil(() -> code.getDrawable() != null);
        // The first drawable is kept so the next one can be told apart by identity.
        Drawable qrCode = code.getDrawable();
        code.performClick();
        TestHost.idleUntil(() -> code.getDrawable() != null && code.getDrawable() != qrCode);

        result[0] = null;
        // The callback's flag is stored, so assertTrue checks that the removal succeeded, not
        // merely that it was answered.
        AccountManager.getInstance().removeTrainer("trainer-cara", ok -> result[0] = ok);
        TestHost.idleUntil(() -> result[0] != null);
        assertTrue(result[0]);
        assertNull(AccountManager.getInstance().getTrainer().findById("trainer-cara"));
        // without a trainer or gym, no check-in
        TestHost.idleUntil(() -> !shows(cards, "Check In"));
    }

    /** Whether one of Home's cards shows the text, looked for card by card. */
    private static boolean shows(RecyclerView cards, String text) {
        // Each position is scrolled to and the looper idled, because RecyclerView binds only the
        // cards near the visible area.
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            cards.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            if (TestHost.find(cards, text) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aHeldLegacyIdentityMigratesFromTheLauncherAndAnUnknownOneIsRefused() throws Exception {
        // With this token held, the launcher shows the migration error dialog and the app stays
        // signed out.
        new LocalSettingsManager(app).setString("trx_migration_token", "trx-20417:0000");
        TestHost.launch();
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(TestHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(app.getString(R.string.sign_on_migration_error)));
        assertFalse(PEARAPIManager.getInstance().isSignedIn());

        // A new process resets launch state before the second token is tried.
        TestHost.newProcess(app);
        new LocalSettingsManager(app).setString("trx_migration_token", "trx-20417:5d1e8a0c9b74");
        TestHost.launch();
        TestHost.idleUntil(() -> PEARAPIManager.getInstance().isSignedIn());
        // Signing in must land on the account the server holds for that legacy identity.
        assertEquals("lee.marsh@example.com", AccountManager.getInstance().getAccount().getString("email"));
    }
}
