/*
 * Binds the click handling of a level-selection screen to an OnBoardingLevelFragment through
 * Android data binding. setContent stores the fragment, sets dirty bit 0x2 and requests a rebind.
 * executeBindings takes the pending bits under the lock and clears them. When bit 0x2 or the
 * full-invalidate bit 0x4 is set, it gives the header layout a listener that calls hideKeyboard,
 * and the three level buttons one shared listener that calls onLevelSelected. Both listener
 * objects are created once, kept in fields, and pointed at the current fragment on each pass.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.onboarding.OnBoardingLevelFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

import member.android.trxshop.R;

public class LevelSelectBindingImpl extends ScrollContentBinding
{
    /**
     * Null because this layout passes no included layouts to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views found by id rather than by binding
     * tag; slots 5 to 8 are filled from it and handed to the superclass.
     */
    private static final SparseIntArray sViewsWithIds;
    // bit set of bindings that still need to be re-evaluated
    private long dirtyFlags;
    /**
     * Cached and reused on every pass; it is attached to the header layout, not to a button, and
     * forwards clicks to hideKeyboard.
     */
    private TitleClickListener beginnerClickListener;
    /**
     * A single instance serves all three level buttons and is repointed at the current fragment
     * whenever bit 0x2 or 0x4 is set.
     */
    private LevelClickListener levelClickListener;
    private final RelativeLayout rootLayout;
    private final LinearLayout headerLayout;
    private final Button beginnerButton;
    private final Button intermediateButton;
    private final Button advancedButton;
    
    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.page_indicator, 5);
        LevelSelectBindingImpl.sViewsWithIds.put(R.id.content_scroller, 6);
        LevelSelectBindingImpl.sViewsWithIds.put(R.id.app_logo, 7);
        LevelSelectBindingImpl.sViewsWithIds.put(R.id.race_pace_title, 8);
    }
    
    /**
     * Collects 9 views from the inflated root: slots 0 to 4 hold tagged views and slots 5 to 8
     * hold the views listed in sViewsWithIds.
     */
    public LevelSelectBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, LevelSelectBindingImpl.sIncludes, LevelSelectBindingImpl.sViewsWithIds));
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Variable id 135 goes to setContent and 253 to setViewModel; any other id returns false,
        // so the caller knows this binding did not take the value.
        if (135 == variableId) {
            this.setContent((OnBoardingLevelFragment)variable);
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
        TitleClickListener androidViewViewOnClickListener = null;
        LevelClickListener contentAndroidViewViewOnClickListener = null;
        TitleClickListener androidViewViewOnClickListener2 = null;
        // Snapshot and clear under the lock. A setter that runs after this block sets its bit
        // again, so its change waits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final OnBoardingLevelFragment content = this.content;
        // Bit 0x2 comes from setContent and bit 0x4 from invalidateAll. With a null fragment this
        // block is skipped, and both listeners stay null.
        if ((dirtyFlags & 0x6L) != 0x0L && content != null) {
            if (this.beginnerClickListener == null) {
                androidViewViewOnClickListener = new TitleClickListener();
                this.beginnerClickListener = androidViewViewOnClickListener;
            }
            else {
                androidViewViewOnClickListener = this.beginnerClickListener;
            }
            // withFragment returns null for a null fragment; otherwise it returns the same cached
            // object, now pointing at content.
            androidViewViewOnClickListener2 = androidViewViewOnClickListener.withFragment(content);
            if (this.levelClickListener == null) {
                contentAndroidViewViewOnClickListener = new LevelClickListener();
                this.levelClickListener = contentAndroidViewViewOnClickListener;
            }
            else {
                contentAndroidViewViewOnClickListener = this.levelClickListener;
            }
            contentAndroidViewViewOnClickListener = contentAndroidViewViewOnClickListener.withFragment(content);
        }
        // This uses the same mask but does not test for null. Replacing the fragment with null
        // therefore removes the old listeners from the views instead of leaving them in place.
        if ((dirtyFlags & 0x6L) != 0x0L) {
            this.headerLayout.setOnClickListener((View.OnClickListener)androidViewViewOnClickListener2);
            // All three buttons share one listener. The clicked view is passed to onLevelSelected,
            // and each button carries its own tag from the constructor.
            this.beginnerButton.setOnClickListener((View.OnClickListener)contentAndroidViewViewOnClickListener);
            this.intermediateButton.setOnClickListener((View.OnClickListener)contentAndroidViewViewOnClickListener);
            this.advancedButton.setOnClickListener((View.OnClickListener)contentAndroidViewViewOnClickListener);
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
    
    /**
     * Replaces any pending bits with 0x4 alone. That is enough because the only mask in
     * executeBindings, 0x6, includes it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }
    
    private LevelSelectBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 1, (ImageView)bindings[7], (ScrollView)bindings[6], (ImageView)bindings[5], (TextView)bindings[8]);
        // Start with every bit set; invalidateAll at the end of the constructor replaces this with
        // 0x4.
        this.dirtyFlags = -1L;
        (this.rootLayout = (RelativeLayout)bindings[0]).setTag((Object)null);
        (this.headerLayout = (LinearLayout)bindings[1]).setTag((Object)null);
        (this.beginnerButton = (Button)bindings[2]).setTag((Object)"beginner");
        (this.intermediateButton = (Button)bindings[3]).setTag((Object)"intermediate");
        (this.advancedButton = (Button)bindings[4]).setTag((Object)"advanced");
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    /**
     * Marks bit 0x2 and announces variable 135 before requesting a rebind, so the listeners are
     * rewired against the new fragment on the next pass.
     */
    public void setContent(final OnBoardingLevelFragment content) {
        this.content = content;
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
     * Field id 0 sets bit 0x1 and returns true to report a handled change; any other field id
     * returns false.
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
    
    public static class LevelClickListener implements View.OnClickListener
    {
        private OnBoardingLevelFragment fragment;
        
        /**
         * Returning null for a null fragment lets the caller pass the result straight to
         * setOnClickListener, which then clears the listener.
         */
        public LevelClickListener withFragment(final OnBoardingLevelFragment fragment) {
            this.fragment = fragment;
            return (fragment == null) ? null : this;
        }
        
        @Override
        public void onClick(final View arg0) {
            // This listener is attached only after withFragment got a non-null fragment, because
            // otherwise null is installed in its place.
            this.fragment.onLevelSelected(arg0);
        }
    }
    
    public static class TitleClickListener implements View.OnClickListener
    {
        private OnBoardingLevelFragment fragment;
        
        /**
         * Same contract as LevelClickListener.withFragment: null in gives null out, otherwise this
         * cached instance.
         */
        public TitleClickListener withFragment(final OnBoardingLevelFragment fragment) {
            this.fragment = fragment;
            return (fragment == null) ? null : this;
        }
        
        @Override
        public void onClick(final View arg0) {
            this.fragment.hideKeyboard(arg0);
        }
    }
}
