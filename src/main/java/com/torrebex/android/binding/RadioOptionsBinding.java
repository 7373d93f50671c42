/*
 * Holds the choice screen's three radio buttons, two choice buttons, next and skip buttons and two
 * text views as final public fields, so code holding the binding can read or change them directly.
 * The threshold model is bindable and arrives through setResultModel, while the fragment arrives
 * through setResultFragment. Both setters are abstract and are left to a subclass.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.SettingsCalibrationsFragment;
import com.torrebex.android.ui.viewmodels.ThresholdViewModel;

/**
 * Base for a calibration choice screen with a threshold model and a result fragment; layouts are
 * not kept.
 */
public abstract class RadioOptionsBinding extends ViewDataBinding{

    @Bindable
    protected ThresholdViewModel mResultModel;

    protected RadioOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RadioButton choiceAButton, Button choiceOneButton, RadioButton choiceBButton, Button choiceTwoButton, Button nextButton, LinearLayout optionsLayout, TextView optionsText, RadioButton choiceCButton, Button skipButton, LinearLayout thresholdLayout, TextView thresholdText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.choiceAButton = choiceAButton;
        this.choiceOneButton = choiceOneButton;
        this.choiceBButton = choiceBButton;
        this.choiceTwoButton = choiceTwoButton;
        this.nextButton = nextButton;
        this.optionsText = optionsText;
        this.choiceCButton = choiceCButton;
        this.skipButton = skipButton;
        this.thresholdText = thresholdText;
    }
    public final RadioButton choiceAButton;
    public final Button choiceOneButton;
    public final RadioButton choiceBButton;
    public final Button choiceTwoButton;
    public final Button nextButton;
    public final TextView optionsText;
    public final RadioButton choiceCButton;
    public final Button skipButton;
    public final TextView thresholdText;
    protected SettingsCalibrationsFragment mResultFragment;

    public abstract void setResultFragment(SettingsCalibrationsFragment resultFragment);
    public abstract void setResultModel(ThresholdViewModel resultModel);
}
