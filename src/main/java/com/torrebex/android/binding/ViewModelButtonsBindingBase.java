/*
 * Abstract base for a layout with two image buttons, a relative layout and a title text. It keeps
 * the buttons and title as public final fields, passes the component, root and local field count
 * to ViewDataBinding, and leaves setViewModel for the workout results view model to subclasses.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewModelButtonsBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageButton leftButton;

    @NonNull
    public final android.widget.ImageButton rightButton;

    @NonNull
    public final android.widget.TextView titleText;

    protected com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel viewModel;

    protected ViewModelButtonsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton leftButton
        , android.widget.ImageButton rightButton
        , android.widget.RelativeLayout buttonsLayout
        , android.widget.TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.titleText = titleText;
    }

    public abstract void setViewModel(@Nullable com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel viewModel);

}
