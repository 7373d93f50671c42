/*
 * Abstract data-binding base for a workout results progress header; subclasses implement
 * setProgressModel to supply the bindable results model.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

public abstract class ProgressHeaderBinding extends ViewDataBinding{

    @Bindable
    protected WorkoutResultsViewModel mProgressModel;

    protected ProgressHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button nextButton, RelativeLayout progressLayout, LinearLayout secondLayout, LinearLayout thirdLayout, TextView statsText) {
        // The constructor passes the binding component, root view and local field count to
        // ViewDataBinding and exposes none of its views as fields.
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setProgressModel(WorkoutResultsViewModel progressModel);
}
