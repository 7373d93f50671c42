/*
 * Covers two routes a link takes through IntentLauncher and ActionDataStore. A launch intent's
 * link is stored as a pending action, which a later handlePendingAction call on another activity
 * opens as the channel screen and then clears. A link passed to launch opens its screen directly
 * when it names one, and otherwise returns false so the caller can open it as a URL. setUp empties
 * the shared store before each test.
 */
package com.torrebex.android.system.intents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torrebex.android.system.services.ActionDataStore;
import com.torrebex.android.ui.activities.ChannelActivity;
import com.torrebex.android.ui.activities.SearchResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Deep links: kept at start, opened from home once, and links on cards. */
@RunWith(RobolectricTestRunner.class)
public class IntentLauncherTest {

    /** The store lives as long as the process: a link value another test left would be opened instead. */
    @Before
    public void setUp() {
        ActionDataStore store = ActionDataStore.getInstance();
        // Iterates a copy of the keys, so removal does not depend on whether getValues returns a
        // live view of the map.
        for (String key : new ArrayList<>(store.getValues().keySet())) {
            store.removeValue(key);
        }
    }

    @Test
    public void aPendingChannelLinkOpensTheChannelOnce() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sportsapp://test?channel=samplechannel&view=schedule"));
        Activity launcher = Robolectric.buildActivity(Activity.class, link).create().get();
        new IntentLauncher(launcher, true).launchPending(null);

        ActionDataStore store = ActionDataStore.getInstance();
        // The view=schedule parameter is not kept under the key view, yet the link as a whole
        // stays pending.
        assertNull(store.getValues().get("view"));
        assertTrue(store.hasPendingAction());

        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        // The receiving activity is a plain Activity, so only the intent it is asked to start is
        // checked.
        store.handlePendingAction(home);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("samplechannel", opened.getStringExtra(ChannelActivity.ChannelActivityType.getChannelExtraKey()));
        assertFalse(store.hasPendingAction());
    }

    @Test
    public void aCardLinkOpensItsScreenAndAnyOtherIsLeftToTheCard() {
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        IntentLauncher launcher = new IntentLauncher(home, true);

        // A coach_id parameter maps to the search result screen, with the id passed as a
        // serializable extra, and launch returns true.
        assertTrue(launcher.launch("sportsapp://test?coach_id=c42"));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c42", opened.getSerializableExtra("SearchViewModel_Coach_Id"));

        // A plain https link matches no screen: launch returns false and starts nothing.
        assertFalse(launcher.launch("https://shop.test/hrm"));
        assertNull(shadowOf(home).getNextStartedActivity());

        // openUrl passes the same link on as an ACTION_VIEW intent with the URL as its data.
        launcher.openUrl("https://shop.test/hrm");
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://shop.test/hrm", opened.getDataString());
    }
}
