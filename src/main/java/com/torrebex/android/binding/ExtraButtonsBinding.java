/*
 * Holds the views of a layout with a title, two button rows with eight buttons, a checkbox, date,
 * time and duration texts, an icon and a footer, driven by a SchedulePlanViewModel. The
 * constructor forwards the binding component, root and local field count to ViewDataBinding and
 * keeps the views that callers need as public final fields. Supplying the model is left to
 * subclasses through the abstract setViewModel.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.SchedulePlanViewModel;

public abstract class ExtraButtonsBinding extends ViewDataBinding {

    protected ExtraButtonsBinding(Object bindingComponent, View root, int localFieldCount,
                                  TextView title, LinearLayout firstRow, RelativeLayout body,
                                  LinearLayout secondRow, Button first, Button second, Button third,
                                  Button fourth, Button fifth, Button sixth, Button seventh,
                                  Button eighth, CheckBox checkbox, LinearLayout extraButtons,
                                  LinearLayout continueLayout, LinearLayout transferCancel,
                                  TextView date, LinearLayout details, TextView time, TextView duration,
                                  ImageView icon, TextView footer) {
        super(bindingComponent, root, localFieldCount);
        // There are seventeen public final view fields and seventeen assignments. Java requires
        // each final field to be assigned exactly once in the constructor, so adding a view field
        // means adding its assignment here.
        this.titleText = title;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.firstButton = first;
        this.secondButton = second;
        this.thirdButton = third;
        this.fourthButton = fourth;
        this.fifthButton = fifth;
        this.sixthButton = sixth;
        this.seventhButton = seventh;
        this.eighthButton = eighth;
        this.checkBox = checkbox;
        this.dateText = date;
        this.timeText = time;
        this.durationText = duration;
        this.iconView = icon;
        this.footerText = footer;
    }

    /**
     * This is nullable, so any code reading it must check for null before calling into the model.
     */
    @Nullable
    protected SchedulePlanViewModel viewModel;

    /**
     * It is declared here so that callers holding this base type can pass in a model without
     * knowing the concrete subclass.
     */
    public abstract void setViewModel(@Nullable SchedulePlanViewModel viewModel);

    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout firstRow;
    @NonNull
    public final LinearLayout secondRow;
    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button seventhButton;
    @NonNull
    public final Button eighthButton;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final Button thirdButton;
    @NonNull
    public final Button fourthButton;
    @NonNull
    public final Button fifthButton;
    @NonNull
    public final Button sixthButton;
}
