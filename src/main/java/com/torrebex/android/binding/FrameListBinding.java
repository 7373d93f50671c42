/*
 * Abstract data binding base for a layout with an image, a frame, a list, two text views and a
 * start button. It receives these views but declares no fields, variables or setters.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FrameListBinding extends ViewDataBinding {
    protected FrameListBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView imageView, FrameLayout frameLayout, LinearLayout list
        , TextView titleView, TextView subtitleView, Button startButton) {
        super(bindingComponent, root, localFieldCount);
    }
}
