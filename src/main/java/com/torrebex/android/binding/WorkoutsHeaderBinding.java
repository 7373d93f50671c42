/*
 * Abstract binding base for a workouts header with a left button, a right button and an icon
 * button above a list frame. It exposes the three buttons and holds a plan toggle listener that a
 * subclass sets through setListener.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.MyWorkoutsFragment.PlanToggleListener;

public abstract class WorkoutsHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton iconButton;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  protected PlanToggleListener mListener;

  /**
   * The header, list frame and toggle container are accepted but not kept in fields.
   */
  protected WorkoutsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout myWorkoutsHeader, FrameLayout myWorkoutsListFragment, Button leftButton,
      ImageButton iconButton, Button rightButton, LinearLayout workoutsPlansToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftButton = leftButton;
    this.iconButton = iconButton;
    this.rightButton = rightButton;
  }

  public abstract void setListener(@Nullable PlanToggleListener listener);
}
