/*
 * Abstract data-binding base for a chat list layout made of a header with a title, a list, a
 * footer, an empty-state text and an action button. It exposes only the button and holds a
 * fragment variable that a subclass assigns through setFragment.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.ui.fragments.OnDemandStatsFragment;

public abstract class ChatListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  protected OnDemandStatsFragment fragment;

  /**
   * All of the layout's views are passed in, but only the action button is kept in a field.
   */
  protected ChatListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, LinearLayout chatListHeader, TextView chatListTitle,
      RecyclerView chatListList, LinearLayout chatListFooter, TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
  }

  public abstract void setFragment(@Nullable OnDemandStatsFragment fragment);
}
