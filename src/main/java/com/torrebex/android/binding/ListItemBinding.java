/*
 * Base binding for a list item layout with caption, title and subtitle string variables. It
 * exposes the item's icon and its primary and secondary text views.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListItemBinding extends ViewDataBinding {

    protected String caption;

    protected String title;

    protected String subtitle;

    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;

    /**
     * icon, primaryText and secondaryText are kept under their parameter names. The wrappers and
     * the RecyclerView stay reachable only through the root view.
     */
    protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon, TextView primaryText, RelativeLayout primaryTextWrapper, RecyclerView list, TextView secondaryText, RelativeLayout wrapper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
