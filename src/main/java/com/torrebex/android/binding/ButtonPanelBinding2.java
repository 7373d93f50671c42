/*
 * Abstract data-binding base for a button panel layout; its constructor passes the binding
 * component, root view and local field count up to ViewDataBinding.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonPanelBinding2 extends ViewDataBinding{


    protected ButtonPanelBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , Button cancelButton, LinearLayout cancelLayout, Button deviceButton, LinearLayout deviceLayout, TextView detailView, Button nextButton, FrameLayout progressLayout, Button skipButton, Button saveButton, ImageView statusIcon, TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        // The save button argument is published under the name confirmButton, so code holding the
        // binding reaches it through that field.
        this.confirmButton = saveButton;
    }
    public final Button confirmButton;
}
