/*
 * Abstract data-binding base holding a WorkoutItemViewModel for subclasses. Its constructor hands
 * only the binding component, root and local field count to ViewDataBinding.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel;

public abstract class WorkoutPagerBinding extends ViewDataBinding {
  protected WorkoutItemViewModel workoutViewModel;

  protected WorkoutPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout viewPagerLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
