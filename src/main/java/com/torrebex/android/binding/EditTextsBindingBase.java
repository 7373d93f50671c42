/*
 * Abstract base for a layout with a close image, two text inputs, three spacers and a wrapper. It
 * passes the binding component, root and local field count to ViewDataBinding and keeps the two
 * inputs as public final fields for callers.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EditTextsBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.EditText firstInput;

    @NonNull
    public final android.widget.EditText secondInput;

    protected com.torrebex.android.ui.viewmodels.WorkoutExerciseViewModel.ExerciseSubset viewModel;

    /**
     * Parameters arrive in the order a subclass passes its mapped views; of these, only the two
     * inputs are stored.
     */
    protected EditTextsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView closeButton
        , android.widget.EditText firstInput
        , android.widget.EditText secondInput
        , android.widget.LinearLayout spacerFirstRight
        , android.widget.LinearLayout spacerLeftSecond
        , android.widget.LinearLayout spacerRightSecond
        , android.widget.RelativeLayout textsWrapper
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstInput = firstInput;
        this.secondInput = secondInput;
    }

}
