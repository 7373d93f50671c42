/*
 * Base binding for a row of player actions that carries a UserProfileViewModel as its variable. It
 * exposes an icon, a title label and three image buttons. Subclasses store the model in mViewModel
 * through setViewModel.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.UserProfileViewModel;

public abstract class PlayerActionsBinding extends ViewDataBinding {

    protected UserProfileViewModel mViewModel;

    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;
    @NonNull
    public final ImageButton firstButton;
    @NonNull
    public final ImageButton secondButton;
    @NonNull
    public final ImageButton thirdButton;

    /**
     * The public names are positional rather than the layout ones: actionsIcon becomes icon,
     * actionsTitle becomes label, and friendButton, muteButton and requestButton become
     * firstButton, secondButton and thirdButton in that order.
     */
    protected PlayerActionsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout actions, ImageView actionsIcon, LinearLayout actionsIconWrapper, LinearLayout actionsRow, TextView actionsTitle, ImageButton friendButton, ImageButton muteButton, ImageButton requestButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = actionsIcon;
        this.label = actionsTitle;
        this.firstButton = friendButton;
        this.secondButton = muteButton;
        this.thirdButton = requestButton;
    }

    public abstract void setViewModel(@Nullable UserProfileViewModel viewModel);
}
