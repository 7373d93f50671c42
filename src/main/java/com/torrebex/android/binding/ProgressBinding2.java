/*
 * Abstract binding that keeps a loading panel from its layout and takes a WorkoutResultsViewModel
 * through the abstract setViewModel.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

public abstract class ProgressBinding2 extends ViewDataBinding {

    public final android.widget.LinearLayout loadingPanel;
    protected WorkoutResultsViewModel mViewModel;

    /**
     * loadingPanel is the second LinearLayout argument, which is the last parameter, not the
     * LinearLayout that follows the five plain views.
     */
    protected ProgressBinding2(Object component, View root, int localFieldCount
        , android.view.View view
        , android.view.View view2
        , android.view.View view3
        , android.view.View view4

        , android.view.View view5
        , android.widget.LinearLayout linearLayout
        , android.widget.ProgressBar progressBar

        , android.widget.TextView textView

        , android.widget.TextView textView2
        , android.widget.LinearLayout linearLayout2
        ) {
        super(component, root, localFieldCount);

        this.loadingPanel = linearLayout2;
    }
    public abstract void setViewModel(WorkoutResultsViewModel Results_view_model);
}
