/*
 * Exposes two auto-pause flags from the audio settings held by LocalSettingsManager to data-bound
 * views. Each setter fetches the current StatsConfig, sets one attribute on it and hands it back
 * to setAudioSettings. The getters read the flags from the stored settings on every call rather
 * than from fields.
 */
package com.torrebex.android.ui.viewmodels;

import android.view.View;

import androidx.databinding.BaseObservable;

import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.model.StatsConfig;

public class AutoPauseViewModel extends BaseObservable {
    private boolean interruptAutoPauseEnabled;

    public AutoPauseViewModel() {
        LocalSettingsManager.getInstance().getAudioSettings().getInt("volume_balance");
    }

    /**
     * Storing the whole fetched config back keeps the other audio attributes as they were.
     */
    public void setAutoPauseEnabled(View view, boolean enabled) {
        StatsConfig config = LocalSettingsManager.getInstance().getAudioSettings();
        config.setAttribute("auto_pause_enabled", enabled);
        LocalSettingsManager.getInstance().setAudioSettings(config);
    }

    public void setInterruptAutoPauseEnabled(View view, boolean enabled) {
        this.interruptAutoPauseEnabled = enabled;
        StatsConfig config = LocalSettingsManager.getInstance().getAudioSettings();
        config.setAttribute("interrupt_auto_pause_enabled", interruptAutoPauseEnabled);
        LocalSettingsManager.getInstance().setAudioSettings(config);
    }

    public boolean isAutoPauseEnabled() {
        return LocalSettingsManager.getInstance().getAudioSettings().getBoolean("auto_pause_enabled");
    }

    /**
     * Reads the stored setting, not the interruptAutoPauseEnabled field.
     */
    public boolean isInterruptAutoPauseEnabled() { return LocalSettingsManager.getInstance().getAudioSettings().getBoolean("interrupt_auto_pause_enabled"); }

    public boolean isAutoPauseAvailable() {
        return false;
    }
}
