/*
 * Abstract binding base for a layout with one TextView, exposed as textView. mText is available
 * for subclasses to hold the bound text.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding extends ViewDataBinding {

	protected String mText;

	protected SingleTextBinding(Object bindingComponent, View root_,
			int localFieldCount, TextView primaryText) {
		super(bindingComponent, root_, localFieldCount);
		this.textView = primaryText;
	}
	public final TextView textView;
}
