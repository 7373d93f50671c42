/*
 * Opens settings from Home's drawer and taps its rows by the text they show. The audio row's
 * screen is built from the started intent, and each of its three stats buttons is checked to swap
 * in the matching fragment and return on that fragment's Back button. The calibration row's intent
 * is checked and built, and the terms row must show a dialog.
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.torrebex.android.TestHost;
import com.torrebex.android.ui.fragments.OnDemandStatsFragment;
import com.torrebex.android.ui.fragments.PeriodicStatsFragment;
import com.torrebex.android.ui.fragments.SettingsEventStatsFragment;
import com.torrebex.android.ui.fragments.WorkoutAudioSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import member.android.trxshop.R;

/** The settings screen's entries, reached from Home's drawer, open their screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Taps the settings list's row that shows the string. */
    private static void tapRow(SettingsActivity settings, int string) {
        // Only rows currently attached to the list are searched, so the wanted row must be on
        // screen.
        ListView list = settings.findViewById(R.id.settings_activity_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestHost.visibleTexts(list.getChildAt(i)).contains(settings.getString(string))) {
                // The row's list position is passed as both position and id.
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // Fails the test, naming the missing text, instead of tapping nothing.
        throw new AssertionError("no row " + settings.getString(string));
    }

    private static Fragment shownScreen(SettingsWorkoutAudioActivity audio) {
        // Pending fragment transactions commit on the main looper, so it is idled before the
        // container's fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        return audio.getFragmentManager().findFragmentById(R.id.settings_workout_fragment);
    }

    @Test
    public void workoutAudioStatsButtonsCalibrationAndLegalOpenFromSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = HomeDrawerTest.openSettings(app);

        tapRow(settings, R.string.settings_audio_title);
        SettingsWorkoutAudioActivity audio = Robolectric.buildActivity(SettingsWorkoutAudioActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(shownScreen(audio) instanceof WorkoutAudioSettingsFragment);
        // The buttons and screens arrays are matched by index: the button at i must open the
        // fragment at i.
        int[] buttons = {R.string.settings_audio_on_demand_stats, R.string.settings_audio_periodic_stats, R.string.settings_audio_event_stats};
        Class<?>[] screens = {OnDemandStatsFragment.class, PeriodicStatsFragment.class, SettingsEventStatsFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            TestHost.shown(audio.getWindow().getDecorView(), buttons[i], View.FIND_VIEWS_WITH_TEXT).performClick();
            assertEquals(screens[i], shownScreen(audio).getClass());
            // the screen's own Back button returns to the audio settings
            TestHost.shown(shownScreen(audio).getView(), R.string.back, View.FIND_VIEWS_WITH_TEXT).performClick();
            assertTrue(shownScreen(audio) instanceof WorkoutAudioSettingsFragment);
        }

        tapRow(settings, R.string.settings_calibration_title);
        Intent calibration = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsCalibrationActivity.class.getName(), calibration.getComponent().getClassName());
        // Building the calibration activity checks that it sets up from the intent settings sent.
        Robolectric.buildActivity(SettingsCalibrationActivity.class, calibration).setup();

        tapRow(settings, R.string.settings_terms_of_use_title);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
