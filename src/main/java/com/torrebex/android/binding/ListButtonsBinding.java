/*
 * Abstract binding for a card layout bound to a CardInformation. It keeps an action button, a
 * button container, and title and subtitle views as public fields, and leaves the data variable in
 * the protected mViewModel for a subclass.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.cards.CardInformation;

public abstract class ListButtonsBinding extends ViewDataBinding {

    /**
     * No setter is declared here; assigning and binding this value is left to subclasses.
     */
    protected CardInformation mViewModel;
    public final android.widget.Button actionButton;
    public final android.widget.LinearLayout buttonContainer;
    public final android.widget.TextView titleView;
    public final android.widget.TextView subtitleView;

    protected ListButtonsBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.Button actionButton
        , android.widget.LinearLayout buttonContainer
        , androidx.recyclerview.widget.RecyclerView list
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.buttonContainer = buttonContainer;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
