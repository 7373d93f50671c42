/*
 * Base binding for a gym screen with left, centre and right rows, a header, a recycler view, a
 * footer and a dynamic view pager. It keeps the three rows as fields and takes a gym view model
 * through an abstract setter.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.ui.viewmodels.GymViewModel;
import com.torrebex.android.ui.viewmodels.listview.DynamicViewPager;

public abstract class TabPagerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout centerRow;
  @NonNull
  public final LinearLayout leftRow;
  @NonNull
  public final LinearLayout rightRow;
  @Bindable
  protected GymViewModel viewModel;

  protected TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonLeft, LinearLayout centerRow, Button buttonRight, LinearLayout leftRow,
      LinearLayout rightRow, RelativeLayout headerLayout, RecyclerView recyclerView,
      LinearLayout footerLayout, DynamicViewPager viewPager) {
    // Of the nine views passed in, only the three row layouts are stored; the buttons, header,
    // list, footer and pager are not.
    super(_bindingComponent, _root, _localFieldCount);
    this.centerRow = centerRow;
    this.leftRow = leftRow;
    this.rightRow = rightRow;
  }

  public abstract void setViewModel(@Nullable GymViewModel viewModel);
}
