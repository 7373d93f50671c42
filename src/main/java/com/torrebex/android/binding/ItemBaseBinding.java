/*
 * Abstract data-binding base that holds a CardInformation.CardItem view model for a subclass such
 * as ItemBinding to bind.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.cards.CardInformation.CardItem;

public abstract class ItemBaseBinding extends ViewDataBinding {
  protected CardItem viewModel;

  protected ItemBaseBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);

  }


}
