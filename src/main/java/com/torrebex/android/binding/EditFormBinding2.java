/*
 * Abstract data-binding base for an editing form whose bound values are an account-setup model and
 * a sign-up fragment. Subclasses implement the two abstract setters for these values. The
 * constructor exposes four buttons and three text entry fields as final public views, so code
 * holding the binding can read and change them without a view lookup.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.onboarding.SignUpExternalFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

public abstract class EditFormBinding2 extends ViewDataBinding{

    @Bindable
    protected AccountSetupViewModel mGoalModel;
    protected SignUpExternalFragment mFragmentHandler;

    protected EditFormBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , TextView headerTitle, ImageView closeButton, TextView hintText, TextView messageText, Button okButton, Button clearButton, Button deleteButton, Button resetButton, EditText headerField, EditText valueField, EditText noteField, LinearLayout footerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each kept view is final, so it stays the same object for the binding's whole lifetime
        // once the constructor returns.
        this.okButton = okButton;
        this.clearButton = clearButton;
        this.deleteButton = deleteButton;
        this.resetButton = resetButton;
        this.headerField = headerField;
        this.valueField = valueField;
        this.noteField = noteField;
    }
    public final Button okButton;
    public final Button clearButton;
    public final Button deleteButton;
    public final Button resetButton;
    public final EditText headerField;
    public final EditText valueField;
    public final EditText noteField;

    public abstract void setFragmentHandler(SignUpExternalFragment fragmentHandler);
    public abstract void setGoalModel(AccountSetupViewModel goalModel);
}
