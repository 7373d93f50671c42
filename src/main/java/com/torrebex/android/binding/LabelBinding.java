/*
 * Abstract binding that keeps its first TextView argument as labelView and holds the label string
 * in a protected field for a concrete subclass to bind.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LabelBinding extends ViewDataBinding {

    public final TextView labelView;
    protected String label;

    protected LabelBinding(Object component, View root, int localFieldCount
        , TextView textView
        , android.widget.Button button
        , android.widget.RelativeLayout relativeLayout
        ) {
        super(component, root, localFieldCount);

        this.labelView = textView;
    }

}
