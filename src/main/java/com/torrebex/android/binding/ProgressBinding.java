/*
 * Abstract data binding base for a layout with one progress bar. It keeps no view field and
 * declares no variables.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressBinding extends ViewDataBinding {
    protected ProgressBinding(Object bindingComponent, View root, int localFieldCount
        , ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
    }
}
