/*
 * Abstract data-binding base holding an OnBoardingPlanReviewFragment listener and an
 * AccountSetupViewModel, each set through an abstract setter that subclasses implement.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.onboarding.OnBoardingPlanReviewFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

public abstract class ScrollListBaseBinding extends ViewDataBinding {
	protected OnBoardingPlanReviewFragment listener;

	protected AccountSetupViewModel viewModel;

	/**
	 * None of the four views passed in are stored; only the binding component, root and local
	 * field count go on to ViewDataBinding.
	 */
	protected ScrollListBaseBinding(final Object _bindingComponent, final View _root,
	                                final int _localFieldCount,
	                                final ImageView onBoardingPlanReviewGraphic,
	                                final ScrollView scrollView, final ImageView planOverviewIcon,
	                                final TextView planOverviewText) {
		super(_bindingComponent, _root, _localFieldCount);

	}

	/**
	 * Set listener
	 */
	public abstract void setListener(OnBoardingPlanReviewFragment listener);

	/**
	 * Set viewModel
	 */
	public abstract void setViewModel(AccountSetupViewModel viewModel);


}
