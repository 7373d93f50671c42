/*
 * Abstract base for a layout with a progress bar and a WorkoutResultsViewModel variable: the
 * constructor hands the root and field count to ViewDataBinding and keeps the progress bar as a
 * public field, and subclasses implement setViewModel to store the model in the protected field.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

public abstract class ProgressLoadingBinding extends ViewDataBinding {
    protected WorkoutResultsViewModel viewModel;

    @NonNull
    public final ProgressBar progressBar;

    protected ProgressLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout settingsLegalNoticeLayout, LinearLayout settingLeadersLayout, LinearLayout settingShareLayout, ProgressBar progressBar, TextView textStartTimer, TextView textView4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }

    public abstract void setViewModel(@Nullable WorkoutResultsViewModel viewModel);
}
