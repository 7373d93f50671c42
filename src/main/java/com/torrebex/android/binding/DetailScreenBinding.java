/*
 * Base binding for a detail screen backed by a WorkoutItemViewModel2. It exposes ten of the
 * layout's views (header, body, content, title, subtitle, stats, cover image, action button, empty
 * text and loading bar) as public fields, and leaves setting the view model to a subclass.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2;

public abstract class DetailScreenBinding extends ViewDataBinding {
    public final LinearLayout headerContainer;
    public final LinearLayout bodyContainer;
    public final ProgressBar loadingBar;
    public final LinearLayout contentContainer;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView statsText;
    public final ImageView coverImage;
    public final Button actionButton;
    public final TextView emptyText;

    /**
     * Protected so an implementing subclass can keep the view model here and read it when it
     * updates the views.
     */
    protected WorkoutItemViewModel2 viewModel;

    /**
     * The parameter order must match the order in which a subclass passes the mapped views. Only
     * the ten views assigned below are kept as fields; the footer, placeholder, close button,
     * scroller, navigation controls and other containers are passed in but not stored.
     */
    protected DetailScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout headerContainer, LinearLayout bodyContainer, LinearLayout footerContainer,
            ProgressBar loadingBar, RelativeLayout placeholder, ImageButton closeButton,
            LinearLayout contentContainer, ScrollView scroller,
            LinearLayout navigationControls, TextView titleText, TextView subtitleText,
            LinearLayout labelContainer, TextView statsText, FrameLayout overlayContainer,
            RelativeLayout emptyContainer, ImageView coverImage, Button actionButton,
            TextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerContainer = headerContainer;
        this.bodyContainer = bodyContainer;
        this.loadingBar = loadingBar;
        this.contentContainer = contentContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statsText = statsText;
        this.coverImage = coverImage;
        this.actionButton = actionButton;
        this.emptyText = emptyText;
    }

    public abstract void setViewModel(WorkoutItemViewModel2 viewModel);

}
