/*
 * Declares the data binding contract for a screen with an image, a prompt and two buttons. It
 * exposes both buttons and holds an account setup view model and a fragment handler as variables,
 * leaving both setters to a concrete subclass.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.LoginEmailSentFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

public abstract class TwoButtonBinding extends ViewDataBinding {
    public final Button firstButton;
    public final Button secondButton;
    // variables
    protected AccountSetupViewModel viewModel;
    /**
     * Stays null until a subclass setter stores the fragment.
     */
    protected LoginEmailSentFragment fragmentHandler;

    protected TwoButtonBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView emailSentImage, TextView promptText
        , Button firstButton, Button secondButton) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    /**
     * Subclasses implement this to store the fragment that the layout uses as its handler.
     */
    public abstract void setFragmentHandler(LoginEmailSentFragment FragmentHandler);

    public abstract void setViewModel(AccountSetupViewModel ViewModel);
}
