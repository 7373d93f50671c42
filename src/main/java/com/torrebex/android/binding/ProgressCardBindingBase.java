/*
 * Abstract base for a progress card layout. The constructor takes ten views in a fixed order,
 * hands the component, root and local field count to ViewDataBinding, and keeps six of the views
 * as public final fields. Subclasses implement setViewModel and can hold the progress view model
 * in the protected field.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressCardBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.Button actionButton;

    @NonNull
    public final android.widget.LinearLayout contentLayout;

    @NonNull
    public final android.widget.ProgressBar progressBar;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.RelativeLayout headerLayout;

    @NonNull
    public final android.widget.TextView subtitleText;

    protected com.torrebex.android.ui.viewmodels.userstats.ProgressViewModel viewModel;

    /**
     * The parameter order is the order in which subclasses pass their mapped views; adding or
     * reordering a parameter means changing every subclass call to match.
     */
    protected ProgressCardBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout cardLayout
        , android.widget.Button actionButton
        , android.widget.LinearLayout contentLayout
        , android.widget.Button daySelected
        , android.widget.ProgressBar progressBar
        , android.widget.TextView titleText
        , android.widget.RelativeLayout headerLayout
        , android.widget.ImageButton infoButton
        , android.widget.TextView subtitleText
        , android.widget.TextView valueText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(@Nullable com.torrebex.android.ui.viewmodels.userstats.ProgressViewModel viewModel);

}
