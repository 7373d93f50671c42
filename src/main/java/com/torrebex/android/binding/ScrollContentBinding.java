/*
 * Base binding for a scrolling content layout with images and a title. It takes an account setup
 * view model and an onboarding level fragment as variables through abstract setters.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.onboarding.OnBoardingLevelFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

public abstract class ScrollContentBinding extends ViewDataBinding {
    @Bindable
    protected OnBoardingLevelFragment content;

    /**
     * Only the three base-class arguments go to super; the four view arguments are not stored in
     * fields here.
     */
    protected ScrollContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView imageView, ScrollView scrollView, ImageView iconView, TextView titleView2) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable AccountSetupViewModel viewModel);

    public abstract void setContent(@Nullable OnBoardingLevelFragment content);

}
