/*
 * Base binding for a layout with a negative and a positive button. Its single variable is a
 * CalendarFragment.ViewToggleListener presenter, which subclasses store through setPresenter.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.CalendarFragment;

public abstract class FragmentButtonsBinding extends ViewDataBinding {

    protected CalendarFragment.ViewToggleListener presenter;

    @NonNull
    public final Button negativeButton;
    @NonNull
    public final Button positiveButton;

    /**
     * The two buttons are kept under the same names as their parameters, so callers can reach them
     * directly.
     */
    protected FragmentButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button negativeButton, Button positiveButton, FrameLayout calendarFrame, LinearLayout calendarLeftContent, FrameLayout calendarRightContent, LinearLayout footerContainer, TextView footerTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }

    /**
     * Subclasses keep the value in presenter for the layout's expressions.
     */
    public abstract void setPresenter(@Nullable CalendarFragment.ViewToggleListener presenter);
}
