/*
 * Abstract binding for a form with name and PIN inputs, two buttons, an error text and icons,
 * which also keeps an AccountSetupViewModel and a LoginFragment that a concrete subclass sets
 * through the abstract setters.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.LoginFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

public abstract class EditFormBinding extends ViewDataBinding {
    public final Button doneButton;
    public final android.widget.LinearLayout inputPanel;
    public final TextView subtitleView;
    public final EditText nameInput;
    public final android.widget.LinearLayout pinPanel;

    public final EditText pinInput;
    public final Button nextButton;
    public final TextView errorView;
    public final ImageView logoView;
    public final ImageView backIcon;
    public final ImageView closeIcon;
    public final TextView titleView;
    protected AccountSetupViewModel connectViewModel;
    protected LoginFragment setupFragment;

    /**
     * Arguments are assigned by position, not by type. titleView and subtitleView are the first
     * two TextViews and errorView the fourth; doneButton is the first Button and nextButton the
     * second; nameInput is the first EditText and pinInput the second; inputPanel and pinPanel are
     * the second and third LinearLayouts; logoView, backIcon and closeIcon are the second to
     * fourth ImageViews.
     */
    protected EditFormBinding(Object component, View root, int localFieldCount
        , TextView textView
        , TextView textView2
        , android.widget.ImageView imageView
        , android.widget.LinearLayout linearLayout
        , TextView textView3
        , Button button
        , android.widget.LinearLayout linearLayout2
        , EditText editText
        , android.widget.LinearLayout linearLayout3
        , EditText editText2
        , Button button2
        , TextView textView4
        , ImageView imageView2
        , ImageView imageView3
        , ImageView imageView4
        , TextView textView5
        ) {
        super(component, root, localFieldCount);
        this.titleView = textView;
        this.subtitleView = textView2;

        this.doneButton = button;
        this.inputPanel = linearLayout2;
        this.nameInput = editText;
        this.pinPanel = linearLayout3;
        this.pinInput = editText2;
        this.nextButton = button2;
        this.errorView = textView4;
        this.logoView = imageView2;
        this.backIcon = imageView3;
        this.closeIcon = imageView4;

    }
    public abstract void setViewModel(AccountSetupViewModel Connect_view_model);
    public abstract void setFragment(LoginFragment Setup_fragment);
}
