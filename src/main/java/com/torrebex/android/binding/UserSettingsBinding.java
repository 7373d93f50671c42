/*
 * Binds a layout whose root is a LinearLayout: setVariable accepts ID 116 for an Exercise, and a
 * binding pass only clears the dirty flags without touching any view. The dirty state still
 * follows the usual cycle, with the constructor's invalidateAll marking the binding pending until
 * executeBindings runs.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.model.Exercise;

public class UserSettingsBinding extends ContentBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Starts at -1 (every bit) until invalidateAll in the constructor replaces it with 2, the only
     * bit this class sets.
     */
    private long dirtyFlags = -1L;
    public UserSettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // A one-slot array holds just the root layout, since there is no id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private UserSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange returns
        // false.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object)null);
        setRootTag(root);

        this.invalidateAll();
    }

    public void setDataItem(@Nullable Exercise dataItem) {
    }


    /**
     * Unknown IDs return false, and a value for ID 116 that is not an Exercise fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId,  Object variable) {
        boolean variableSet = true;
        if (116 == variableId) {
            this.setDataItem((Exercise) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing the flags under the lock is what makes hasPendingBindings return false after a
     * pass.
     */
    @Override
    protected void executeBindings() {

        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    static {
        sViewsWithIds = null;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

}
