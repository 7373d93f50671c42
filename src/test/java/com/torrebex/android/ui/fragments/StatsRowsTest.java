/*
 * Opens the periodic stats screen from workout audio settings, flips the second row's switch and
 * taps the screen's Back button. It then checks that the audio settings saved under periodic_stats
 * hold the flipped value for the same row. laidOut gives the list a fixed area so its rows exist
 * as children.
 */
package com.torrebex.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.TestHost;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.ui.activities.SettingsWorkoutAudioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import member.android.trxshop.R;

/** A list row whose switch finds its row through its parent, tapped as a user taps it. */
@RunWith(RobolectricTestRunner.class)
public class StatsRowsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPeriodicStatRowToggledIsSavedOnLeaving() throws Exception {
        TestHost.newProcess(app);
        TestHost.signInToHome(app, TestHost.newAccount(app));
        // The activity is built directly, with a signed-in user already in place from the lines
        // above.
        SettingsWorkoutAudioActivity audio = Robolectric.buildActivity(SettingsWorkoutAudioActivity.class).setup().get();
        audio.findViewById(R.id.settings_workout_audio_default_fragment_periods_stats_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PeriodicStatsFragment stats = (PeriodicStatsFragment) audio.getFragmentManager().findFragmentById(R.id.settings_workout_fragment);
        RecyclerView list = laidOut(audio.findViewById(R.id.settings_workout_periods_stats_fragment_listview));
        // Row index 1 in the list must match entry index 1 in the saved list below.
        Switch second = list.getChildAt(1).findViewById(R.id.workout_audio_setting_item);
        // The starting state is recorded so the check works whichever way the switch starts.
        boolean was = second.isChecked();

        second.performClick();
        ArrayList<View> back = new ArrayList<>();
        stats.getView().findViewsWithText(back, app.getString(R.string.back), View.FIND_VIEWS_WITH_TEXT);
        // The change is expected in the settings only after Back is tapped, when the screen saves.
        back.get(0).performClick();
        // Unchecked cast: the stored object is read as a list of maps, one per row.
        List<Map<String, Object>> saved = (List<Map<String, Object>>) LocalSettingsManager.getInstance().getAudioSettings().getObject("periodic_stats");
        assertEquals(!was, saved.get(1).get("enabled"));
    }

    /** The list is laid out on a phone-sized area; the test host's window leaves it none. */
    private static RecyclerView laidOut(RecyclerView list) {
        // An exact 480 by 800 pixel measure followed by layout creates the rows as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }
}
