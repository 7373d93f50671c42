/*
 * Abstract data-binding base for a circular seek bar with a text label, exposing both views as
 * public fields and holding an ActivityViewModel that subclasses set through setViewModel.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.userstats.ActivityViewModel;
import com.torrebex.android.ui.widgets.CircularSeekBar;

public abstract class CircularSeekBarBinding extends ViewDataBinding {
    public final CircularSeekBar seekBar;

    public final TextView label;

    protected ActivityViewModel viewModel;

    /**
     * Only the seek bar and label are kept; the image button and title view passed in are not
     * stored.
     */
    protected CircularSeekBarBinding(Object _bindingComponent, View _root, int _localFieldCount, CircularSeekBar seekBar, TextView label, android.widget.ImageButton midLeft, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seekBar = seekBar;
        this.label = label;
    }

    public abstract void setViewModel(ActivityViewModel viewModel);

}
