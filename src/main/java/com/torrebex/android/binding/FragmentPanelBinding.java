/*
 * Abstract binding for a panel with three code inputs, four buttons, icons and a title. It also
 * keeps an AccountSetupViewModel and a SignUpAccountFragment used as the picker handler, both set
 * through abstract setters by a concrete subclass.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

public abstract class FragmentPanelBinding extends ViewDataBinding {
    public final Button secondButton;
    public final Button actionButton;
    public final android.widget.Button thirdButton;
    public final EditText codeInput1;
    public final ImageView leftIcon;
    public final EditText codeInput2;
    public final android.widget.LinearLayout buttonPanel;
    public final android.widget.Button firstButton;
    public final ImageView iconView;

    public final EditText codeInput3;
    public final android.widget.RelativeLayout contentPanel;
    public final ImageView rightIcon;
    public final TextView titleView;
    protected AccountSetupViewModel connectViewModel;
    protected SignUpAccountFragment pickerHandler;

    /**
     * Fields take their arguments by position. titleView is the second TextView; secondButton is
     * the first Button, firstButton the second, thirdButton the third and actionButton the fourth;
     * buttonPanel is the third LinearLayout and contentPanel the only RelativeLayout.
     */
    protected FragmentPanelBinding(Object component, View root, int localFieldCount
        , TextView textView
        , TextView textView2
        , android.widget.ImageView imageView
        , android.widget.LinearLayout linearLayout
        , TextView textView3
        , android.widget.LinearLayout linearLayout2
        , android.widget.Button button
        , android.widget.Button button2
        , android.widget.Button button3

        , android.widget.LinearLayout linearLayout3
        , android.widget.ImageView imageView2
        , Button button4
        , android.widget.ImageView imageView3

        , android.widget.ImageView imageView4

        , android.widget.RelativeLayout relativeLayout
        , android.widget.EditText editText
        , android.widget.EditText editText2
        , android.widget.EditText editText3
        , android.widget.LinearLayout linearLayout4
        , TextView textView4
        , TextView textView5
        ) {
        super(component, root, localFieldCount);
        this.titleView = textView2;

        this.secondButton = button;
        this.actionButton = button4;
        this.thirdButton = button3;
        // codeInput1 to codeInput3 follow the order of the EditText arguments, while rightIcon,
        // leftIcon and iconView take the second, third and fourth ImageViews, in that order.
        this.codeInput1 = editText;
        this.leftIcon = imageView3;
        this.codeInput2 = editText2;
        this.buttonPanel = linearLayout3;
        this.firstButton = button2;
        this.iconView = imageView4;

        this.codeInput3 = editText3;
        this.contentPanel = relativeLayout;
        this.rightIcon = imageView2;

    }
    public abstract void setPickerHandler(SignUpAccountFragment Picker_handler);

    public abstract void setViewModel(AccountSetupViewModel Connect_view_model);

}
