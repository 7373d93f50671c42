/*
 * Abstract binding base for one chat list row that exposes its icon, title and subtitle views; the
 * item field holds the video item a subclass binds into them.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.model.ResultSet;

public abstract class ChatListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * No setter is declared here, so the value is written by subclass or same-package code.
   */
  protected ResultSet.ScoreResult.VideoItem item;

  protected ChatListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, ImageView iconView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
  }
}
