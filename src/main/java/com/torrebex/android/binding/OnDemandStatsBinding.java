/*
 * Routes clicks on the action button to the fragment's onClickButtonBack. setFragment stores the
 * fragment and marks it dirty. executeBindings then attaches a BackClickListener that is created
 * once, cached and repointed to the current fragment. No slot is observed, so only setFragment or
 * invalidateAll lead to a rebind.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.OnDemandStatsFragment;

import member.android.trxshop.R;

public class OnDemandStatsBinding extends ChatListFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Five views are looked up by id into slots 2 to 6; only the root and the button in slot 1
     * carry binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_wrapper, 2);
        sViewsWithIds.put(R.id.workout_title, 3);
        sViewsWithIds.put(R.id.footer_bar, 4);
        sViewsWithIds.put(R.id.message, 5);
        sViewsWithIds.put(R.id.settings_workout_on_demand_stats_fragment_listview, 6);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;

    // listeners
    @Nullable
    private BackClickListener mBackClick;

    /**
     * Bit 0x1 means the fragment changed and 0x2 a full rebind; both are in the only mask
     * executeBindings tests.
     */
    private long mDirtyFlags = -1L;

    public OnDemandStatsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull
            View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private OnDemandStatsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: the fragment is never registered for property changes, so nothing
        // inside it marks this binding dirty.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[1]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.actionButton.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed slots this never matches and always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setFragment(@Nullable OnDemandStatsFragment Fragment) {
        // Held as a plain reference with no updateRegistration, so only another setFragment call
        // changes what the button forwards to.
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 135 is the variable id setVariable accepts for the fragment.
        notifyPropertyChanged(135);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (135 == variableId) {
            setFragment((OnDemandStatsFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.torrebex.android.ui.fragments.OnDemandStatsFragment fragment = this.fragment;
        com.torrebex.android.binding.OnDemandStatsBinding.BackClickListener fragmentClickBackAndroidViewViewOnClickListener = null;

        // With a null fragment the listener stays null, and setOnClickListener below clears click
        // handling on the button.
        if ((dirtyFlags & 0x3L) != 0) {
                if (fragment != null) {
                    // the listener instance is cached and rebound to the current fragment
                    fragmentClickBackAndroidViewViewOnClickListener = (mBackClick == null) ? (mBackClick = new BackClickListener()) : mBackClick;
                    fragmentClickBackAndroidViewViewOnClickListener = fragmentClickBackAndroidViewViewOnClickListener.bindFragment(fragment);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionButton.setOnClickListener(fragmentClickBackAndroidViewViewOnClickListener);
        }
    }
    /**
     * A single instance lives in mBackClick and is reused across passes instead of being allocated
     * on each rebind.
     */
    public static class BackClickListener implements android.view.View.OnClickListener{
        private OnDemandStatsFragment fragment;

        /**
         * Returns null for a null fragment, so the result can go straight to setOnClickListener
         * and clear the listener.
         */
        public BackClickListener bindFragment(OnDemandStatsFragment value) {
            this.fragment = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Reads the field at click time, so a click goes to whichever fragment was bound last.
            this.fragment.onClickButtonBack(arg0);
        }
    }
}
