/*
 * Abstract base for review-screen bindings. It keeps nine view references supplied by a subclass
 * constructor. It also declares two variables, a review view model and an audio player dialog,
 * which a subclass assigns through the two abstract setters.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2;
import com.torrebex.android.ui.widgets.dialogs.AudioPlayerDialog;

abstract public class ReviewBaseBinding extends ViewDataBinding {
  public final ImageButton actionButton;

  public final Button confirmButton;

  public final TextView nameView;

  public final ImageView avatarView;

  public final TextView dateView;

  public final TextView durationView;

  public final TextView statusView;

  public final ImageView iconView;

  public final TextView summaryView;

  /**
   * Bound variables, protected so the subclass that implements the setters can store and read
   * them.
   */
  protected WorkoutItemViewModel2 mReviewViewModel;

  protected AudioPlayerDialog mPlayerWidget;

  protected ReviewBaseBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout headerLayout, ImageButton actionButton, Button confirmButton,
      LinearLayout footerLayout, TextView nameView, ImageView avatarView, TextView dateView,
      TextView durationView, TextView statusView, ImageView iconView, TextView summaryView) {
    // localFieldCount sizes the set of observable fields ViewDataBinding can track for this
    // binding.
    super(bindingComponent, root, localFieldCount);
    this.actionButton = actionButton;
    this.confirmButton = confirmButton;
    this.nameView = nameView;
    this.avatarView = avatarView;
    this.dateView = dateView;
    this.durationView = durationView;
    this.statusView = statusView;
    this.iconView = iconView;
    this.summaryView = summaryView;
  }

  /**
   * Implementations decide how setting the model schedules a rebind.
   */
  public abstract void setReviewViewModel(WorkoutItemViewModel2 reviewViewModel);

  public abstract void setPlayerWidget(AudioPlayerDialog playerWidget);
}
