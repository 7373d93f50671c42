/*
 * Fills the help dialog's message once per full invalidation. There are no variables and nothing
 * is observed, so the only flag is 0x1, which invalidateAll sets. executeBindings loads the
 * help_message string from the view's resources and hands it to TextBinder.bindText.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class HelpDialogBindingImpl extends HelpDialogBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six views are found by resource id at indices 2 to 7; the help message at index 1 and
        // the root at 0 are found by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_wrapper, 2);
        sViewsWithIds.put(R.id.workout_title, 3);
        sViewsWithIds.put(R.id.dialog_close_button, 4);
        sViewsWithIds.put(R.id.email_wrapper, 5);
        sViewsWithIds.put(R.id.faq_wrapper, 6);
        sViewsWithIds.put(R.id.version_string, 7);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public HelpDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight bound views in all, at indices 0 through 7, cast in the order the base constructor
        // expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HelpDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        this.helpMessage.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, and the constructor's call also sets it for the first
                // pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.content.res.Resources resources = null;
        java.lang.String helpMessageResources = null;
        if ((dirtyFlags & 0x1L) != 0) {

                // read helpMessage.getResources()
                resources = helpMessage.getResources();
                // read helpMessage.getResources().getString(R.string.help_message)
                helpMessageResources = resources.getString(R.string.help_message);

                // Runs only when 0x1 was set; a later rebind without invalidateAll leaves the text
                // unchanged.
                com.torrebex.android.h.adapters.TextBinder.bindText(this.helpMessage, helpMessageResources);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
