/*
 * Binds a shop menu layout that has no variables and no observed objects. The constructor passes
 * the mapped buttons, texts and containers to ButtonPanelBinding2. The only binding writes a fixed
 * localized title onto the confirm button on the pass scheduled by invalidateAll. setVariable
 * accepts any id without storing anything.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.h.adapters.TextBinder;

import member.android.trxshop.R;

/**
 * Extends ButtonPanelBinding2, which holds the eleven views passed to super and the confirmButton
 * field bound below.
 */
public class ShopMenuBinding extends ButtonPanelBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 2 to 11, which the private constructor passes to the base class. Slot 1
        // is the confirm button, and slot 0 is the root.
        sViewsWithIds.put(R.id.footer_bar, 2);
        sViewsWithIds.put(R.id.content_frame, 3);
        sViewsWithIds.put(R.id.user_avatar_button, 4);
        sViewsWithIds.put(R.id.user_friendly_name, 5);
        sViewsWithIds.put(R.id.shop_gear_menu_button, 6);
        sViewsWithIds.put(R.id.home_menu_membership_subtitle, 7);
        sViewsWithIds.put(R.id.samsung_health_connect_placeholder, 8);
        sViewsWithIds.put(R.id.partner_menu_button, 9);
        sViewsWithIds.put(R.id.find_trainer_menu_button, 10);
        sViewsWithIds.put(R.id.class_schedule_menu_button, 11);
    }
    // set while the bindings need to be re-evaluated
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout mRootView;

    public ShopMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 12-slot array, slots 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ShopMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.Button) bindings[10]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mRootView = (android.widget.RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        // Only the confirm button and the root have their tags cleared, because no other view is
        // bound.
        this.confirmButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit is the only one executeBindings tests, so each full refresh
                // rewrites the button text.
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
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and value, so callers see each variable as accepted even
        // though none is stored.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x1L) != 0) {
            // The text comes from the button's own resources, so it follows the current locale
            // whenever the binding refreshes.
            TextBinder.bindText(this.confirmButton, this.confirmButton.getResources().getString(R.string.trainer_trainer_title));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
