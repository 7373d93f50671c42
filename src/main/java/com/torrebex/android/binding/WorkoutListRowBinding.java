/*
 * Abstract data-binding base for a workout list row with a bindable label string and exercise
 * group; it declares no setters for them.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.ui.viewmodels.WorkoutExerciseViewModel.ExerciseGroup;

public abstract class WorkoutListRowBinding extends ViewDataBinding{

    @Bindable
    protected String mLabel;
    @Bindable
    protected ExerciseGroup mItem;

    protected WorkoutListRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView completeIcon, TextView nameText, TextView progressText, ImageView thumbnail, ImageView updateView, RecyclerView valueList) {
        super(_bindingComponent, _root, _localFieldCount);
        // The name and progress text arguments are exposed as titleText and descriptionText, and
        // together with the thumbnail these are the views kept.
        this.titleText = nameText;
        this.descriptionText = progressText;
        this.thumbnail = thumbnail;
    }
    public final TextView titleText;
    public final TextView descriptionText;
    public final ImageView thumbnail;

}
