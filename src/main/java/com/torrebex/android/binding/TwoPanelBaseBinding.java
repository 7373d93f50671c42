/*
 * Abstract data-binding base whose constructor takes two frame panels but stores neither, passing
 * only the base arguments on to ViewDataBinding.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class TwoPanelBaseBinding extends ViewDataBinding {
  protected TwoPanelBaseBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final FrameLayout panel1Land, final FrameLayout panel2Land) {
    super(_bindingComponent, _root, _localFieldCount);

  }


}
