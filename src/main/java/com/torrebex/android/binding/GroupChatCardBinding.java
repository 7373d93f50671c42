/*
 * Base binding for a group chat card. It exposes the progress bar, the avatar image and three text
 * views, and holds the card's plain values (caption, progress, image URL, title, subtitle, footer)
 * in protected fields that the subclass's setters fill.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class GroupChatCardBinding extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final ImageView avatar;
    public final TextView footerText;
    public final TextView subtitleText;
    public final TextView titleText;

    protected String caption;
    /**
     * Boxed so it can be null; the implementing subclass unboxes null as 0.
     */
    protected Integer progress;
    protected String imageUrl;
    protected String title;
    protected String subtitle;
    protected String footer;

    protected GroupChatCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView card, ProgressBar progressBar, ImageView avatar, TextView footerText,
            TextView subtitleText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.avatar = avatar;
        this.footerText = footerText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
}
