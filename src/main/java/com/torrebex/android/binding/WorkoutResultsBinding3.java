/*
 * Abstract binding base for a trainer results layout with five images, a button area, a note view,
 * a note field with its label, and a save button. It keeps only the five images in fields and
 * holds an array of trainer buttons that a subclass sets through setItems.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.workoutresults.TrainerFragment;

public abstract class WorkoutResultsBinding3 extends ViewDataBinding {
  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final ImageView image5;

  /**
   * The parameter of setItems is marked nullable, so this array may be null.
   */
  protected TrainerFragment.TrainerButton[] mItems;

  /**
   * The button area, note views, note field and save button are accepted but not kept in fields.
   */
  protected WorkoutResultsBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout button_content, ImageView image1, ImageView image2, ImageView image3,
      ImageView image4, ImageView image5, LinearLayout note_view,
      Button save_button, LinearLayout save_note, EditText trainer_note_et,
      TextView trainer_note_tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
  }

  public abstract void setItems(@Nullable TrainerFragment.TrainerButton[] items);
}
