/*
 * Declares a data-binding holder for a scrolling image layout. It keeps the title view as a public
 * final field and a nullable OnBoardingGoalsFragment field, and leaves model and fragment setters
 * abstract.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.onboarding.OnBoardingGoalsFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

public abstract class ScrollImageBinding extends ViewDataBinding {
    protected ScrollImageBinding(Object bindingComponent, View root, int localFieldCount,
                                 ImageView imageView, ScrollView scrollView,
                                 ImageView selectionView, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        // Of the four views passed in, only the title view is kept as a field.
        this.titleView = titleView;
    }

    /**
     * This may be null, so subclasses must check it before calling into the fragment.
     */
    @Nullable
    protected OnBoardingGoalsFragment fragment;

    public abstract void setViewModel(@Nullable AccountSetupViewModel viewModel);

    public abstract void setFragment(@Nullable OnBoardingGoalsFragment fragment);

    @NonNull
    public final TextView titleView;
}
