/*
 * Base binding for a workout item layout with a muted video view, images, details, a footer and
 * buttons. It exposes the root layout and the title and subtitle text views, and takes a workout
 * item view model through an abstract setter.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel;
import com.torrebex.android.ui.widgets.MutedVideoView;

public abstract class WorkoutItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final TextView subtitleView;
  @NonNull
  public final TextView titleView;
  @Bindable
  protected WorkoutItemViewModel viewModel;

  protected WorkoutItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout topContainer, MutedVideoView videoWrapper, RelativeLayout videoWrapContent,
      TextView titleView, ImageView imageView, RelativeLayout videoView, RelativeLayout videoShadow,
      ScrollView shadow, LinearLayout detailsLayout, TextView durationView,
      LinearLayout footerCard, ImageButton btn, LinearLayout footerLayout, RelativeLayout rootLayout,
      ImageButton iconView, TextView subtitleView) {
    // Sixteen views are passed in, but only rootLayout, subtitleView and titleView are kept in
    // fields. The video wrapper, images, buttons and other layouts are not stored here.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  public abstract void setViewModel(@Nullable WorkoutItemViewModel viewModel);
}
