/*
 * Binds a calendar day view model to a title TextView and two plain views: the day number and text
 * color go to the title, and two visibility values go to the views. The view model is registered
 * as observable slot 0, so its property changes arrive in onChangeViewModel, which turns each
 * known property id into one dirty bit. executeBindings snapshots and clears the bits, re-reads
 * only the getters whose mask they hit, and applies the results. Bit 0x1 (a new view model or a
 * whole-object change) and bit 0x20 (a full invalidate) are part of every mask.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.CalendarViewModel;

public class StatusBinding extends PanelBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no ids or includes, mapBindings finds views only by their binding tags and fills
        // four slots, indices 0 to 3.
        sViewsWithIds = null;
    }
    // views
    private final RelativeLayout rootView;
    private long mDirtyFlags = -1L;

    public StatusBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private StatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves the single observable slot that setViewModel
        // registers with updateRegistration(0, ...).
        super(bindingComponent, root, 1
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (TextView) bindings[1]
            );
        this.topView.setTag(null);
        this.bottomView.setTag(null);
        this.titleView.setTag(null);
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (39 == variableId) {
            setViewModel((CalendarViewModel.CalendarDay) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(CalendarViewModel.CalendarDay ViewModel) {
        // Registering slot 0 moves the property-change listener from the old view model to the new
        // one, so changes on a replaced object no longer mark this binding dirty.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDayNumber = null;
        com.torrebex.android.ui.viewmodels.CalendarViewModel.CalendarDay viewModel = mViewModel;
        int viewModelMoreVisibility = 0;
        int viewModelTextColor = 0;
        int viewModelItemsVisibility = 0;

        // 0x3f is the union of bits 0x1 to 0x20, so any pending change enters this block. For a
        // null viewModel the getters are skipped, which leaves null text, color 0 and visibility
        // 0, the value of View.VISIBLE.
        if ((dirtyFlags & 0x3fL) != 0) {


                if ((dirtyFlags & 0x23L) != 0 && viewModel != null) {
                    // read viewModel.dayNumber
                    viewModelDayNumber = viewModel.getDayNumber();
                }
                if ((dirtyFlags & 0x29L) != 0 && viewModel != null) {
                    // read viewModel.itemsVisibility
                    viewModelItemsVisibility = viewModel.getItemsVisibility();
                }
                // Example: a change to property 241 sets bit 0x4. 0x4 & 0x25 is nonzero while the
                // other masks give zero, so only getTextColor is read and only setTextColor runs.
                if ((dirtyFlags & 0x25L) != 0 && viewModel != null) {
                    // read viewModel.textColor
                    viewModelTextColor = viewModel.getTextColor();
                }
                if ((dirtyFlags & 0x31L) != 0 && viewModel != null) {
                    // read viewModel.moreVisibility
                    viewModelMoreVisibility = viewModel.getMoreVisibility();
                }
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.bottomView.setVisibility(viewModelItemsVisibility);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.topView.setVisibility(viewModelMoreVisibility);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelDayNumber);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.titleView.setTextColor(viewModelTextColor);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x20 alone triggers every update, since each mask in executeBindings
                // contains it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.torrebex.android.ui.viewmodels.CalendarViewModel.CalendarDay) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.torrebex.android.ui.viewmodels.CalendarViewModel.CalendarDay ViewModel, int fieldId) {
        // Returning true tells the base class the change matters, which leads to a rebind, while
        // an unknown id returns false and updates nothing. fieldId 0 is the whole-object change
        // and sets the same bit as a new view model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 90) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 241) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 242) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 243) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
}
