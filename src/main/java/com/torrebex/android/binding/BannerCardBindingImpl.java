/*
 * Wraps a layout holding a view pager and a page indicator without binding any data to them.
 * setVariable accepts the card information object under id 48 only, but setViewModel keeps
 * nothing, and executeBindings just clears the dirty flags. As a result, a rebind never changes a
 * view.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import member.android.trxshop.R;

public class BannerCardBindingImpl extends PagerBinding2  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.banner_card_view_pager, 1);
        sViewsWithIds.put(R.id.banner_card_page_indicator, 2);
    }
    @NonNull
    private final android.widget.RelativeLayout bannerLayout;

    public BannerCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 3 slots. Slot 0 is the tagged root layout, and slots 1 and 2 come from
        // the ids in sViewsWithIds; the private constructor passes them to the superclass as the
        // indicator and the pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BannerCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            );
        this.bannerLayout = (android.widget.RelativeLayout) bindings[0];
        this.bannerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; hasPendingBindings stays true until
                // executeBindings runs and zeroes the flags.
                mDirtyFlags = 0x2L;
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
        // Returns true for id 48 even though the value is discarded, so callers see the variable
        // as accepted; other ids return false.
        if (48 == variableId) {
            setViewModel((com.torrebex.android.ui.viewmodels.cards.CardInformation) variable);
            variableSet = true;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.torrebex.android.ui.viewmodels.cards.CardInformation ViewModel) {
        // Nothing in this layout binds the view model.
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((com.torrebex.android.ui.viewmodels.cards.CardInformation) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(com.torrebex.android.ui.viewmodels.cards.CardInformation ViewModel, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks the whole object as changed and sets bit 0x1, which executeBindings
            // clears without reading.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view depends on any bit, so the flags are reset under the lock and nothing else
        // happens.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
