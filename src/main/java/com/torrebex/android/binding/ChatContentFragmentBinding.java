/*
 * Binds a layout whose root is a RelativeLayout holding one FrameLayout. Construction maps the
 * inflated tree into a two-slot array, hands slot 1 to SingleFrameBinding and keeps slot 0 as the
 * root. No fields are observed and executeBindings writes to no view. The dirty flag therefore
 * only tracks whether a bind is pending: invalidateAll sets it and requests a rebind, and
 * executeBindings clears it.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class ChatContentFragmentBinding extends SingleFrameBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        // This entry puts the view with this id at index 1 of the bindings array, which is the
        // slot the constructor casts to FrameLayout.
        VIEW_IDS.put(R.id.chat_content_fragment, 1);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Every bit starts set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the flags to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ChatContentFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the array length: index 0 holds the root and index 1 holds the mapped frame.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, VIEW_IDS));
    }

    private ChatContentFragmentBinding(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // The local field count is 0 because this binding registers no observable.
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[1]);

        this.rootLayout = (RelativeLayout) bindings[0];
        // mapBindings has already read the root's tag to place it in the array, so the tag is
        // cleared here.
        this.rootLayout.setTag(null);
        // This stores the binding on the root view so that the binding can later be looked up from
        // that view.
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
            // The flags are assigned rather than OR-ed, so any earlier state is replaced by the
            // single pending bit.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing bound, executing just marks the binding as up to date.
            mDirtyFlags = 0;
        }
    }
}
