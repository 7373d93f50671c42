/*
 * A base data binding for a row with an image inside a relative layout. It exposes both views as
 * public final fields and keeps a MusicViewModel.TrackItem slot, which this class never assigns.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.MusicViewModel;

public abstract class AvatarRowBinding extends ViewDataBinding {
    public final ImageView mImageView;
    public final RelativeLayout mRootLayout;
    protected MusicViewModel.TrackItem mViewModel;
    /**
     * _localFieldCount goes unchanged to ViewDataBinding, which sizes its observed-field slots
     * from it.
     */
    protected AvatarRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,  ImageView imageView
        ,  RelativeLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.mImageView = imageView;
        this.mRootLayout = rootLayout;
    }

}
