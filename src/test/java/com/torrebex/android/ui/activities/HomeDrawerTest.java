/*
 * Walks Home's drawer and recommended card the way a user taps them. The package-visible
 * openSettings signs a new account in, clicks the control whose content description is the home
 * menu string, draws frames so the drawer finishes opening, then taps the Settings entry and
 * builds the Settings activity it started. The second test waits for the enter profile text, taps
 * it and checks that the profile settings screen is asked to scroll to its profile selection.
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.torrebex.android.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import member.android.trxshop.R;

/** Home's drawer, opened by its menu button, leads to its screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

    /** Signs a new account in to Home, opens the drawer by its menu button and taps Settings. */
    static SettingsActivity openSettings(Application app) throws Exception {
        TestHost.newProcess(app);
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);

        // The menu button is matched by content description, while the Settings entry below is
        // matched by text.
        TestHost.shown(drawer, R.string.home_menu, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        // Drawing frames lets the drawer's open animation run, so isDrawerOpen is true before the
        // Settings entry is looked up.
        TestHost.drawFrames(drawer.getRootView());
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        TestHost.shown(drawer, R.string.settings, View.FIND_VIEWS_WITH_TEXT).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        // Drains the looper after setup so the Settings rows are laid out before callers read
        // their texts.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    @Test
    public void theMenuButtonOpensTheDrawerAndItsSettingsEntryStartsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = openSettings(app);
        assertTrue(TestHost.visibleTexts(settings.getWindow().getDecorView()).contains(app.getString(R.string.settings_audio_title)));
    }

    @Test
    public void theRecommendedCardsEnterProfileButtonOpensProfileSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));
        View screen = home.getWindow().getDecorView();
        // The recommended card fills in after Home starts, so the test waits for its enter profile
        // text before tapping.
        TestHost.idleUntil(() -> TestHost.visibleTexts(screen).contains(app.getString(R.string.enter_profile)));

        TestHost.shown(screen, R.string.enter_profile, View.FIND_VIEWS_WITH_TEXT).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UserProfileSettingsActivity.class.getName(), next.getComponent().getClassName());
        // The extra defaults to false in this read, so the check only passes if Home set it to
        // true.
        assertTrue(next.getBooleanExtra("scroll_to_profile_selection", false));
    }
}
