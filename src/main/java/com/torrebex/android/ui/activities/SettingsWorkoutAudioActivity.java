/*
 * Hosts the workout audio settings screen and swaps its sub-screens in and out of one container,
 * settings_workout_fragment. onCreate reads the optional in-situ launch flag and seeds the
 * auto-pause audio default. It then installs WorkoutAudioSettingsFragment with that flag. The
 * three stats click handlers each replace the container's content with the event, on-demand or
 * periodic stats fragment, passing true to replaceFragment where onCreate passes false.
 */
package com.torrebex.android.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.torrebex.android.model.StatsConfig;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.ui.fragments.OnDemandStatsFragment;
import com.torrebex.android.ui.fragments.PeriodicStatsFragment;
import com.torrebex.android.ui.fragments.SettingsEventStatsFragment;
import com.torrebex.android.ui.fragments.WorkoutAudioSettingsFragment;

import member.android.trxshop.R;

public class SettingsWorkoutAudioActivity extends PEARBaseActivity {
    /**
     * Intent extra key read in onCreate; a true value makes the first fragment use its in-situ
     * layout.
     */
    public static String EXTRA_LAUNCHED_FROM_INSITU = "launched_from_insitu";

    /**
     * Ensure that automatic pause is set to ON by default.
     */
    private void ensureAutoPauseDefault() {
        StatsConfig audioSettings = LocalSettingsManager.getInstance().getAudioSettings();
        // Only a missing value is filled in, so a setting the user already turned off stays off,
        // and the settings object is written back only in that case.
        if (audioSettings.getObject("interrupt_auto_pause_enabled") == null) {
            audioSettings.setAttribute("interrupt_auto_pause_enabled", true);
            LocalSettingsManager.getInstance().setAudioSettings(audioSettings);
        }
    }

    public void onClickButtonEventStats(View view) {
        // launch event based stats settings here
        SettingsEventStatsFragment fragment = new SettingsEventStatsFragment();
        replaceFragment(fragment, R.id.settings_workout_fragment, true);
    }

    public void onClickWorkoutAudioClose(View view) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        Boolean launchedFromInsitu = false;
        if (bundle != null) {
            // getBoolean returns false when the key is absent, so the flag is false both without
            // extras and without this key.
            launchedFromInsitu = bundle.getBoolean(EXTRA_LAUNCHED_FROM_INSITU);
        }

        setContentView(R.layout.settings_workout_audio_activity);

        // Runs before the settings fragment is created, so the auto-pause value is already stored
        // when the fragment is installed.
        ensureAutoPauseDefault();

        WorkoutAudioSettingsFragment fragment = new WorkoutAudioSettingsFragment();
        fragment.useInsituLayout = launchedFromInsitu;

        replaceFragment(fragment, R.id.settings_workout_fragment, false);

    }

    public void onclickButtonOnDemandStats(View view) {


        // launch on demand audio settings here
        OnDemandStatsFragment fragment = new OnDemandStatsFragment();
        replaceFragment(fragment, R.id.settings_workout_fragment, true);

    }

    public void onclickButtonPeriodsStats(View view) {


        // launch periodic stats audio events settings here
        PeriodicStatsFragment fragment = new PeriodicStatsFragment();
        replaceFragment(fragment, R.id.settings_workout_fragment, true);


    }

}
