/*
 * Abstract data binding base for a card item showing a title, an icon and a subtitle. It exposes
 * those three views and holds a card item variable, with no setters declared.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.cards.CardInformation;

public abstract class ItemTextImageBinding extends ViewDataBinding {
    public final TextView titleView;
    public final ImageView iconView;
    public final TextView subtitleView;
    // variables
    protected CardInformation.CardItem viewModel;

    protected ItemTextImageBinding(Object bindingComponent, View root, int localFieldCount
        , TextView titleView, ImageView iconView, TextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
    }
}
