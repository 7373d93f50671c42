/*
 * Abstract base for a workout result panel with value, label and percentage text views and a
 * progress bar. The constructor hands the root and field count to ViewDataBinding and stores the
 * TextView and ProgressBar arguments as public fields. Subclasses implement setFragment and
 * setViewModel to fill the two protected fields, both typed by nested classes of
 * WorkoutResultsPercentFragment.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.workoutresults.WorkoutResultsPercentFragment;

public abstract class WorkoutResultsBinding2 extends ViewDataBinding {
    /**
     * Typed as ResultLabelBindings and filled by a subclass's setViewModel.
     */
    protected WorkoutResultsPercentFragment.ResultLabelBindings viewModel;

    /**
     * Typed as PercentPanelBindings and filled by a subclass's setFragment.
     */
    protected WorkoutResultsPercentFragment.PercentPanelBindings fragment;

    @NonNull
    public final TextView firstValueView;

    @NonNull
    public final TextView secondValueView;

    @NonNull
    public final TextView unitLabelView;

    @NonNull
    public final TextView countLabelView;

    @NonNull
    public final TextView timeLabelView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView percentTextView;

    @NonNull
    public final ProgressBar percentBar;

    @NonNull
    public final TextView percentView;

    /**
     * Views are assigned by parameter position, so callers must pass them in this order;
     * messageLayout is taken between timeLabelView and subtitleView but gets no field.
     */
    protected WorkoutResultsBinding2(Object _bindingComponent, View _root, int _localFieldCount, TextView firstValueView, TextView secondValueView, TextView unitLabelView, TextView countLabelView, TextView timeLabelView, LinearLayout messageLayout, TextView subtitleView, TextView percentTextView, ProgressBar percentBar, TextView percentView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstValueView = firstValueView;
        this.secondValueView = secondValueView;
        this.unitLabelView = unitLabelView;
        this.countLabelView = countLabelView;
        this.timeLabelView = timeLabelView;
        this.subtitleView = subtitleView;
        this.percentTextView = percentTextView;
        this.percentBar = percentBar;
        this.percentView = percentView;
    }

    public abstract void setFragment(@Nullable WorkoutResultsPercentFragment.PercentPanelBindings fragment);

    public abstract void setViewModel(@Nullable WorkoutResultsPercentFragment.ResultLabelBindings viewModel);
}
