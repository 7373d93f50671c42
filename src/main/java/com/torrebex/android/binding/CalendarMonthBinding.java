/*
 * Connects two buttons of the calendar month layout to the CalendarMonthFragment.CalendarListener
 * held in viewModel. Each button's ClickListener is built with this binding as its callback and a
 * source id of 1 or 2. onViewClicked turns that id into onDayLongClick or onDayClick on the
 * current listener. No view shows listener data, so executeBindings only attaches the click
 * listeners. Replacing the listener needs no rebinding, because a click looks it up when it
 * happens.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.binding.callbacks.ClickListener;
import com.torrebex.android.ui.fragments.CalendarMonthFragment;

import member.android.trxshop.R;

public class CalendarMonthBinding extends CalendarBinding implements ClickListener.Callback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3, 4 and 5 are found by resource id and go to the superclass constructor as the title,
     * grid and list.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.calendar_month_title, 3);
        sViewsWithIds.put(R.id.calendar_calendar_view, 4);
        sViewsWithIds.put(R.id.calendar_list_view, 5);
    }

    // views
    private final LinearLayout mRoot;
    private final Button mboundView1;
    private final Button mboundView2;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * Both listeners are created once in the constructor. Their source ids, 1 and 2, choose the
     * branch in onViewClicked.
     */
    private final View.OnClickListener mCallback2;
    /**
     * Starts with every bit set. invalidateAll in the constructor narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;


    public CalendarMonthBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills six slots, indices 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    /**
     * Only variable id 152 is accepted; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 152 is the binding variable id of the view model
        if (152 == variableId) {
            setViewModel((CalendarMonthFragment.CalendarListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock keeps a concurrent setViewModel bit for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll sets 0x2, so the listeners are attached on the first pass and after
        // any later invalidateAll. The 0x1 bit from setViewModel causes no view work.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. A pending 0x1 bit has no effect on the views anyway.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private CalendarMonthBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed. setViewModel therefore skips
        // updateRegistration, and onFieldChange has no slot to handle.
        super(bindingComponent, root, 0
                , (android.widget.GridView) bindings[4]
                , (RecyclerView) bindings[5]
                , (android.widget.TextView) bindings[3]
        );
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 2);
        mCallback1 = new ClickListener(this, 1);
        // Runs after both listeners exist. The pass it schedules puts mCallback1 (source 1) on
        // mboundView1 and mCallback2 (source 2) on mboundView2.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable CalendarMonthFragment.CalendarListener ViewModel) {
        // Stored without observing and without touching the views. The new listener takes effect
        // at the next click.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(152);
        super.requestRebind();
    }

    /**
     * The field is copied to a local once, so the null check and the call use the same reference.
     * With no listener, the click is ignored. Source 1 calls onDayLongClick and source 2 calls
     * onDayClick, both with the clicked view; other ids do nothing.
     */
    @Override
    public final void onViewClicked(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                CalendarMonthFragment.CalendarListener viewModel = this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onDayLongClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                CalendarMonthFragment.CalendarListener viewModel = this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onDayClick(callbackArg_0);
                }
                break;
            }
        }
    }

    /**
     * No local fields exist, so every call reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
