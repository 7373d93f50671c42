/*
 * Holds the four views of a workout history row in public final fields set once by the
 * constructor. It also has a protected WorkoutItem slot that this class never assigns.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.HistoryViewModel;

/**
 * Base for list rows bound to a HistoryViewModel.WorkoutItem. It exposes the four row views as public
 * fields.
 */
public abstract class ListItemBinding2 extends ViewDataBinding {
    public final TextView mTitleView;
    public final ImageView mIconView;
    public final TextView mSubtitleView;
    public final TextView mValueView;
    protected HistoryViewModel.WorkoutItem mViewModel;
    /**
     * _localFieldCount goes unchanged to ViewDataBinding, which sizes its observed-field slots
     * from it. The views are stored in the order they are passed.
     */
    protected ListItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView
        , ImageView iconView
        , TextView subtitleView
        , TextView valueView
    ) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.mTitleView = titleView;
        this.mIconView = iconView;
        this.mSubtitleView = subtitleView;
        this.mValueView = valueView;
    }

}
