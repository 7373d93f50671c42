/*
 * Abstract data-binding base that holds six protected values for subclasses to bind (a
 * description, a label and four Boolean states) and exposes an icon and three image buttons as
 * public final views.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ActionsBaseBinding extends ViewDataBinding {
  protected String description;

  protected Boolean enabled;

  protected Boolean checked;

  protected Boolean visible;

  protected Boolean selected;

  protected String label;

  public final ImageView iconView;

  public final ImageButton backButton;

  public final ImageButton editButton;

  public final ImageButton deleteButton;

  /**
   * Forwards the binding component, root view and local field count to ViewDataBinding, then keeps
   * each of the four given views.
   */
  protected ActionsBaseBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final ImageView iconView, final ImageButton backButton,
      final ImageButton editButton, final ImageButton deleteButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.backButton = backButton;
    this.editButton = editButton;
    this.deleteButton = deleteButton;

  }


}
