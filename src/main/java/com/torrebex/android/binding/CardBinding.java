/*
 * A base data binding for a card with a frame, an image, a button and three text views. It exposes
 * the label text view to callers as a public final field.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CardBinding extends ViewDataBinding {
    public final TextView mLabelView;
    protected CardBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,  FrameLayout frameView
        ,  ImageView imageView2
        ,  Button mButton
        ,  TextView mLabelView
        ,  TextView mSubtextView
        ,  TextView mTitleView
    ) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.mLabelView = mLabelView;
    }

}
