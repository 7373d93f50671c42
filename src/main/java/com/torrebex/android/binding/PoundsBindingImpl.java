/*
 * Concrete binding for a weights layout that pushes strings into three text views. The label,
 * percent and vertical setters each store a string into an inherited field, set a dirty bit and
 * ask for a rebind. executeBindings then reads and clears the flags under the lock and copies only
 * the dirty strings into their views. setVariable routes incoming values by numeric variable id,
 * and invalidateAll forces all three text views to refresh.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class PoundsBindingImpl extends HeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views at slots 4 to 7 are located by their ids; slots 0 to 3, the root and the three
        // text views, are cast directly in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vertical_top, 4);
        sViewsWithIds.put(R.id.vertical_horizontal, 5);
        sViewsWithIds.put(R.id.vertical_button, 6);
        sViewsWithIds.put(R.id.pounds_percent, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout root;
    @NonNull
    private final android.widget.TextView valueText2;
    @NonNull
    private final android.widget.TextView labelText;
    @NonNull
    private final android.widget.TextView unitText;

    public PoundsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 8 slots, one for each view index used by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PoundsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views from slots 7, 6, 5 and 4 go to HeaderBinding, and the strings are kept in its
        // inherited fields detailText, subtitleText, valueText and titleText.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[4]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.valueText2 = (android.widget.TextView) bindings[1];
        this.valueText2.setTag(null);
        this.labelText = (android.widget.TextView) bindings[2];
        this.labelText.setTag(null);
        this.unitText = (android.widget.TextView) bindings[3];
        this.unitText.setTag(null);
        // setRootTag ties the root view to this binding, and invalidateAll then marks everything
        // dirty so the first executeBindings fills all three text views.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is part of every mask in executeBindings (0x12, 0x14 and 0x18), so
                // setting it alone makes all three text views refresh.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any non-zero flag, including the 0x10 set at construction, means a rebind is still owed.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids that match none of the four branches return false, telling the caller that this binding
     * does not take that variable. A value of the wrong type fails with ClassCastException at the
     * cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (283 == variableId) {
            setTopText((java.lang.String) variable);
        }
        else if (273 == variableId) {
            setPercentText((java.lang.String) variable);
        }
        else if (120 == variableId) {
            setVerticalText((java.lang.String) variable);
        }
        else if (265 == variableId) {
            setPoundsLabel((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPoundsLabel(@Nullable java.lang.String PoundsLabel) {
        // The label is kept in detailText under bit 0x8, and executeBindings copies it into
        // unitText.
        this.detailText = PoundsLabel;
        synchronized(this) {
            // The bit is set under the lock before notifyPropertyChanged and requestRebind, so a
            // rebind started by either call already sees it.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(265);
        super.requestRebind();
    }
    public void setPercentText(@Nullable java.lang.String PercentText) {
        // Bit 0x2 marks the percent text, which executeBindings writes into labelText.
        this.subtitleText = PercentText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(273);
        super.requestRebind();
    }
    public void setTopText(@Nullable java.lang.String TopText) {
        this.valueText = TopText;
    }
    public void setVerticalText(@Nullable java.lang.String VerticalText) {
        // Bit 0x4 marks the vertical text, which lands in valueText2.
        this.titleText = VerticalText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed in one synchronized step, so a setter that runs meanwhile
        // sets its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String percentText = null;
        java.lang.String poundsLabel = null;
        java.lang.String verticalText = null;

        // For example, after setPercentText alone dirtyFlags is 0x2: mask 0x12 matches while 0x14
        // and 0x18 do not, so only labelText is rewritten.
        if ((dirtyFlags & 0x12L) != 0) {
                percentText = subtitleText;
        }
        if ((dirtyFlags & 0x18L) != 0) {
                poundsLabel = detailText;
        }
        if ((dirtyFlags & 0x14L) != 0) {
                verticalText = titleText;
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText2, verticalText);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, percentText);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unitText, poundsLabel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): percentText
        flag 2 (0x4L): verticalText
        flag 3 (0x8L): poundsLabel
        flag 4 (0x10L): null
    flag mapping end*/
}
