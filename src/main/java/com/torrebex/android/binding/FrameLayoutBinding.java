/*
 * Abstract data-binding base for a layout with two frame layouts; its constructor forwards only
 * the binding component, root view and observed-field count to ViewDataBinding.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameLayoutBinding extends ViewDataBinding
{
    protected FrameLayoutBinding(final Object bindingComponent, final View view, final int localFieldCount, final FrameLayout firstFrame, final FrameLayout secondFrame) {
        super(bindingComponent, view, localFieldCount);
    }
}
