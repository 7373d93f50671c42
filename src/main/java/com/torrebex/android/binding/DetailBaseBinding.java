/*
 * Abstract data-binding base that holds an Exercise model for subclasses and exposes three views
 * picked from the many its constructor receives.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.model.Exercise;

public abstract class DetailBaseBinding extends ViewDataBinding {
  public final LinearLayout containerLayout;

  public final TextView valueView;

  public final TextView labelView;

  protected Exercise mModel;

  /**
   * Passes the first three arguments to ViewDataBinding; of the remaining views, only
   * detailContainerLayout, coachName and labelView are kept, as containerLayout, valueView and
   * labelView, and the rest are not stored.
   */
  protected DetailBaseBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final View swipeContainer,
      final LinearLayout detailContainerLayout, final LinearLayout workoutContainerLayout,
      final ImageView expButton, final LinearLayout cancelButton, final LinearLayout trialButton,
      final LinearLayout coachView, final TextView coachName, final TextView labelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = detailContainerLayout;
    this.valueView = coachName;
    this.labelView = labelView;

  }


}
