/*
 * Abstract data binding base for a product card. It exposes the name text view and holds name and
 * label strings as variables, declaring no setters, so subclasses bind them.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ProductCardBinding extends ViewDataBinding {
    public final TextView nameView;
    // variables
    protected String name;
    /**
     * Both strings stay null until a subclass assigns them.
     */
    protected String label;

    protected ProductCardBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout idLinearLayoutProductImage, LinearLayout idTopLayout, LinearLayout parentLayout
        , TextView nameView, LinearLayout infoLayout, LinearLayout layoutColor
        , View dividerHorizontal, View dividerBottom, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.nameView = nameView;
    }
}
