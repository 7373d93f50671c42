/*
 * Base binding holding six string variables for subclasses to bind. The layout's ImageView is
 * exposed as the public image field.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding2 extends ViewDataBinding {

    protected String valueText;

    protected String titleText;

    protected String captionText;

    protected String subtitleText;

    protected String labelText;

    protected String detailText;

    @NonNull
    public final ImageView image;

    protected ImageTextBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView image, Button button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }
}
