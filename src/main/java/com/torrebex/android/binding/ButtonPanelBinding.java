/*
 * Base for a binding over a workout session panel with many layout sections. It keeps only a
 * button, a container row and a label as fields, and takes a workout session view model through an
 * abstract setter.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

public abstract class ButtonPanelBinding extends ViewDataBinding {
  @NonNull
  public final Button button;
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final TextView label;
  @Bindable
  protected WorkoutSessionViewModel viewModel;

  protected ButtonPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, FrameLayout detailLayout, FrameLayout headerLayout, FrameLayout titleCard,
      FrameLayout footerLayout, RelativeLayout detailsContainer, TextView titleView,
      LinearLayout upNextContainer, FrameLayout nextTitleView, FrameLayout detailsWrapper,
      FrameLayout topContainer, LinearLayout imageView, TextView nextTitleCard) {
    // Of the thirteen views passed in, only three are kept: button, container (from the
    // upNextContainer argument) and label (from the nextTitleCard argument).
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.container = upNextContainer;
    this.label = nextTitleCard;
  }

  public abstract void setViewModel(@Nullable WorkoutSessionViewModel viewModel);
}
