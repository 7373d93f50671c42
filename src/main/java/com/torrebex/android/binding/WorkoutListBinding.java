/*
 * Binding for a scroll view that wraps a RecyclerView, which goes to the RecyclerBinding
 * superclass. It accepts a WorkoutItemViewModel2 under variable id 282, and onFieldChange turns a
 * full change notice from local field 0 into dirty bit 1; executeBindings updates no views and
 * only clears the flags.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2;

import member.android.trxshop.R;

public class WorkoutListBinding extends RecyclerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final ScrollView scrollView;
    /**
     * Dirty bits: 1 full change notice from the view model, 2 full refresh from invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.workoutListBuilder, 1);
    }

    /**
     * Two slots: 0 the root scroll view, 1 the RecyclerView found by id.
     */
    public WorkoutListBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view,
                ViewDataBinding.mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        if (282 == variableId) {
            this.setViewModel((WorkoutItemViewModel2) value);
            variableSet = true;
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Reads nothing from the view model; a pass only resets the flags so hasPendingBindings turns
     * false.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    private WorkoutListBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Reserves one local field slot, matching the index 0 that onFieldChange handles.
        super(bindingComponent, view, 1, (RecyclerView) bindings[1]);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean evaluated = true;
        switch (localFieldId) {
            default:
                evaluated = false;
                break;
            case 0:
                evaluated = this.onChangeViewModel(
                        (WorkoutItemViewModel2) object, fieldId);
                break;
        }

        return evaluated;
    }

    /**
     * Only field id 0, meaning all properties changed, sets a dirty bit; a notice for any single
     * property returns false.
     */
    private boolean onChangeViewModel(WorkoutItemViewModel2 viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setViewModel(WorkoutItemViewModel2 viewModel) {

    }
}
