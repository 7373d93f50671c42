/*
 * Abstract base for a screen layout binding. Its constructor accepts the screen's many views but
 * keeps only the label, content wrapper and icon as public final fields. Subclasses implement
 * setTitle and setDescription, and protected title and image URL strings are declared for them.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.ui.widgets.MutedVideoView;

public abstract class ScreenBinding2 extends ViewDataBinding {

	protected String mTitle;
	protected String mImageUrl;

	/**
	 * The TextView parameter named mTitle is a view, not the String field of the same name. It
	 * shadows that field inside this constructor and is not stored.
	 */
	protected ScreenBinding2(Object bindingComponent, View root_,
			int localFieldCount, LinearLayout buttonPanel, MutedVideoView
			contentVideo, Button actionButton, TextView labelView,
			RelativeLayout contentWrapper, LinearLayout contentPanel, ImageButton backButton,
			ImageButton closeButton, Button action3Button, Button action2Button, EditText
			textInput, LinearLayout detailsLayout, ImageView iconLeftView, LinearLayout
			progressBarLayout, LinearLayout rightButtonLayout, RelativeLayout topLayout, RelativeLayout
			statusBarLayout, ImageView iconRightView, Button action1Button, LinearLayout iconButtonBar,
			ProgressBar progressBar, RelativeLayout infoBarLayout, TextView infoBarLabel,
			RecyclerView listView, LinearLayout contentList, TextView detailsLabel, LinearLayout
			detailsContainer, ImageButton menuButton, ImageView iconView, TextView mTitle) {
		// localFieldCount tells ViewDataBinding how many observable objects a subclass will
		// register.
		super(bindingComponent, root_, localFieldCount);
		this.labelView = labelView;
		this.contentWrapper = contentWrapper;
		this.iconView = iconView;
	}
	public abstract void setTitle(String mTitle);
	public final TextView labelView;
	public abstract void setDescription(String description);
	public final RelativeLayout contentWrapper;
	public final ImageView iconView;
}
