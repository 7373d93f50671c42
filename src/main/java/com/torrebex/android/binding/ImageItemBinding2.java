/*
 * Abstract binding that exposes one ImageView and holds a protected GymViewModel.TrainerItem field
 * for a concrete subclass to fill; no setter for that field is declared here.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.GymViewModel;

public abstract class ImageItemBinding2 extends ViewDataBinding {
    public final ImageView imageView;
    protected GymViewModel.TrainerItem viewModel;

    protected ImageItemBinding2(Object component, View root, int localFieldCount
        , ImageView imageView
        ) {
        super(component, root, localFieldCount);
        this.imageView = imageView;
    }
}
