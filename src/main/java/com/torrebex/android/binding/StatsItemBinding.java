/*
 * Base binding for a stats item with three text views and a type icon. It carries a
 * WorkoutMediaViewModel as its variable.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutMediaViewModel;

public abstract class StatsItemBinding extends ViewDataBinding {

    protected WorkoutMediaViewModel viewModel;

    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final ImageView icon;

    /**
     * The three text views keep their parameter names, while typeImage is exposed as icon. The
     * typeWrapper layout is reachable only through the root view.
     */
    protected StatsItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView firstText, TextView secondText, TextView thirdText, ImageView typeImage, LinearLayout typeWrapper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.icon = typeImage;
    }

    /**
     * Subclasses keep the model in viewModel and refresh the stats views from it.
     */
    public abstract void setViewModel(@Nullable WorkoutMediaViewModel viewModel);
}
