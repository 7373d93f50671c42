/*
 * Base binding for a layout holding a recycler view. Subclasses take a workout item view model
 * through setViewModel, and the constructor keeps no view reference.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2;

public abstract class RecyclerBinding extends ViewDataBinding {

    protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable WorkoutItemViewModel2 viewModel);

}
