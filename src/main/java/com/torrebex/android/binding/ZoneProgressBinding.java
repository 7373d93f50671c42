/*
 * Declares the data binding contract for a heart rate zone progress layout. It exposes the title,
 * progress bar, value, container and unit views. It holds a workout session view model variable
 * and leaves setViewModel to a concrete subclass.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

public abstract class ZoneProgressBinding extends ViewDataBinding {
    public final TextView titleView;
    public final ProgressBar progressBar;
    public final TextView valueView;
    public final LinearLayout container;
    public final TextView unitView;
    // variables
    protected WorkoutSessionViewModel viewModel;

    protected ZoneProgressBinding(Object bindingComponent, View root, int localFieldCount
        , TextView titleView, ProgressBar progressBar, TextView valueView
        , LinearLayout container, TextView unitView, FrameLayout zoneArrow) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.valueView = valueView;
        this.container = container;
        this.unitView = unitView;
    }

    /**
     * Subclasses implement this to take the session view model and refresh the exposed views from
     * it.
     */
    public abstract void setViewModel(WorkoutSessionViewModel ViewModel);
}
