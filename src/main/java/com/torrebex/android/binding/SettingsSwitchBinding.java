/*
 * A base binding for a settings row with a switch and a sensor button, exposing both as public
 * fields marked non-null. It also keeps SplitsViewModel and SettingsEventStatsFragment slots that
 * subclasses fill through the abstract setters.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.SettingsEventStatsFragment;
import com.torrebex.android.ui.viewmodels.SplitsViewModel;

public abstract class SettingsSwitchBinding extends ViewDataBinding {
    @NonNull
    public final Button mButton;
    @NonNull
    public final Switch mSwitch;
    protected SplitsViewModel mViewModel;
    protected SettingsEventStatsFragment mFragment;

    /**
     * Only sensorButton and settingSwitch are stored, as mButton and mSwitch. The wrappers,
     * underline and label text are not kept.
     */
    protected SettingsSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button sensorButton
            , LinearLayout switchWrapper
            , Switch settingSwitch
            , RelativeLayout switchUnderline
            , LinearLayout switchLabelWrapper
            , TextView switchLabelText
    ) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.mButton = sensorButton;
        this.mSwitch = settingSwitch;
    }

    /**
     * Both setters accept null, and this class never reads the two protected fields.
     */
    public abstract void setFragment(@Nullable SettingsEventStatsFragment mFragment);

    public abstract void setViewModel(@Nullable SplitsViewModel mViewModel);

}
