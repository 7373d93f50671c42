/*
 * Binds five plain values to a small card. Three strings become text, one string goes to
 * ImageLoader for the icon, and a Boolean sets one view's visibility. Each setter stores its
 * value, sets its own bit and asks for a rebind. executeBindings takes and clears the bits under
 * the lock and touches only the views whose bit, or the invalidate bit 0x20, is set. No value is
 * observed, so only the setters can trigger work.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrebex.android.h.adapters.ImageLoader;

public class CardTextBindingImpl extends StatsHeaderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public CardTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // sViewsWithIds is null, so all 6 slots are found through the layout's binding tags; slot
        // 0 is the root layout, and slots 1 to 5 go to the superclass views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CardTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because none of the values is an observable, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.iconView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.valueView.setTag(null);
        this.labelView.setTag(null);
        this.unitView.setTag(null);
        this.footerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask below (for example, 0x20 & 0x28 is nonzero), so the first
                // pass sets every text, both visibilities and the icon.
                mDirtyFlags = 0x20L;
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
        // Each id is the one its setter reports through notifyPropertyChanged. A value of the
        // wrong type fails the cast with ClassCastException, and unknown ids return false.
        if (238 == variableId) {
            setHeadline((String) variable);
        }
        else if (351 == variableId) {
            setDetail((String) variable);
        }
        else if (111 == variableId) {
            setVisible((Boolean) variable);
        }
        else if (24 == variableId) {
            setDescription((String) variable);
        }
        else if (88 == variableId) {
            setSubtitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeadline(@Nullable String Headline) {
        this.mHeadline = Headline;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(238);
        super.requestRebind();
    }
    public void setDetail(@Nullable String Detail) {
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(351);
        super.requestRebind();
    }
    /**
     * Null is accepted; executeBindings turns it into GONE through safeUnbox.
     */
    public void setVisible(@Nullable Boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(111);
        super.requestRebind();
    }
    public void setDescription(@Nullable String Description) {
        this.mDescription = Description;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    public void setSubtitle(@Nullable String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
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
        java.lang.String Headline = mHeadline;
        java.lang.String Detail = mDetail;
        // Values are copied into locals once, so setter calls made during this pass only affect
        // the next one.
        java.lang.Boolean Visible = mVisible;
        java.lang.String Description = mDescription;
        java.lang.String Subtitle = mSubtitle;
        int valueViewVISIBLEViewGONE = 0;
        int VisibleViewVISIBLEViewGONE = 0;
        boolean VisibleViewVISIBLEViewGONEBoolean = false;

        if ((dirtyFlags & 0x24L) != 0) {

                // read safeUnbox(Visible)
                VisibleViewVISIBLEViewGONEBoolean = safeUnbox(Visible);
            if((dirtyFlags & 0x24L) != 0) {
                if(VisibleViewVISIBLEViewGONEBoolean) {
                        // These branch bits go only into the local copy, never back into
                        // mDirtyFlags, so they do not keep hasPendingBindings true.
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // read Visible ? View.VISIBLE : View.GONE
                VisibleViewVISIBLEViewGONE = ((VisibleViewVISIBLEViewGONEBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x30L) != 0) {

                // read Subtitle != null
                boolean SubtitleJavaLangStringNull = (Subtitle) != (null);
            if((dirtyFlags & 0x30L) != 0) {
                if(SubtitleJavaLangStringNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read Subtitle != null ? View.VISIBLE : View.GONE
                valueViewVISIBLEViewGONE = ((SubtitleJavaLangStringNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // Runs on bit 0x8 or 0x20; the description string is passed as it is, null included,
            // to ImageLoader.loadImage.
            ImageLoader.loadImage(this.iconView, Description);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, Subtitle);
            this.valueView.setVisibility(valueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.labelView.setVisibility(VisibleViewVISIBLEViewGONE);
        }
        // Bits 0x1 and 0x2 each guard a single text write, so changing the headline leaves the
        // footer untouched.
        if ((dirtyFlags & 0x21L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unitView, Headline);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerView, Detail);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headline
        flag 1 (0x2L): detail
        flag 2 (0x4L): visible
        flag 3 (0x8L): description
        flag 4 (0x10L): subtitle
        flag 5 (0x20L): null
        flag 6 (0x40L): subtitle != null ? View.VISIBLE : View.GONE
        flag 7 (0x80L): subtitle != null ? View.VISIBLE : View.GONE
        flag 8 (0x100L): safeUnbox(visible) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): safeUnbox(visible) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
