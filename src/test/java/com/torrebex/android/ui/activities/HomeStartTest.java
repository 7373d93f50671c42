/*
 * Follows a new user's first two starts of Home. The first signs in, accepts the terms dialog and
 * opens the featured plan from the card list; a second fresh process launches Home again, where
 * the in-app message dialog must show with its image, and tapping its action both opens the plan's
 * review and clears the message on the server. Dialogs are read through
 * ShadowDialog.getLatestDialog, so each check sees whichever dialog was shown last.
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrebex.android.TestHost;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.ui.widgets.dialogs.MessageDialog;
import com.torrebex.android.ui.widgets.dialogs.TermsUpdateDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

import member.android.trxshop.R;

/** Home's cards and its start-up dialogs: the updated terms first, the in-app message at the next start. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Test
    public void aNewUserAcceptsTheTermsSeesTheCardsThenActsOnTheInAppMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));
        // The terms dialog must be the one shown most recently once Home is up.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof TermsUpdateDialog);
        terms.findViewById(R.id.dialog_action_button).performClick();
        assertFalse(terms.isShowing());

        // the featured card shows the dashboard's plan and opens it
        View cards = home.findViewById(R.id.home_card_view);
        // The cards fill in from the server after sign-in, hence the wait.
        TestHost.idleUntil(() -> TestHost.visibleTexts(cards).contains("Strength Basics"));
        View card = tappable(cards, "Strength Basics");
        card.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(WorkoutReviewActivity.class.getName(), detail.getComponent().getClassName());

        // the app's next start: the stand-in's message, shown once its image (from the stand-in) has
        // loaded, whatever the collector does meanwhile
        TestHost.newProcess(app);
        TestHost.launch();
        // The intent the launch queued is taken to be Home's and built directly.
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TestHost.idleUntil(() -> {
            System.gc();
            return ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("Welcome", ((TextView) message.findViewById(R.id.dialog_title)).getText().toString());
        ImageView image = message.findViewById(R.id.dialog_image);
        TestHost.idleUntil(() -> image.getDrawable() != null);

        // its action opens its link, and the stand-in has it read
        tappable(message.findViewById(R.id.dialog_actions), "open").performClick();
        TestHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent link = shadowOf(app).getNextStartedActivity();
        // The started screen carries the plan as a serializable map extra whose sku entry names
        // it.
        assertEquals("strength-basics", ((Map<?, ?>) link.getSerializableExtra("WorkoutReviewPlanStoreKey")).get("sku"));
        // Holder the callback writes; null means no reply yet.
        JSONObject[] unread = new JSONObject[1];
        TestHost.idleUntil(() -> {
            // The request is sent again on every poll, and the wait ends only when a reply lists
            // no messages, meaning the tap marked it read.
            PEARAPIManager.getInstance().getInAppMessages(json -> unread[0] = json, null);
            return unread[0] != null && unread[0].optJSONArray("data").length() == 0;
        });
    }

    /** The control showing the text, or the clickable view holding it. */
    private static View tappable(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches, ignoring case, any view whose text contains the string, so
        // "open" also finds a label such as "Open plan".
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match is used; no match throws IndexOutOfBoundsException.
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
