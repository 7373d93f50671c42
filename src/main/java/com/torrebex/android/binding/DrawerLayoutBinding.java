/*
 * Abstract data-binding base for a layout whose root holds a DrawerLayout, which it exposes as the
 * public drawer field after passing the rest to ViewDataBinding.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

public abstract class DrawerLayoutBinding extends ViewDataBinding
{
    public final DrawerLayout drawer;
    
    protected DrawerLayoutBinding(final Object bindingComponent, final View view, final int localFieldCount, final DrawerLayout drawer) {
        super(bindingComponent, view, localFieldCount);
        this.drawer = drawer;
    }
}
