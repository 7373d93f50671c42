/*
 * Declares an abstract data binding base with no views or variables of its own; it only forwards
 * construction to ViewDataBinding.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class ContentBinding extends ViewDataBinding {
    protected ContentBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
