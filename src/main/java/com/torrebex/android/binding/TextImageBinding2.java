/*
 * Abstract data-binding base for a label-and-image layout that stores the label view as a public
 * field and keeps a protected label string for subclasses to bind.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextImageBinding2 extends ViewDataBinding
{
    public final TextView labelView;
    protected String mLabel;
    
    protected TextImageBinding2(final Object bindingComponent, final View view, final int localFieldCount, final TextView labelView, final ImageView imageView) {
        super(bindingComponent, view, localFieldCount);
        this.labelView = labelView;
    }
}
