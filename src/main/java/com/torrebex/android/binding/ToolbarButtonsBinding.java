/*
 * Abstract base for a toolbar layout tied to a WorkoutSessionViewModel, exposing two image buttons
 * and their container as public fields; subclasses implement setViewModel to fill the protected
 * viewModel field.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

public abstract class ToolbarButtonsBinding extends ViewDataBinding {
    protected WorkoutSessionViewModel viewModel;

    @NonNull
    public final ImageButton firstButton;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final ImageButton secondButton;

    /**
     * The parameter named start becomes secondButton and leftButtonsLayout becomes
     * buttonContainer, so callers must pass the views in exactly this order.
     */
    protected ToolbarButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton firstButton, LinearLayout leftButtonsLayout, LinearLayout buttonsLayout2, ImageButton snortFlamesButton, ImageButton start) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.buttonContainer = leftButtonsLayout;
        this.secondButton = start;
    }

    public abstract void setViewModel(@Nullable WorkoutSessionViewModel viewModel);
}
