/*
 * Base binding for a layout with two frame containers; it stores no view references and declares
 * no variables.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FramePairBinding extends ViewDataBinding {

    protected FramePairBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout containerOne, FrameLayout containerTwo) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
