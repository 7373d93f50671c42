/*
 * Concrete binding for a round result row that shows one string in the inherited text view. Of its
 * four string setters, only setSubsetText sets a dirty bit and requests a rebind. The other three
 * store their strings in inherited fields without touching the flags. executeBindings copies
 * valueText into text when bit 0x1 or the full-invalidate bit 0x10 is set.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class RoundResultBindingImpl extends ItemTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views at slots 2, 3 and 4 are located by their ids, while slots 0 and 1 hold the root
        // and the bound text view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.round_text, 2);
        sViewsWithIds.put(R.id.result_subset_list, 3);
        sViewsWithIds.put(R.id.divider, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout root;

    public RoundResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, 0 to 4, are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RoundResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives the divider, the list and two text views; this class later uses
        // its inherited text field.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 overlaps the 0x11 mask in executeBindings, so the first pass always
                // writes the text view.
                mDirtyFlags = 0x10L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false, and a value of the wrong type throws ClassCastException.
        boolean variableSet = true;
        if (283 == variableId) {
            setSubsetText((java.lang.String) variable);
        }
        else if (273 == variableId) {
            setResultText((java.lang.String) variable);
        }
        else if (120 == variableId) {
            setDividerText((java.lang.String) variable);
        }
        else if (265 == variableId) {
            setRoundText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRoundText(@Nullable java.lang.String RoundText) {
        this.detailText = RoundText;
    }
    public void setResultText(@Nullable java.lang.String ResultText) {
        this.subtitleText = ResultText;
    }
    public void setSubsetText(@Nullable java.lang.String SubsetText) {
        // Bit 0x1 is set before notifyPropertyChanged and requestRebind, so the pass they schedule
        // sees it.
        this.valueText = SubsetText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(283);
        super.requestRebind();
    }
    public void setDividerText(@Nullable java.lang.String DividerText) {
        this.titleText = DividerText;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under one lock keeps a concurrent setter's bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subsetText = null;

        // For example, a fresh binding has 0x10 and a later setSubsetText adds 0x1; either way
        // 0x11 matches and text receives valueText. With the flags at 0, the text view is left
        // unchanged.
        if ((dirtyFlags & 0x11L) != 0) {
                subsetText = valueText;
        }
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, subsetText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): subsetText
        flag 4 (0x10L): null
    flag mapping end*/
}
