/*
 * Abstract data-binding base for a layout with a single action button, exposed as menuButton. It
 * holds a bindable sign-up model and a change-password fragment, and subclasses implement the two
 * abstract setters for them. The constructor passes the binding component, root view and local
 * field count to ViewDataBinding.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.ChangePasswordFragment;
import com.torrebex.android.ui.viewmodels.SignUpViewModel;

public abstract class ActionBarBinding extends ViewDataBinding{

    @Bindable
    protected SignUpViewModel mMenuModel;

    protected ActionBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout actionBar, Button actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuButton = actionButton;
    }
    public final Button menuButton;
    protected ChangePasswordFragment mMenuFragment;

    public abstract void setMenuFragment(ChangePasswordFragment menuFragment);
    public abstract void setMenuModel(SignUpViewModel menuModel);
}
