/*
 * Base binding for a header layout that carries four string variables (detail, value, subtitle and
 * title) for subclasses to bind, and exposes no views as fields.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class HeaderBinding extends ViewDataBinding {

    protected String detailText;

    protected String valueText;

    protected String subtitleText;

    protected String titleText;

    protected HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView header, View itemCheck, View itemImage, View itemIcon) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
