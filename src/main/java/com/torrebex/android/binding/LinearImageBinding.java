/*
 * Declares a data-binding holder driven by an AccountViewModel: a protected nullable model field
 * and an abstract setViewModel for subclasses. Only the binding component, root and local field
 * count go up to ViewDataBinding.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.AccountViewModel;

public abstract class LinearImageBinding extends ViewDataBinding {
    protected LinearImageBinding(Object bindingComponent, View root, int localFieldCount,
                                 LinearLayout layout, ImageView image, LinearLayout items, TextView text) {
        super(bindingComponent, root, localFieldCount);

    }

    @Nullable
    protected AccountViewModel viewModel;

    /**
     * It is abstract so that each concrete binding decides how setting the model triggers its
     * rebind.
     */
    public abstract void setViewModel(@Nullable AccountViewModel viewModel);

}
