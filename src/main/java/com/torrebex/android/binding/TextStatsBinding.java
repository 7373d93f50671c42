/*
 * Abstract binding for a stats text block. It has four public text views and four protected
 * variables, a Boolean highlight flag plus title, label and subtitle strings, that a subclass
 * binds into them.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TextStatsBinding extends ViewDataBinding {

    /**
     * Boxed Boolean, so the variable can be null as well as true or false.
     */
    protected Boolean mHighlighted;
    protected String mTitle;
    protected String mLabel;
    protected String mSubtitle;
    public final android.widget.TextView titleView;
    public final android.widget.TextView subtitleView;
    public final android.widget.TextView valueView;
    public final android.widget.TextView statusView;

    protected TextStatsBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        , android.widget.TextView valueView
        , android.widget.TextView statusView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.statusView = statusView;
    }
}
