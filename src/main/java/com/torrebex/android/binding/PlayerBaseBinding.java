/*
 * Abstract data-binding base for a player header that exposes title, progress, value and unit
 * views and holds a WorkoutSessionViewModel set through the abstract setViewModel.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

public abstract class PlayerBaseBinding extends ViewDataBinding {
  public final TextView titleView;

  public final ProgressBar progressBar;

  public final TextView valueView;

  public final TextView unitView;

  protected WorkoutSessionViewModel mViewModel;

  /**
   * Only four of the ten views are kept: previousTitle as titleView, progressBar, previousValue as
   * valueView and previousExpTitle as unitView; the layouts, divider, expand button, overlay and
   * overlay container are not stored.
   */
  protected PlayerBaseBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final TextView previousTitle,
      final LinearLayout previousValueLayout, final ProgressBar progressBar,
      final TextView previousValue, final TextView previousUnit, final LinearLayout divider,
      final ImageView expandButton, final RelativeLayout overlay, final TextView previousExpTitle,
      final FrameLayout overlayContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = previousTitle;
    this.progressBar = progressBar;
    this.valueView = previousValue;

    this.unitView = previousExpTitle;

  }

  /**
   * Set viewModel
   */
  public abstract void setViewModel(WorkoutSessionViewModel mViewModel);


}
