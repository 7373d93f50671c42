/*
 * Abstract binding for a calendar day that exposes two plain views and a title TextView, with a
 * CalendarViewModel.CalendarDay field that StatusBinding sets and reads.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.CalendarViewModel;

public abstract class PanelBinding extends ViewDataBinding {
    public final android.view.View bottomView;
    public final android.view.View topView;
    public final TextView titleView;
    protected CalendarViewModel.CalendarDay mViewModel;

    /**
     * Parameters go to the fields in their own order, so StatusBinding passes bindings[2] as
     * bottomView, bindings[3] as topView and bindings[1] as the title.
     */
    protected PanelBinding(Object component, View root, int localFieldCount
        , android.view.View bottomView
        , android.view.View topView
        , TextView textView
        ) {
        super(component, root, localFieldCount);
        this.bottomView = bottomView;
        this.topView = topView;
        this.titleView = textView;
    }
}
