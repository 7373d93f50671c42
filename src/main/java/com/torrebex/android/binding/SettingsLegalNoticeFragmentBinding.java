/*
 * Binds the legal notice settings screen's views and connects its back button to the fragment. The
 * fragment arrives through setFragment or setVariable, which set a dirty bit and request a rebind.
 * executeBindings later takes and clears the flags under the lock. It then attaches a reused click
 * listener that forwards back clicks to the fragment's onBackClick.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.SettingsLegalNoticeFragment;

import member.android.trxshop.R;

public class SettingsLegalNoticeFragmentBinding extends SettingsHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Created on the first rebind that has a non-null fragment and reused after that; its
     * setFragment only swaps the target.
     */
    private LegalNoticeClickListener callbackListener;

    private final RelativeLayout mRoot;


    /**
     * Maps layout view ids to slots 2 to 5 of the array that mapBindings fills. Slot 0 is the root
     * and slot 1 the image button, so the array size of 6 passed below must cover slot 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.settings_legal_notice_fragment_title_container, 0x02);
        sViewsWithIds.put(R.id.settings_legal_notice_fragment_title, 0x03);
        sViewsWithIds.put(R.id.settings_legal_notice_fragment_close_button_container, 0x04);
        sViewsWithIds.put(R.id.settings_legal_notice_fragment_legal_text_view, 0x05);
    }

    /**
     * Starts with every bit set, so the binding reports pending work before its first pass; bit
     * 0x01 marks a fragment change and 0x02 is what invalidateAll writes.
     */
    private long mDirtyFlags = -1L;
    public SettingsLegalNoticeFragmentBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 0x06, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        // Only id 135 is accepted, and its value is cast to the fragment type, so a value of
        // another type throws ClassCastException; any other id changes nothing and returns false.
        if (135 == variableId) {
            setFragment((SettingsLegalNoticeFragment) variable);
            variableSet = true;
        }
        return variableSet;
    }
    @Override
    protected void executeBindings() {
        long dirty_flags = 0;
        // Reading and resetting the flags in one locked step keeps bits set by another thread
        // during this pass for the next one.
        synchronized (this) {
            dirty_flags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingsLegalNoticeFragment fragment = null;
        LegalNoticeClickListener settingsLegalNoticeFragmentBackAndroidViewViewOnClickListener = null;

        fragment = mFragment;

        // Mask 0x03 covers both the fragment bit 0x01 and the invalidateAll value 0x02. With a
        // null fragment the local listener stays null, so the back button's listener is cleared.
        if ((dirty_flags & 0x03L) != 0) {
            if (fragment != null) {
                if (callbackListener == null) {
                    callbackListener = new LegalNoticeClickListener();
                }
                settingsLegalNoticeFragmentBackAndroidViewViewOnClickListener = callbackListener.setFragment(fragment);
            }
        }
        // Event Listeners
        if ((dirty_flags & 0x03L) != 0) {
            this.backButton.setOnClickListener(settingsLegalNoticeFragmentBackAndroidViewViewOnClickListener);
        }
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
            mDirtyFlags = 0x02L;
        }
        requestRebind();
    }

    private SettingsLegalNoticeFragmentBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ImageButton) bindings[1], (LinearLayout) bindings[4], (TextView) bindings[5],
                (TextView) bindings[3], (LinearLayout) bindings[2]);
        mRoot = (RelativeLayout) bindings[0];
        // Tags on the bound views are cleared once mapBindings has mapped them.
        mRoot.setTag(null);
        backButton.setTag(null);
        setRootTag(view);
        // Marks the binding dirty, so the first pass sets the back button listener even if no
        // fragment is ever set.
        invalidateAll();
    }

    @Override
    public void setFragment(SettingsLegalNoticeFragment fragment) {
        // The field is written before the dirty bit, so a pass that sees bit 0x01 reads the new
        // fragment.
        this.mFragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 0x01L;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static class LegalNoticeClickListener implements View.OnClickListener {
        private SettingsLegalNoticeFragment value;

        public LegalNoticeClickListener setFragment(SettingsLegalNoticeFragment fragment) {
            value = fragment;
            // Returning null for a null fragment makes the caller clear the view's listener
            // instead of installing one with no target.
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onBackClick(view);
        }
    }
}
