/*
 * Holds a two-button row and a status text for data binding, driven by both a
 * WorkoutResultsViewModel and a WorkoutResultsCalibrationFragment. The buttons and text are public
 * final fields. Two separate abstract setters let callers supply the model and the fragment
 * independently.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.workoutresults.WorkoutResultsCalibrationFragment;
import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

public abstract class ResultsButtonsBinding extends ViewDataBinding {
    protected ResultsButtonsBinding(Object bindingComponent, View root, int localFieldCount,
                                    Button quit, Button button, LinearLayout buttonRow, TextView status) {
        super(bindingComponent, root, localFieldCount);
        // The quit argument becomes firstButton and the other button argument becomes
        // secondButton. The row layout is not kept.
        this.firstButton = quit;
        this.secondButton = button;
        this.statusText = status;
    }

    /**
     * Both this field and fragment may be null, so subclasses must check each one before use.
     */
    @Nullable
    protected WorkoutResultsViewModel viewModel;
    @Nullable
    protected WorkoutResultsCalibrationFragment fragment;

    public abstract void setViewModel(@Nullable WorkoutResultsViewModel viewModel);

    public abstract void setFragment(@Nullable WorkoutResultsCalibrationFragment fragment);

    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final TextView statusText;
}
