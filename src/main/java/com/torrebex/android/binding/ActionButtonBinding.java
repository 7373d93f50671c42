/*
 * Base for a view binding whose layout has an action button. It takes an account setup view model
 * and a login-email-done fragment as variables, through abstract setters that subclasses
 * implement.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.LoginEmailDoneFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

public abstract class ActionButtonBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @Bindable
    protected LoginEmailDoneFragment fragment;

    /**
     * Of the two views passed in, only actionButton is kept in a field; the image view argument is
     * not stored.
     */
    protected ActionButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView imageView14, Button actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
    }

    public abstract void setViewModel(@Nullable AccountSetupViewModel viewModel);

    public abstract void setFragment(@Nullable LoginEmailDoneFragment fragment);

}
