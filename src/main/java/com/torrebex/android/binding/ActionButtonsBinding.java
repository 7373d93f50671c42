/*
 * Base binding for a layout built around a primary and a secondary button. The two buttons are
 * exposed as public fields, and a PeriodicDataViewModel and a PeriodicStatsFragment sit in
 * protected fields for a subclass to fill through the abstract setters.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.ui.fragments.PeriodicStatsFragment;
import com.torrebex.android.ui.viewmodels.PeriodicDataViewModel;

public abstract class ActionButtonsBinding extends ViewDataBinding {
    public final Button primaryButton;
    public final Button secondaryButton;

    protected PeriodicDataViewModel viewModel;
    protected PeriodicStatsFragment fragment;

    /**
     * Receives every view of the layout in a fixed order but keeps only the two buttons as fields;
     * the wrappers, container, list and caption text are passed in and not stored.
     */
    protected ActionButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button primaryButton, LinearLayout primaryButtonWrapper, LinearLayout container,
            RecyclerView list, Button secondaryButton, LinearLayout secondaryButtonWrapper,
            TextView captionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    public abstract void setViewModel(PeriodicDataViewModel viewModel);
    public abstract void setFragment(PeriodicStatsFragment fragment);

}
