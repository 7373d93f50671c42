/*
 * A base binding for a month calendar with a grid, a list and a title view. It holds the
 * CalendarMonthFragment.CalendarListener that subclasses receive through setViewModel.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.ui.fragments.CalendarMonthFragment;

public abstract class CalendarBinding extends ViewDataBinding {
    protected CalendarMonthFragment.CalendarListener viewModel;
    protected CalendarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , GridView calendarCalendarView
        , RecyclerView calendarListView
        , TextView calendarMonthTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount
        );
    }
    
    /**
     * CalendarMonthBinding's implementation stores the listener, and clicks read it later.
     */
    public abstract void setViewModel(@Nullable CalendarMonthFragment.CalendarListener viewModel);

}
