/*
 * Base binding for a footer layout backed by a WorkoutSessionViewModel. It exposes the outer
 * container, the action button and the footer row, and keeps the view model in a protected field
 * for the subclass's setViewModel.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

public abstract class FooterButtonBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final Button actionButton;
    public final LinearLayout footer;

    protected WorkoutSessionViewModel viewModel;

    /**
     * Of the eight views passed in, the five frames are not kept as fields.
     */
    protected FooterButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout container, FrameLayout headerFrame, FrameLayout bodyFrame,
            FrameLayout closeFrame, Button actionButton, LinearLayout footer,
            FrameLayout spacerFrame, FrameLayout bottomFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.actionButton = actionButton;
        this.footer = footer;
    }

    public abstract void setViewModel(WorkoutSessionViewModel viewModel);
}
