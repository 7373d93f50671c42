/*
 * Base binding for a paged screen backed by a WorkoutResultsViewModel. It exposes the root, the
 * indicator container, the bottom bar and the skip button, and holds the view model in a protected
 * field that a subclass sets through setViewModel.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;
import com.viewpagerindicator.CirclePageIndicator;

public abstract class PagerBinding extends ViewDataBinding {
    public final RelativeLayout pagerRoot;
    public final LinearLayout indicatorContainer;
    public final LinearLayout bottomBar;
    public final Button skipButton;

    protected WorkoutResultsViewModel viewModel;

    /**
     * The header, the CirclePageIndicator, the content frame and the ViewPager are passed in but
     * not kept as fields.
     */
    protected PagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout pagerRoot, LinearLayout header, CirclePageIndicator indicator,
            LinearLayout indicatorContainer, FrameLayout content, LinearLayout bottomBar,
            Button skipButton, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pagerRoot = pagerRoot;
        this.indicatorContainer = indicatorContainer;
        this.bottomBar = bottomBar;
        this.skipButton = skipButton;
    }

    public abstract void setViewModel(WorkoutResultsViewModel viewModel);
}
