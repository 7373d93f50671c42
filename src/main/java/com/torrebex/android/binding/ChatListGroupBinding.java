/*
 * Abstract binding base for a group list layout; its constructor accepts the footer and the list
 * but keeps neither, so only the base-class root is reachable through it.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ChatListGroupBinding extends ViewDataBinding {
  protected ChatListGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View chatListGroupFooter, RecyclerView chatListGroupList) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
