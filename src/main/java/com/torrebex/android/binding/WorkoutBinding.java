/*
 * Declares an abstract data binding base for a workout item. It keeps the container, buttons,
 * image, progress bar, text views, icon, close button and footer that a subclass passes in, and
 * declares a PlanWorkoutsViewModel.WorkoutItem for that subclass to bind.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base class for workout item bindings. Subclasses set mViewModel, and the views are fixed at
 * construction.
 */
public abstract class WorkoutBinding extends ViewDataBinding {
    public final LinearLayout mContainer;
    public final Button mPrimaryButton;
    public final Button mSecondaryButton;
    public final ImageView mImage;
    public final ProgressBar mProgress;
    public final Button mActionButton;
    public final TextView mTitle;
    public final TextView mSubtitle;
    public final TextView mCaption;
    public final ImageView mIconView;
    public final Button mSaveButton;
    public final ImageButton mCloseButton;
    public final LinearLayout mFooter;
    protected com.torrebex.android.ui.viewmodels.PlanWorkoutsViewModel.WorkoutItem mViewModel;

    protected WorkoutBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout container, Button primaryButton, Button secondaryButton, ImageView image, ProgressBar progress,
            Button actionButton, TextView title, TextView subtitle, RelativeLayout topRow, TextView caption, 
            ImageView iconView, Button saveButton, ImageButton closeButton, LinearLayout footer) {
        // Each view field is final, so it is assigned once here, and a subclass must pass the
        // views in this constructor's parameter order. The topRow argument is stored in no field.
        super(bindingComponent, root, localFieldCount);
        this.mContainer = container;
        this.mPrimaryButton = primaryButton;
        this.mSecondaryButton = secondaryButton;
        this.mImage = image;
        this.mProgress = progress;
        mActionButton = actionButton;
        mTitle = title;
        mSubtitle = subtitle;
        mCaption = caption;
        mIconView = iconView;
        mSaveButton = saveButton;
        mCloseButton = closeButton;
        mFooter = footer;
    }
    
}
