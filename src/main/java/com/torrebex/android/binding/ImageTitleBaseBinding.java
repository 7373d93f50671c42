/*
 * Abstract data-binding base holding a title, an image URL and a content description as strings
 * for a subclass to bind, plus the public image view.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTitleBaseBinding extends ViewDataBinding {
  protected String contentDescription;

  protected String title;

  protected String imageUrl;

  public final ImageView imageView;

  protected ImageTitleBaseBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;

  }


}
