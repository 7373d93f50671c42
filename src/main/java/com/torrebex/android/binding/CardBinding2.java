/*
 * Declares an abstract data binding base for a card layout that keeps two image views and three
 * text views passed in by a subclass. Protected fields hold the title, subtitle, detail, label,
 * time and selection values for a subclass to bind.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

abstract public class CardBinding2 extends ViewDataBinding {
    public final ImageView mIconView;
    public final ImageView mAvatarView;
    public final TextView mTitleText;
    public final TextView mSubtitleText;
    public final TextView mDetailText;
    /**
     * These plain values have no setters in this class, so a subclass writes them and reads them
     * back when it binds its views.
     */
    protected String mTitle;
    protected String mSubtitle;
    protected String mDetail;
    protected String mLabel;
    protected String mTime;
    protected Boolean mSelected;


    protected CardBinding2(Object bindingComponent, View root, int localFieldCount, CardView card, ImageView iconView, ImageView avatarView, TextView titleText, TextView subtitleText, TextView detailText) {
        super(bindingComponent, root, localFieldCount);

        this.mIconView = iconView;
        this.mAvatarView = avatarView;
        this.mTitleText = titleText;
        this.mSubtitleText = subtitleText;
        this.mDetailText = detailText;
    }




}
