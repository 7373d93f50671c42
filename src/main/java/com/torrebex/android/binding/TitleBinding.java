/*
 * Abstract binding that keeps its first TextView argument as textView and a protected text string
 * for a concrete subclass to bind.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBinding extends ViewDataBinding {
    public final TextView textView;

    protected String text;

    protected TitleBinding(Object component, View root, int localFieldCount
        , TextView textView
        , android.widget.TextView textView2
        , android.widget.RelativeLayout relativeLayout
        ) {
        super(component, root, localFieldCount);
        this.textView = textView;
    }

}
