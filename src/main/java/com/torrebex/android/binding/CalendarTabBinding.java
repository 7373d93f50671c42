/*
 * Binds a calendar tab layout whose two buttons switch between week and month views:
 * negativeButton reports clicks to the presenter's onWeekSelected and positiveButton to
 * onMonthSelected. setPresenter stores the presenter and marks bit 0x1, invalidateAll marks bit
 * 0x2, and executeBindings later consumes those bits. The click listeners are attached only on a
 * full rebind and read the presenter only when a click arrives, so swapping the presenter needs no
 * rebinding of the buttons.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.binding.callbacks.ClickListener;
import com.torrebex.android.ui.fragments.CalendarFragment;

import member.android.trxshop.R;

public class CalendarTabBinding extends FragmentButtonsBinding implements com.torrebex.android.binding.callbacks.ClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array that the private constructor casts; each number
     * must match the index used there, e.g. R.id.calendar_week_fragment lands in slot 6 and is
     * passed on as a FrameLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_wrapper, 3);
        sViewsWithIds.put(R.id.workout_title, 4);
        sViewsWithIds.put(R.id.calendar_tab_view, 5);
        sViewsWithIds.put(R.id.calendar_week_fragment, 6);
        sViewsWithIds.put(R.id.calendar_month_fragment, 7);
    }
    private final RelativeLayout rootLayout;
    private final android.view.View.OnClickListener firstClickListener;
    private final android.view.View.OnClickListener secondClickListener;

    /**
     * Pending-change bits: 0x1 means the presenter changed, 0x2 means everything must be rebound.
     * It starts at -1, but the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1;
    public CalendarTabBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CalendarTabBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (Button) bindings[1]
            , (FrameLayout) bindings[7]
            , (LinearLayout) bindings[5]
            , (FrameLayout) bindings[6]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[4]
            );
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new ClickListener(this, 1);
        // Ids 1 and 2 are the cases matched in onViewClicked: 1 leads to onWeekSelected, 2 to
        // onMonthSelected.
        secondClickListener = new ClickListener(this, 2);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 152 is the presenter's variable id; any other id returns false, telling the caller this
        // layout has no such variable.
        if (152 == variableId) {
            setPresenter((CalendarFragment.ViewToggleListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(CalendarFragment.ViewToggleListener Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(152);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only a full rebind (0x2) attaches listeners; a presenter change (0x1) alone skips this
        // because the listeners look up this.presenter at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.positiveButton.setOnClickListener(secondClickListener);
            this.negativeButton.setOnClickListener(firstClickListener);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void onViewClicked(int id, View view) {
        switch (id) {
            case 1: {
                // Reading the field once keeps the null check and the call on the same object even
                // if setPresenter runs in between; with no presenter the click is dropped.
                CalendarFragment.ViewToggleListener Presenter = this.presenter;
                boolean PresenterReference = (Presenter != null);
                if (PresenterReference) {
                    Presenter.onWeekSelected(view);
                }
                break;
            }
            case 2: {
                CalendarFragment.ViewToggleListener Presenter = this.presenter;
                boolean PresenterReference = (Presenter != null);
                if (PresenterReference) {
                    Presenter.onMonthSelected(view);
                }
                break;
                }
            }
        }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
