/*
 * Binds one String variable to a text view in a round-text layout. Setting the string ORs a dirty
 * bit and requests a rebind, and executeBindings then writes the text. No observable object is
 * registered, so the only triggers are the setter and full invalidation.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import member.android.trxshop.R;

public class RoundTextBinding extends TitleBinding  {

    public RoundTextBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root RelativeLayout, 1 the text view that gets the bound string, 2
        // the wrapper and 3 the round text. Slots 2 and 3 are located through the id table in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    
    private RoundTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed up means no observed local fields, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
        );
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Bits: 0x1 text set, 0x2 full invalidation. The constructor's invalidateAll replaces the
     * initial -1L with 0x2.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.RelativeLayout mRoot;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wraper_round, 2);
        sViewsWithIds.put(R.id.round_text, 3);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

            synchronized(this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0L;
            }
        java.lang.String text = super.text;

        // Either bit rewrites the text. Example: setRoundText("3") sets 0x1, and 0x1 & 0x3 is
        // nonzero, so textView receives "3".
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView, text);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // 252 is the round-text variable id. Other ids return false.
            case 252 :
                setRoundText((java.lang.String) variable);
                return true;
        }
        return false;
    }

    public void setRoundText(java.lang.String RoundText) {
        // The value is stored in the superclass's text field, which executeBindings reads back.
        this.text = RoundText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(252);
        super.requestRebind();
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
