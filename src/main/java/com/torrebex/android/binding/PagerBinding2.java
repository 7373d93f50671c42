/*
 * Abstract binding base for a layout with a page indicator and a ViewPager. Its constructor
 * forwards only the root and observed-field count to ViewDataBinding.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class PagerBinding2 extends ViewDataBinding {

	protected PagerBinding2(Object bindingComponent, View root_,
			int localFieldCount, LinearLayout pagerIndicator, ViewPager pager) {
		super(bindingComponent, root_, localFieldCount);
	}
}
