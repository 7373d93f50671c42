/*
 * Abstract binding base that exposes a screen's views as public final fields: a RecyclerView,
 * three radio buttons, an options layout, back and close buttons, title and subtitle text, and an
 * icon. Subclasses supply the view references through the constructor and implement setViewModel
 * for a WorkoutItemViewModel2.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2;

public abstract class RecyclerScreenBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  public final RadioButton radioFirst;

  public final RadioButton radioSecond;

  public final LinearLayout optionsLayout;

  public final RadioButton radioThird;

  public final ImageButton backButton;

  public final RelativeLayout rootLayout;

  public final TextView titleText;

  public final ImageView iconImage;

  public final TextView subtitleText;

  public final ImageButton closeButton;

  /**
   * Holds the model the layout binds from, and is protected so subclass binding code can read it.
   */
  protected WorkoutItemViewModel2 viewModel;

  protected RecyclerScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, RadioButton radioFirst, RadioButton radioSecond,
      LinearLayout optionsLayout, RadioButton radioThird, TextView headerText,
      ImageButton backButton, RelativeLayout rootLayout, TextView titleText, ImageView iconImage,
      TextView subtitleText, RelativeLayout footerLayout, ImageButton closeButton,
      LinearLayout bottomLayout) {
    // The binding component, root and local field count go to ViewDataBinding, and eleven of the
    // passed views are then kept as public fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.radioFirst = radioFirst;
    this.radioSecond = radioSecond;
    this.optionsLayout = optionsLayout;
    this.radioThird = radioThird;
    this.backButton = backButton;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.closeButton = closeButton;
  }

  public abstract void setViewModel(WorkoutItemViewModel2 viewModel);
}
