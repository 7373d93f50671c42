/*
 * Abstract data-binding base exposing a Switch toggle and holding a GymViewModel.GymMemberItem for
 * a subclass to bind.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Switch;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.GymViewModel.GymMemberItem;

public abstract class SwitchBaseBinding extends ViewDataBinding {
  public final Switch toggle;

  protected GymMemberItem item;

  protected SwitchBaseBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final Switch toggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toggle = toggle;

  }


}
