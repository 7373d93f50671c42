/*
 * Binds four text views of a session title layout to four variables: label, title, subtitle and a
 * highlighted flag. Each setter stores its value, sets one dirty bit and requests a rebind;
 * executeBindings then copies and clears the bits and updates only the views whose masks match.
 * Bit 0x10 stands for a full refresh and is part of every mask, so invalidateAll redraws
 * everything. The label drives titleView, the title drives valueView, the subtitle drives
 * statusView, and the highlighted flag shows or hides subtitleView.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class SessionTitleBindingImpl extends TextStatsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, mapBindings places the root at slot 0 and the four text views at slots 1 to
     * 4 through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SessionTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SessionTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tags now that the views are held in fields.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.valueView.setTag(null);
        this.statusView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is tested together with every variable bit (for example 0x18 & 0x10 is
                // non-zero), so the first pass sets every text and visibility.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // variable ids: 238 = title, 351 = subtitle, 111 = highlighted, 88 = label
            if (238 == variableId) {
                setTitle((java.lang.String) variable);
            }
            else if (351 == variableId) {
                setSubtitle((java.lang.String) variable);
            }
            else if (111 == variableId) {
                // Id 111 goes to setEnabled, which stores the value in mHighlighted.
                setEnabled((java.lang.Boolean) variable);
            }
            else if (88 == variableId) {
                setLabel((java.lang.String) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    /**
     * Marks bit 0x4, which executeBindings tests through mask 0x14 to show or hide subtitleView.
     */
    public void setEnabled(@Nullable java.lang.Boolean Enabled) {
        this.mHighlighted = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(111);
        super.requestRebind();
    }
    /**
     * Marks bit 0x1, which only mask 0x11 contains, so a new title updates only valueView's text.
     */
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(238);
        super.requestRebind();
    }
    /**
     * Marks bit 0x2; through mask 0x12 it updates statusView's text.
     */
    public void setSubtitle(@Nullable java.lang.String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(351);
        super.requestRebind();
    }
    /**
     * Marks bit 0x8; through mask 0x18 it updates both the text and the visibility of titleView.
     */
    public void setLabel(@Nullable java.lang.String Label) {
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a setter that runs during this pass is
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        java.lang.String subtitle = mSubtitle;
        java.lang.Boolean enabled = mHighlighted;
        int androidViewViewVISIBLEViewGONE = 0;
        int androidViewViewGONEAndroidViewViewVISIBLE1 = 0;
        java.lang.String label = mLabel;

        if ((dirtyFlags & 0x14L) != 0) {


            int androidViewViewVISIBLEViewGONE1 = 0;
                // read androidx.databinding.ViewDataBinding.safeUnbox(highlighted)
                boolean androidxDatabindingViewDataBindingSafeUnboxHighlighted = false;
                // safeUnbox turns a null Boolean into false, so a highlighted value of null hides
                // subtitleView just as false does.
                androidxDatabindingViewDataBindingSafeUnboxHighlighted = androidx.databinding.ViewDataBinding.safeUnbox(enabled);
            if((dirtyFlags & 0x14L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxHighlighted) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read (androidx.databinding.ViewDataBinding.safeUnbox(highlighted)) ? (View.VISIBLE) : (View.GONE)
                androidViewViewVISIBLEViewGONE1 = ((androidxDatabindingViewDataBindingSafeUnboxHighlighted) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                androidViewViewVISIBLEViewGONE = androidViewViewVISIBLEViewGONE1;
        }
        if ((dirtyFlags & 0x18L) != 0) {


            int androidViewViewGONEAndroidViewViewVISIBLE = 0;
                // read (label) != (null)
                boolean labelJavaLangObjectNull = false;
                // Example: setLabel(null) sets bit 0x8, and the next pass matches 0x18, computes
                // GONE, hides titleView and sets its text to null. A non-null label, even an empty
                // one, makes titleView VISIBLE.
                labelJavaLangObjectNull = (label) != (null);
            if((dirtyFlags & 0x18L) != 0) {
                if(labelJavaLangObjectNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read (label) != (null) ? (View.VISIBLE) : (View.GONE)
                androidViewViewGONEAndroidViewViewVISIBLE = ((labelJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                androidViewViewGONEAndroidViewViewVISIBLE1 = androidViewViewGONEAndroidViewViewVISIBLE;
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.titleView.setVisibility(androidViewViewGONEAndroidViewViewVISIBLE1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, label);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.subtitleView.setVisibility(androidViewViewVISIBLEViewGONE);
        }
        // Example: setTitle("Core") alone leaves 0x1 set, so only mask 0x11 matches; valueView
        // shows Core and the other three views are left as they were.
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, title);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusView, subtitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): subtitle
        flag 2 (0x4L): highlighted
        flag 3 (0x8L): label
        flag 4 (0x10L): null
        flag 5 (0x20L): (label) != (null) ? (View.VISIBLE) : (View.GONE)
        flag 6 (0x40L): (label) != (null) ? (View.VISIBLE) : (View.GONE)
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(highlighted) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(highlighted) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
