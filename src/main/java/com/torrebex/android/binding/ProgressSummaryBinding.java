/*
 * A base binding for a results header with a progress bar and title and output texts. It holds the
 * WorkoutResultsViewModel that subclasses set through setViewModel.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

public abstract class ProgressSummaryBinding extends ViewDataBinding {
    protected WorkoutResultsViewModel viewModel;
    /**
     * No view is stored as a field, and _localFieldCount goes unchanged to ViewDataBinding.
     */
    protected ProgressSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,  LinearLayout resultsWrapper
        ,  LinearLayout headerWrapper
        ,  ProgressBar progressBar
        ,  TextView progressOutputText
        ,  TextView progressTitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount
        );
    }
    
    public abstract void setViewModel(@Nullable WorkoutResultsViewModel viewModel);

}
