/*
 * Holds the child views of a card layout for data binding. The constructor passes the binding
 * component, root view and local field count up to ViewDataBinding, then keeps two image views and
 * four text views as public final fields that callers can reach directly. The protected nullable
 * fields hold an icon resource id and seven text values, which concrete subclasses can read when
 * they bind.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardInfoBinding extends ViewDataBinding {
    protected CardInfoBinding(Object bindingComponent, View root, int localFieldCount,
                              CardView card, ImageView image, ImageView icon, TextView primary,
                              TextView secondary, TextView tertiary, TextView quaternary) {
        // localFieldCount sets how many observable slots ViewDataBinding tracks for this binding,
        // and the concrete subclass supplies that number.
        super(bindingComponent, root, localFieldCount);
        this.imageView = image;
        this.iconView = icon;
        this.primaryText = primary;
        this.secondaryText = secondary;
        this.tertiaryText = tertiary;
        this.quaternaryText = quaternary;
    }

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final TextView tertiaryText;
    @NonNull
    public final TextView quaternaryText;
    /**
     * This is a boxed Integer so that null can stand apart from any real resource id.
     */
    @Nullable
    protected Integer mIconResId;
    @Nullable
    protected String mGroupSubtitle;
    @Nullable
    protected String mSubtitleText;
    @Nullable
    protected String mDateText;
    @Nullable
    protected String mValueText;
    @Nullable
    protected String mLabelText;
    @Nullable
    protected String mFooterText;
    @Nullable
    protected String mUnitText;
}
