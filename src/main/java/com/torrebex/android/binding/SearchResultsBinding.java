/*
 * Binds a layout that has no binding variables. It finds the root and a progress bar, hands the
 * bar to the base class, and keeps one dirty bit. executeBindings has nothing to update, so a pass
 * only clears the bit that invalidateAll set.
 */
package com.torrebex.android.binding;

import android.view.View;

import member.android.trxshop.R;

public class SearchResultsBinding extends ProgressBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The progress bar has no expressions, so it is found by id and placed in slot 1.
        sViewsWithIds.put(R.id.searchResultsProgressBar, 1);
    }

    private final android.widget.RelativeLayout mRoot;

    // bit flags of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public SearchResultsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Two slots: the root at 0 and the progress bar at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private SearchResultsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ProgressBar) bindings[1]
        );
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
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
            // 0x1 keeps hasPendingBindings true until the next executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
