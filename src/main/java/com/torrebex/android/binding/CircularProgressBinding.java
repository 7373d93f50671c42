/*
 * Abstract binding base for a circular progress layout with a seek bar, elapsed and remaining
 * labels, an action button and a status label. It exposes the seek bar and the two labels, and
 * holds a calories view model that a subclass sets through setViewModel.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.userstats.CaloriesViewModel;
import com.torrebex.android.ui.widgets.CircularSeekBar;

public abstract class CircularProgressBinding extends ViewDataBinding {
  @NonNull
  public final TextView elapsedView;

  @NonNull
  public final TextView remainingView;

  @NonNull
  public final CircularSeekBar seekBar;

  protected CaloriesViewModel viewModel;

  /**
   * The action and status views are accepted but not kept in fields.
   */
  protected CircularProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton actionView, TextView elapsedView, TextView remainingView,
      CircularSeekBar seekBar, TextView statusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.elapsedView = elapsedView;
    this.remainingView = remainingView;
    this.seekBar = seekBar;
  }

  public abstract void setViewModel(@Nullable CaloriesViewModel viewModel);
}
