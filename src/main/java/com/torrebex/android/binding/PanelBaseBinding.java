/*
 * Abstract data-binding base for a panel that exposes its title, subtitle and panel layout views
 * and holds a WorkoutDropSetFragment.DefinitionCallbacks set through the abstract setViewModel.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.WorkoutDropSetFragment.DefinitionCallbacks;

public abstract class PanelBaseBinding extends ViewDataBinding {
  public final TextView titleView;

  public final RelativeLayout panelLayout;

  public final TextView subtitleView;

  protected DefinitionCallbacks mViewModel;

  /**
   * Of the nine views passed in, only titleView, panelLayout and subtitleView are kept; the
   * header, body, bottom, scroll container, info container and close button are not stored.
   */
  protected PanelBaseBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final RelativeLayout panelHeader, final TextView titleView,
      final RelativeLayout panelBody, final RelativeLayout panelBottom,
      final ScrollView panelContainer, final LinearLayout exerciseInfoPanelContainer,
      final ImageButton closeButton, final RelativeLayout panelLayout,
      final TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.panelLayout = panelLayout;
    this.subtitleView = subtitleView;

  }

  /**
   * Set viewModel
   */
  public abstract void setViewModel(DefinitionCallbacks mViewModel);


}
