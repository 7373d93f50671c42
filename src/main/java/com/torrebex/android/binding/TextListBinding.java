/*
 * Abstract binding that exposes an icon and a label view and holds title, subtitle and message
 * strings, which a concrete subclass sets through the abstract setters.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextListBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final TextView labelView;
    protected String title;

    protected String subtitle;
    protected String message;

    /**
     * iconView is taken from the ImageView argument and labelView from the TextView argument.
     */
    protected TextListBinding(Object component, View root, int localFieldCount
        , ImageView imageView
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , TextView textView
        , android.widget.LinearLayout linearLayout
        ) {
        super(component, root, localFieldCount);
        this.iconView = imageView;

        this.labelView = textView;
    }
    public abstract void setTitle(String Title);

    public abstract void setSubtitle(String Subtitle);

    public abstract void setMessage(String Message);
}
