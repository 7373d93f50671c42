/*
 * Holds the views of a workout bottom bar for data binding, driven by a WorkoutSessionViewModel
 * set through an abstract setter. The constructor forwards the binding component, root and local
 * field count to ViewDataBinding and stores selected views as public final fields.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

/**
 * Of the eleven views passed in, seven are stored.
 */
public abstract class WorkoutBottomBarBinding extends ViewDataBinding {
    protected WorkoutBottomBarBinding(Object bindingComponent, View root, int localFieldCount,
                                      LinearLayout scoreBar, FrameLayout empty, LinearLayout progress,
                                      FrameLayout estimate, Button button, FrameLayout quit,
                                      FrameLayout start, LinearLayout divider, FrameLayout done,
                                      FrameLayout joined, TextView status) {
        super(bindingComponent, root, localFieldCount);
        // The fields take other names than their parameters: scoreBar becomes container, divider
        // becomes bottomBar, progress becomes headerLayout, estimate becomes headerLandLayout and
        // joined becomes statsLandLayout. Follow these pairs when matching a field to its layout
        // view.
        this.container = scoreBar;
        this.actionButton = button;
        this.bottomBar = divider;
        this.statusText = status;
        this.headerLayout = progress;
        this.headerLandLayout = estimate;
        this.statsLandLayout = joined;
    }

    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final FrameLayout headerLandLayout;
    @NonNull
    public final FrameLayout statsLandLayout;

    /**
     * This may be null, so subclasses must check it before calling into the model.
     */
    @Nullable
    protected WorkoutSessionViewModel viewModel;

    public abstract void setViewModel(@Nullable WorkoutSessionViewModel viewModel);

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final TextView statusText;
}
