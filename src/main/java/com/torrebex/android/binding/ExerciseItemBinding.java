/*
 * Base binding for a list row with an icon; it exposes the ImageView and holds the
 * CardInformation.CardItem being shown in a protected field that the subclass sets and reads.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ExerciseItemBinding extends ViewDataBinding {
    public final ImageView icon;

    protected com.torrebex.android.ui.viewmodels.cards.CardInformation.CardItem mViewModel;

    protected ExerciseItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView icon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
    }
}
