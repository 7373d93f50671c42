/*
 * Declares the data binding contract for a picker dialog whose layout holds two number pickers. It
 * exposes the confirm button and holds a handler fragment reference as a variable, leaving the
 * binding of the handler and an account setup view model to a concrete subclass.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.onboarding.OnBoardingRacePaceFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

public abstract class DialogPickerBinding extends ViewDataBinding {
    public final Button confirmButton;
    // variables
    protected OnBoardingRacePaceFragment dialogHandler;

    protected DialogPickerBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView cancelButton, ScrollView parentView, Button confirmButton
        , NumberPicker minutePicker, NumberPicker secondPicker, ImageView separatorView
        , TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
    }

    public abstract void setDialogHandler(OnBoardingRacePaceFragment DialogHandler);

    /**
     * No field for the view model is declared here, so how it is kept is up to the subclass.
     */
    public abstract void setViewModel(AccountSetupViewModel ViewModel);
}
