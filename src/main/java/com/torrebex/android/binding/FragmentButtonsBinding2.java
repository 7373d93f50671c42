/*
 * Declares the abstract binding for a layout with three buttons and a
 * CommunicationFragment.TabClickListener as its variable. The constructor keeps the three buttons
 * as public fields for callers, and a subclass supplies setViewModel.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.CommunicationFragment;

public abstract class FragmentButtonsBinding2 extends ViewDataBinding {

    /**
     * Protected storage for the bound listener; this class only declares it.
     */
    protected CommunicationFragment.TabClickListener mViewModel;
    public final android.widget.Button firstButton;
    public final android.widget.Button secondButton;
    public final android.widget.Button thirdButton;

    protected FragmentButtonsBinding2(Object bindingComponent, View root, int localFieldCount
        , android.widget.FrameLayout leftButton
        , android.widget.FrameLayout rightButton
        , android.widget.Button firstButton
        , android.widget.Button secondButton
        , android.widget.Button thirdButton
        , android.widget.LinearLayout firstContainer
        , android.widget.LinearLayout secondContainer
        , android.widget.LinearLayout thirdContainer
        , android.widget.EditText firstInput
        , android.widget.TextView statusView
        , android.widget.LinearLayout wrapperLayout
        ) {
        // localFieldCount is passed through to ViewDataBinding, which sizes its table of observed
        // objects by it.
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }
    public abstract void setViewModel(CommunicationFragment.TabClickListener ViewModel);
}
