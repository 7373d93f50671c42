/*
 * Binds the pager screen: a root constraint layout, a frame for the master list fragment and a
 * ViewPager. The last two are located through sViewsWithIds and held by the superclass. The layout
 * has no bound expressions, so executeBindings only clears dirtyFlags and never touches a view.
 * Variable id 376 is routed to setWorkoutItemViewModel, which stores the model in the superclass
 * field. A whole-object change on observed field 0 marks bit 1.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel;

import member.android.trxshop.R;

public class WorkoutItemPagerBinding extends WorkoutPagerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Puts the fragment frame in slot 1 and the pager in slot 2 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    /**
     * Pending-update bits; nothing in executeBindings reads them.
     */
    private long dirtyFlags;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = null;
        sIncludes = includedLayouts;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.master_list_fragment, 1);
        sViewsWithIds.put(R.id.pager, 2);
    }

    public WorkoutItemPagerBinding(DataBindingComponent bindingComponent, View root) {
        // Three views: the root at slot 0 and the two id-mapped views at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private WorkoutItemPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (FrameLayout) bindings[1], (ViewPager) bindings[2]);
        // All bits start set until invalidateAll replaces them with 2.
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setWorkoutItemViewModel(WorkoutItemViewModel workoutItemViewModel) {
        this.workoutViewModel = workoutItemViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeWorkoutItemViewModel((WorkoutItemViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeWorkoutItemViewModel(WorkoutItemViewModel ViewModel, int fieldId) {
        // Only field id 0, meaning every property changed, marks this binding dirty.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // With nothing to apply, clearing the bits is all that is needed so hasPendingBindings
        // reports false afterwards.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-refresh bit.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Any id other than 376 returns false, meaning the variable was not handled.
            case 376:
                setWorkoutItemViewModel((WorkoutItemViewModel) variable);
                return true;
            default:
                return false;
        }
    }
}
