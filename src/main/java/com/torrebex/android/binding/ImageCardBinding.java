/*
 * Abstract data binding base for a single-image card. It exposes the image view and holds a
 * trainer item variable for subclasses, and declares no setters.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.GymViewModel;

public abstract class ImageCardBinding extends ViewDataBinding {
    public final ImageView imageView;
    // variables
    protected GymViewModel.TrainerItem viewModel;

    protected ImageCardBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }
}
