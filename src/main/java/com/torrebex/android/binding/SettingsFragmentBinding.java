/*
 * Abstract data-binding base for an audio settings screen, exposing one button and the
 * notification and sound switches as public fields. It holds an AutoPauseViewModel and a
 * WorkoutAudioSettingsFragment, and subclasses must implement setViewModel and setFragment to
 * supply them.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.WorkoutAudioSettingsFragment;
import com.torrebex.android.ui.viewmodels.AutoPauseViewModel;

public abstract class SettingsFragmentBinding extends ViewDataBinding {

    public final Button button;

    public final Switch notificationSwitch;

    public final Switch soundSwitch;

    protected AutoPauseViewModel viewModel;
    protected WorkoutAudioSettingsFragment fragment;

    /**
     * Of the views passed in, only button, notificationSwitch and soundSwitch are stored; the seek
     * bar, layouts, other buttons and volume text view are not kept.
     */
    protected SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.SeekBar seekBar, Button button, android.widget.LinearLayout linearLayout, Switch notificationSwitch, Switch soundSwitch, Button button1, Button button2, Button button3, android.widget.LinearLayout bottomContainer, android.widget.TextView volumeTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.notificationSwitch = notificationSwitch;
        this.soundSwitch = soundSwitch;
    }

    public abstract void setViewModel(AutoPauseViewModel viewModel);
    public abstract void setFragment(WorkoutAudioSettingsFragment fragment);


}
