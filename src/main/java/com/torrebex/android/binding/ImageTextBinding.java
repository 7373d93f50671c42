/*
 * Holds an ImageView and a TextView as public final fields for data binding, with a protected
 * nullable CardInformation.CardItem that subclasses can bind into them.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.cards.CardInformation;

public abstract class  ImageTextBinding extends ViewDataBinding {
    protected ImageTextBinding(Object bindingComponent, View root, int localFieldCount,
                ImageView image, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.title = title;
    }

    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView title;
    /**
     * This may be null, so any subclass reading it must check before using it.
     */
    @Nullable
    protected CardInformation.CardItem viewModel;
}
