/*
 * Declares an abstract data binding base for a bar of four buttons and a label, keeping the views
 * handed to its constructor and a history view model for a subclass to use. Subclasses implement
 * setViewModel and decide how the model is stored and which of these views it updates.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonBarBinding extends ViewDataBinding {
    public final Button mButtonOne;
    public final Button mButtonTwo;
    public final Button mButtonThree;
    public final TextView mLabel;
    public final Button mButtonFour;
    protected com.torrebex.android.ui.viewmodels.HistoryViewModel mViewModel;

    protected ButtonBarBinding(Object bindingComponent, View root, int localFieldCount,
            Button buttonOne, Button buttonTwo, Button buttonThree, TextView label, Button buttonFour) {
        super(bindingComponent, root, localFieldCount);
        this.mButtonOne = buttonOne;
        this.mButtonTwo = buttonTwo;
        this.mButtonThree = buttonThree;
        this.mLabel = label;
        this.mButtonFour = buttonFour;
    }

    public abstract void setViewModel(com.torrebex.android.ui.viewmodels.HistoryViewModel viewModel);
}
