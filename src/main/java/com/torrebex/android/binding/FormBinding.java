/*
 * Base binding for a sign-up form layout that exposes a button and three text views. It holds an
 * AccountSetupViewModel and a SignUpBiometricsFragment as its two layout variables. Subclasses
 * store both variables through the abstract setters, and callers reach the views through the
 * public final fields.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.onboarding.SignUpBiometricsFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

public abstract class FormBinding extends ViewDataBinding {

    protected AccountSetupViewModel viewModel;

    protected SignUpBiometricsFragment listener;

    @NonNull
    public final Button button;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    /**
     * The caller passes every view already found in the inflated root. nextbtn is kept as button,
     * and signupBioText, signupBioSubText and signupBioDetailText become titleText, subtitleText
     * and detailText.
     */
    protected FormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView formBg, RelativeLayout formContentBg, RadioGroup gender, FrameLayout nextBtnBar, Button nextbtn, TextView signupBioDetailText, TextView signupBioSubText, TextView signupBioText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = nextbtn;
        this.titleText = signupBioText;
        this.subtitleText = signupBioSubText;
        this.detailText = signupBioDetailText;
    }

    /**
     * Subclasses keep the model in viewModel and refresh the bound views from it.
     */
    public abstract void setViewModel(@Nullable AccountSetupViewModel viewModel);

    public abstract void setListener(@Nullable SignUpBiometricsFragment listener);
}
