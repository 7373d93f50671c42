/*
 * Abstract data-binding base for an image header that carries five bindable strings and exposes
 * the icon image view as a final public field.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ImageHeaderBinding extends ViewDataBinding{

    /**
     * All five strings are protected and bindable, and no setters for them are declared here.
     */
    @Bindable
    protected String name;
    @Bindable
    protected String caption;
    @Bindable
    protected String hint;
    @Bindable
    protected String detail;
    @Bindable
    protected String label;

    protected ImageHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon, Button nextButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
    }
    public final ImageView icon;
}
