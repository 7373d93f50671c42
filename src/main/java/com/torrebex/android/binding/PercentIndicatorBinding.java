/*
 * Binds a two-panel layout that holds two frame containers, on top of the two-panel base binding.
 * It accepts a workout results view model through setVariable, but it has no view expressions to
 * evaluate. executeBindings only clears the dirty flags, so the frames stay as the layout inflated
 * them.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import member.android.trxshop.R;

public class PercentIndicatorBinding extends TwoPanelBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The two frames have ids but no expressions and land at slots 1 and 2; the root layout
        // takes slot 0.
        sViewsWithIds.put(R.id.percent_indicator_fragment, 1);
        sViewsWithIds.put(R.id.recycle_view_fragment, 2);
    }

    private final LinearLayout mboundView0;

    public PercentIndicatorBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PercentIndicatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0, which onFieldChange expects to hold
        // the view model.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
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
                // 2 is 0x2, the full-rebind flag, the only bit besides the view-model bit.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((WorkoutResultsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only property id 0, a change to the whole object, sets a bit. Any other id returns false.
     */
    private boolean onChangeViewModel(WorkoutResultsViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 281 is the only variable id accepted. Others return false.
        if (281 == variableId) {
            setViewModel((WorkoutResultsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(WorkoutResultsViewModel ViewModel) {
    }

    @Override
    protected void executeBindings() {
        // Clearing is the whole pass, so hasPendingBindings returns false after each rebind until
        // a setter or field change sets a bit again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
