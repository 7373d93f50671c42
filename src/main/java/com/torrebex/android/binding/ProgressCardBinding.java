/*
 * Abstract data-binding base for a card with an icon, a progress bar and title and subtitle text
 * views. It stores those four views as public fields for callers and subclasses.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressCardBinding extends ViewDataBinding
{
    public final ImageView icon;
    /**
     * These title, subtitle, message and position values are protected, so a concrete subclass can
     * keep the values it binds into the card.
     */
    protected String mSubtitle;
    protected String mMessage;
    public final ProgressBar progressBar;
    protected Integer mPosition;
    public final TextView titleView;
    public final TextView subtitleView;
    protected String mTitle;
    
    protected ProgressCardBinding(final Object bindingComponent, final View view, final int localFieldCount, final CardView cardView, final ProgressBar progressBar, final ImageView icon, final TextView titleView, final TextView subtitleView) {
        super(bindingComponent, view, localFieldCount);
        this.progressBar = progressBar;
        this.icon = icon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
