/*
 * Binds three plain string variables, title, subtitle and status, to a title layout on top of the
 * title base binding. It also colours two text views by whether the status equals "100". Each
 * setter stores its value, sets one dirty bit and schedules a rebind. executeBindings snapshots
 * the bits and updates only the views whose inputs changed. No observable object is registered, so
 * updates arrive only through the setters or setVariable.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import member.android.trxshop.R;

public class StatusTextBinding extends TitleBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the divider has an id and no expression. It lands at slot 5 and is passed to the
        // base class.
        sViewsWithIds.put(R.id.divider, 5);
    }

    /**
     * Slots 0, 1, 3 and 4 have no base-class field and are kept here. mboundView1 shows the
     * subtitle and mboundView3 the status, while mboundView4 only takes the status colour.
     */
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView3;
    private final TextView mboundView4;

    public StatusTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private StatusTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which matches the empty switch in
        // onFieldChange.
        super(bindingComponent, root, 0
            , (View) bindings[5]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.titleView.setTag(null);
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
                // 8 is 0x8, the full-rebind flag. Masks 0x9, 0xa and 0xc all contain it.
                mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, every field change is ignored and returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Ids 119, 120 and 371 map to title, subtitle and status. A value that is not a String
            // throws ClassCastException, and an unknown id returns false.
            if (119 == variableId) {
                setTitle((String) variable);
            }
            else if (120 == variableId) {
                setSubtitle((String) variable);
            }
            else if (371 == variableId) {
                setStatus((String) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    /**
     * Sets only 0x1, so the next pass rewrites titleView and leaves the subtitle, the status and
     * the colours alone.
     */
    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    public void setSubtitle(String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    /**
     * The status bit 0x4 refreshes the status text and both colours.
     */
    public void setStatus(String Status) {
        this.mStatus = Status;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(371);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setter called during the pass sets a fresh bit for
            // the next pass.
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxHeadingEquals1001 = 0;
        java.lang.String title = mTitle;
        java.lang.String subtitle = mSubtitle;
        java.lang.String status = mStatus;
        int androidxDatabindingViewDataBindingSafeUnboxStatusEquals100ViewInt1ViewInt0 = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxHeadingEquals100 = false;

        // 0xc is the status bit or the full-rebind bit. The comparison and both colour lookups run
        // only then.
        if ((dirtyFlags & 0xcL) != 0) {
                // A null status leaves the result false, so it gets the error colour like any
                // value other than "100".
                if (status != null) {
                    // read status.equals("100")
                    androidxDatabindingViewDataBindingSafeUnboxHeadingEquals100 = status.equals("100");
                }

                // The branch bits are set only in the local snapshot, never in mDirtyFlags, so
                // they do not schedule another rebind.
                if((dirtyFlags & 0xcL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxHeadingEquals100) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }

                // read status.equals("100") ? @color/secondaryFGColor : @color/errorColor
                androidxDatabindingViewDataBindingSafeUnboxStatusEquals100ViewInt1ViewInt0 = androidxDatabindingViewDataBindingSafeUnboxHeadingEquals100
                    ? ViewDataBinding.getColorFromResource(this.mboundView3, R.color.secondaryFGColor)
                    : ViewDataBinding.getColorFromResource(this.mboundView3, R.color.errorColor);
                // read status.equals("100") ? @color/secondaryFGColor : @color/errorColor
                androidxDatabindingViewDataBindingSafeUnboxHeadingEquals1001 = androidxDatabindingViewDataBindingSafeUnboxHeadingEquals100
                    ? ViewDataBinding.getColorFromResource(this.mboundView4, R.color.secondaryFGColor)
                    : ViewDataBinding.getColorFromResource(this.mboundView4, R.color.errorColor);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The title goes to the base-class titleView, taken from slot 2.
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, subtitle);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, status);
            this.mboundView3.setTextColor(androidxDatabindingViewDataBindingSafeUnboxStatusEquals100ViewInt1ViewInt0);
            this.mboundView4.setTextColor(androidxDatabindingViewDataBindingSafeUnboxHeadingEquals1001);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): subtitle
        flag 2 (0x4L): status
        flag 3 (0x8L): null
        flag 4 (0x10L): status.equals("100") is false
        flag 5 (0x20L): status.equals("100") is true
        flag 6 (0x40L): @color/errorColor
        flag 7 (0x80L): @color/secondaryFGColor
    flag mapping end*/
}
