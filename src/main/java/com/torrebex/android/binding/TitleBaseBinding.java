/*
 * Abstract data-binding base holding title, subtitle and status strings for subclasses and
 * exposing the title view; loginBackBitmap is passed to the constructor but not kept.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBaseBinding extends ViewDataBinding {
  protected String mSubtitle;

  protected String mStatus;

  protected String mTitle;

  public final TextView titleView;

  protected TitleBaseBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final View loginBackBitmap, final TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;

  }


}
