/*
 * Declares a data-binding holder for a label and icon layout, with a nullable text value that
 * subclasses can bind.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class  TextImageBinding extends ViewDataBinding {
    protected TextImageBinding(Object bindingComponent, View root, int localFieldCount,
                                     TextView label, ImageView icon) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * This may be null, so subclasses must check it before binding.
     */
    @Nullable
    protected String mText;
}
