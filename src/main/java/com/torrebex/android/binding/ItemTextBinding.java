/*
 * Base binding for a text item layout with four string variables for subclasses to bind. The inner
 * TextView is exposed as text.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemTextBinding extends ViewDataBinding {

    protected String detailText;

    protected String valueText;

    protected String subtitleText;

    protected String titleText;

    @NonNull
    public final TextView text;

    /**
     * The textView argument, not value, is the one kept as the public text field.
     */
    protected ItemTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View header, RecyclerView list, TextView textView, TextView value) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = textView;
    }
}
