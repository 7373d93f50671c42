/*
 * Base binding for a layout that holds one RecyclerView; the constructor takes the list but stores
 * nothing of its own.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchResultListBinding extends ViewDataBinding {


    protected SearchResultListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
