/*
 * Base binding for a table layout with data columns and a title, carrying one bindable enabled
 * flag. That flag is a Boolean object, so it may be null.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TableBinding extends ViewDataBinding {
    @Bindable
    protected Boolean enabled;

    protected TableBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout dataColumns, TableLayout tableLayout, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
