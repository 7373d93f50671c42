/*
 * Abstract binding base for a chat layout built around two toggles, each with its own container,
 * plus a status label. It holds a workout exercise view model that a subclass sets through
 * setViewModel.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutExerciseViewModel;

public abstract class MessagingToggleBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton firstToggle;

  @NonNull
  public final LinearLayout firstContainer;

  @NonNull
  public final ImageButton secondToggle;

  @NonNull
  public final LinearLayout secondContainer;

  @NonNull
  public final TextView statusView;

  protected WorkoutExerciseViewModel viewModel;

  /**
   * Thirteen views are passed in, but only the two toggles, their two containers and the status
   * label are stored; the chat list frames, header, footer, action button and clear-search button
   * are not kept in fields.
   */
  protected MessagingToggleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton firstToggle, LinearLayout chatListLayout, LinearLayout chatListHeaderLayout,
      LinearLayout chatListFragmentFrame, FrameLayout chatListFragment, LinearLayout firstContainer,
      ImageButton secondToggle, LinearLayout secondContainer, FrameLayout chatListGroupFragment,
      LinearLayout chatListFooter, Button chatActionButton, ImageButton clearSearchButton,
      TextView statusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstToggle = firstToggle;
    this.firstContainer = firstContainer;
    this.secondToggle = secondToggle;
    this.secondContainer = secondContainer;
    this.statusView = statusView;
  }

  public abstract void setViewModel(@Nullable WorkoutExerciseViewModel viewModel);
}
