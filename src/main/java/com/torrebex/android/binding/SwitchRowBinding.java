/*
 * Binds a row holding an image and a switch to three values: an integer handed with the image view
 * to ImageLoader.loadImageResource, a Boolean for the switch's checked state, and a string shown
 * as the switch's text. Each setter stores its value, ORs in one dirty bit and requests a rebind.
 * executeBindings takes and clears the bits under the lock, then updates only the views whose bits
 * are set. The constructor ends with invalidateAll, so the first pass writes all three views.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.h.adapters.ImageLoader;

/**
 * Binds a row to a count, a checked state and a title. Bit 0x2 is the count, 0x4 is the checked
 * state, 0x8 is a full invalidate and 0x10 is the title.
 */
public class SwitchRowBinding extends SwitchBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Written only inside synchronized(this): setters OR in their bit and executeBindings swaps
     * the value back to 0.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout mRoot;

    public SwitchRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of 3 views, which the private constructor reads as index 0
        // the root layout, 1 the image and 2 the switch.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Each id routes to its setter, and the cast throws ClassCastException if the value has
        // another type; an unknown id changes nothing and returns false.
        if (392 == variableId) {
            setTitle((String) variable);
        } else if (234 == variableId) {
            setCount((Integer) variable);
        } else if (389 == variableId) {
            setChecked((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCount(Integer Count) {
        this.mValue = Count;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(234);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags in one locked step means a setter that runs during this
        // pass sets a fresh bit and schedules another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer Count = this.mValue;
        int CountValue = 0;
        Boolean Checked = this.mEnabled;
        boolean CheckedValue = false;

        // Each mask also carries 0x8, so after invalidateAll all three branches run; safeUnbox
        // turns a null count into 0 and a null checked state into false.
        if ((dirtyFlags & 0xaL) != 0) {
            CountValue = ViewDataBinding.safeUnbox(Count);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            CheckedValue = ViewDataBinding.safeUnbox(Checked);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            ImageLoader.loadImageResource(this.mIcon, CountValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.mSwitch.setChecked(CheckedValue);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.mSwitch, this.mText);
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
            // Assigns rather than ORs: 0x8 alone already selects every branch in executeBindings,
            // so other pending bits would add nothing.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    private SwitchRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Switch) bindings[2]
            );
        // Clears each view's tag once mapBindings has located it; setRootTag then ties the root
        // view to this binding.
        this.mIcon.setTag(null);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mSwitch.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings write the icon, checked state and text even if no setter
        // has been called.
        invalidateAll();
    }

    public void setTitle(String Title) {
        // The title is shown as the switch's text (bit 0x10).
        this.mText = Title;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }

    public void setChecked(Boolean Checked) {
        this.mEnabled = Checked;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(389);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers 0 observed fields, so no field change can mark anything dirty.
        return false;
    }

}
