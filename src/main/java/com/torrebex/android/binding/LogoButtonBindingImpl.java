/*
 * Wires the continue button of a screen to a LoginEmailDoneFragment through Android data binding.
 * setFragment stores the fragment, sets dirty bit 0x2 and requests a rebind. executeBindings takes
 * and clears the bits under the lock. When bit 0x2 or the full-invalidate bit 0x4 is set, it gives
 * actionButton a cached PageClickListener pointed at the fragment, or no listener when the
 * fragment is null. The logo view is passed to the superclass by id and is not touched here.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.LoginEmailDoneFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

import member.android.trxshop.R;

public class LogoButtonBindingImpl extends ActionButtonBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    // bit set of bindings that still need to be re-evaluated
    private long dirtyFlags;
    /**
     * Created on the first pass with a fragment, then reused and repointed on later passes.
     */
    private PageClickListener clickListener;
    private final RelativeLayout rootLayout;
    
    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.app_logo, 2);
    }
    
    public LogoButtonBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // Collects 3 views: slot 0 is the root layout, slot 1 the tagged button and slot 2 the
        // logo from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, LogoButtonBindingImpl.sIncludes, LogoButtonBindingImpl.sViewsWithIds));
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Variable id 135 goes to setFragment and 253 to setViewModel; any other id returns false.
        if (135 == variableId) {
            this.setFragment((LoginEmailDoneFragment)variable);
        }
        else if (253 == variableId) {
            this.setViewModel((AccountSetupViewModel)variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    protected void executeBindings() {
        long dirtyFlags;
        PageClickListener clickListenerAndroidViewViewOnClickListener = null;
        PageClickListener fragmentAndroidViewViewOnClickListener = null;
        // Snapshot and clear under the lock, so a bit set after this block is kept for the next
        // pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final LoginEmailDoneFragment fragment = this.fragment;
        // With a null fragment this block is skipped, and the listener stays null.
        if ((dirtyFlags & 0x6L) != 0x0L && fragment != null) {
            if (this.clickListener == null) {
                clickListenerAndroidViewViewOnClickListener = new PageClickListener();
                this.clickListener = clickListenerAndroidViewViewOnClickListener;
            }
            else {
                clickListenerAndroidViewViewOnClickListener = this.clickListener;
            }
            fragmentAndroidViewViewOnClickListener = clickListenerAndroidViewViewOnClickListener.withPage(fragment);
        }
        // This is not conditioned on the fragment, so setting the fragment to null removes the old
        // listener from the button.
        if ((dirtyFlags & 0x6L) != 0x0L) {
            this.actionButton.setOnClickListener((View.OnClickListener)fragmentAndroidViewViewOnClickListener);
        }
    }
    
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 0x4, which the 0x6 mask in executeBindings includes, so
            // the button is rewired.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }
    
    private LogoButtonBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 1, (ImageView)bindings[2], (Button)bindings[1]);
        // Start with every bit set; invalidateAll at the end of the constructor narrows this to
        // 0x4.
        this.dirtyFlags = -1L;
        this.actionButton.setTag((Object)null);
        (this.rootLayout = (RelativeLayout)bindings[0]).setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    /**
     * Marks bit 0x2 and announces variable 135 before requesting a rebind, so the button is
     * rewired on the next pass.
     */
    public void setFragment(final LoginEmailDoneFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(135);
        super.requestRebind();
    }
    
    public void setViewModel(final AccountSetupViewModel viewModel) {
    }
    
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onViewModelChanged((AccountSetupViewModel)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Field id 0 sets bit 0x1 and returns true; any other field id returns false.
     */
    private boolean onViewModelChanged(final AccountSetupViewModel object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    
    public static class PageClickListener implements View.OnClickListener
    {
        private LoginEmailDoneFragment fragment;
        
        /**
         * Returns null for a null fragment so the caller's setOnClickListener clears the listener;
         * otherwise it returns this instance, now pointing at the fragment.
         */
        public PageClickListener withPage(final LoginEmailDoneFragment fragment) {
            this.fragment = fragment;
            return (fragment == null) ? null : this;
        }
        
        @Override
        public void onClick(final View arg0) {
            // Runs only after withPage got a non-null fragment, since null is installed otherwise.
            this.fragment.onContinueClick(arg0);
        }
    }
}
