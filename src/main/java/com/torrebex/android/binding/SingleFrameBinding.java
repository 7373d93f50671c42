/*
 * Base binding for a layout with one FrameLayout container, which the constructor receives but
 * does not keep as a field.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class SingleFrameBinding extends ViewDataBinding {

    protected SingleFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
