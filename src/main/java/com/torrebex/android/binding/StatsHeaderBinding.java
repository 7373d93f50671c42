/*
 * Abstract binding base for a stat header layout. It stores the icon, value, label, units and
 * detail views in public fields, with the detail view exposed as footerView. It also declares
 * protected headline, subtitle, description, detail and visibility values for subclasses to bind.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class StatsHeaderBinding extends ViewDataBinding {

	protected String mHeadline;
	protected String mSubtitle;
	protected String mDescription;
	protected String mDetail;
	/**
	 * A boxed Boolean, so it can be null as well as true or false.
	 */
	protected Boolean mVisible;

	protected StatsHeaderBinding(Object bindingComponent, View root_,
			int localFieldCount, ImageView statIcon, TextView statValue,
			TextView statLabel, TextView statUnits, TextView statDetail) {
		super(bindingComponent, root_, localFieldCount);
		this.iconView = statIcon;
		this.valueView = statValue;
		this.labelView = statLabel;
		this.unitView = statUnits;
		this.footerView = statDetail;
	}
	public final ImageView iconView;
	public final TextView labelView;
	public final TextView unitView;
	public final TextView valueView;
	public final TextView footerView;
}
