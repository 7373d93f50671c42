/*
 * Abstract data-binding base for a calendar workout item with four bindable values: a title, a
 * subtitle, a calendar item and an int duration. It declares no setters for these values. The
 * constructor exposes the container, the buttons, the title text, the progress bar, the footer and
 * the icon as final public fields, so code holding the binding can change them directly.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.CalendarViewModel.CalendarItem;

public abstract class WorkoutItemBinding2 extends ViewDataBinding{

    @Bindable
    protected String mTitle;
    @Bindable
    protected String mSubtitle;
    @Bindable
    protected CalendarItem mViewModel;
    /**
     * mDuration is a primitive int, so it defaults to 0 rather than null until a value is bound.
     */
    @Bindable
    protected int mDuration;

    protected WorkoutItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container, Button closeButton, LinearLayout confirmLayout, Button okButton, LinearLayout detailsLayout, TextView titleText, ProgressBar progress, ImageButton closeIconButton, LinearLayout footer, ImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each kept view is final and public, so it stays fixed once the constructor returns.
        this.container = container;
        this.closeButton = closeButton;
        this.confirmLayout = confirmLayout;
        this.okButton = okButton;
        this.titleText = titleText;
        this.progress = progress;
        this.closeIconButton = closeIconButton;
        this.footer = footer;
        this.iconView = iconView;
    }
    public final LinearLayout container;
    public final Button closeButton;
    public final LinearLayout confirmLayout;
    public final Button okButton;
    public final TextView titleText;
    public final ProgressBar progress;
    public final ImageButton closeIconButton;
    public final LinearLayout footer;
    public final ImageView iconView;
}
