/*
 * Base binding for a layout that holds a single RecyclerView; the constructor receives the list
 * but does not keep it as a field.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class NestedResultListBinding extends ViewDataBinding {

    protected NestedResultListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
