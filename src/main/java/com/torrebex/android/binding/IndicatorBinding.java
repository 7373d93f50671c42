/*
 * Declares the data binding contract for a results indicator layout. Callers get the title,
 * progress bar, value and unit views. It declares a workout results view model variable and leaves
 * setViewModel to a concrete subclass.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

public abstract class IndicatorBinding extends ViewDataBinding {
    public final TextView titleView;
    public final ProgressBar progressBar;
    public final TextView valueView;
    public final TextView unitView;
    // variables
    protected WorkoutResultsViewModel viewModel;

    protected IndicatorBinding(Object bindingComponent, View root, int localFieldCount
        , TextView titleView, ProgressBar progressBar, TextView valueView
        , ImageButton actionButton, TextView unitView, LinearLayout container
        , TextView headingView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.valueView = valueView;
        this.unitView = unitView;
    }

    /**
     * Subclasses implement this to take the results view model and refresh the exposed views from
     * it.
     */
    public abstract void setViewModel(WorkoutResultsViewModel ViewModel);
}
