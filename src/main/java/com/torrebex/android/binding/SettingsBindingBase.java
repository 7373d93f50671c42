/*
 * Abstract base for an audio settings layout. It takes a seek bar, an option button, two switches
 * and three volume buttons, keeps the option button and both switches as public final fields, and
 * leaves binding of its view model and fragment to subclasses through two abstract setters.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageButton optionButton;

    @NonNull
    public final android.widget.Switch pushSwitch;

    @NonNull
    public final android.widget.Switch soundSwitch;

    /**
     * Both protected fields are for subclasses to fill from setViewModel and setFragment; this
     * class never reads them.
     */
    protected com.torrebex.android.ui.viewmodels.AutoPauseViewModel viewModel;

    protected com.torrebex.android.ui.fragments.WorkoutAudioSettingsFragment fragment;

    protected SettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.SeekBar audioOverlaySeekBar
        , android.widget.ImageButton optionButton
        , android.widget.Switch pushSwitch
        , android.widget.Switch soundSwitch
        , android.widget.Button volumeDownButton
        , android.widget.Button volumeLowButton
        , android.widget.Button volumeMaxButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.optionButton = optionButton;
        this.pushSwitch = pushSwitch;
        this.soundSwitch = soundSwitch;
    }

    public abstract void setViewModel(@Nullable com.torrebex.android.ui.viewmodels.AutoPauseViewModel viewModel);

    public abstract void setFragment(@Nullable com.torrebex.android.ui.fragments.WorkoutAudioSettingsFragment fragment);

}
