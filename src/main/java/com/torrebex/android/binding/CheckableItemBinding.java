/*
 * Abstract binding for a checkable row that holds a checkbox, three text views and an icon, plus a
 * ScheduleViewModel field that a concrete subclass fills through setViewModel.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.ScheduleViewModel;

public abstract class CheckableItemBinding extends ViewDataBinding {
    public final CheckBox checkBox;
    public final TextView subtitleView;

    public final TextView detailView;

    public final TextView textView;

    public final ImageView iconView;
    protected ScheduleViewModel mViewModel;

    /**
     * Views are matched to fields by position: detailView takes the second TextView argument,
     * subtitleView the third and textView the fourth, so reordering the arguments swaps these
     * views.
     */
    protected CheckableItemBinding(Object component, View root, int localFieldCount
        , TextView textView
        , CheckBox checkBox
        , TextView textView2
        , TextView textView3
        , LinearLayout linearLayout
        , LinearLayout linearLayout2
        , TextView textView4
        , ImageView imageView
        , Button button
        ) {
        super(component, root, localFieldCount);

        this.checkBox = checkBox;

        this.subtitleView = textView3;

        this.detailView = textView2;

        this.textView = textView4;

        this.iconView = imageView;
    }
    public abstract void setViewModel(ScheduleViewModel Schedule_view_model);
}
