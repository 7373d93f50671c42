/*
 * Base for a binding that shows a card item as an image with title and subtitle text. It exposes
 * those three views and the bindable card item, which AudioRowBinding fills and observes.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.cards.CardInformation;

public abstract class AudioItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;
    /**
     * AudioRowBinding.setViewModel writes this field and registers the item for property change
     * callbacks in the same call.
     */
    @Bindable
    protected CardInformation.CardItem mViewModel;

    protected AudioItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView imageView, TextView subtitleView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

}
