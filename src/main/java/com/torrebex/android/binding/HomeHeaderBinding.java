/*
 * Binds a home header layout to Boolean variables, and of these only enabled reaches a view: it
 * decides the toggle button's visibility. Setting it ORs bit 0x2 and requests a rebind, after
 * which executeBindings shows or hides the button.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import member.android.trxshop.R;

public class HomeHeaderBinding extends ToggleButtonsBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Maps the four views that have no binding expression to slots 2 to 5 so they reach the
        // superclass constructor; slot 1, the toggle button, is the only bound child view.
        viewIdMap.put(R.id.header_buttons_container, 2);
        viewIdMap.put(R.id.settings_button, 3);
        viewIdMap.put(R.id.app_logo, 4);
        viewIdMap.put(R.id.home_card_view, 5);
    }
    // views
    private final RelativeLayout rootLayout;
    /**
     * Bits: 0x2 for enabled and 0x4 for full invalidation. Starting at -1 keeps the binding
     * pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public HomeHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }
    private HomeHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are registered, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[2]
            , (RecyclerView) bindings[5]
            , (ImageButton) bindings[1]
            , (ImageButton) bindings[3]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toggleButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is part of the single mask 0x6 that executeBindings tests, so a full
                // invalidation always updates the toggle button.
                mDirtyFlags = 0x4L;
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

    // variable ids as generated in the BR class
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // BR ids 299 and 396 must match the notifyPropertyChanged ids. A non-Boolean value throws
        // ClassCastException, and an unknown id returns false.
        if (299 == variableId) {
            setEnabled((Boolean) variable);
        }
        else if (396 == variableId) {
            setChecked((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEnabled(Boolean Enabled) {
        this.enabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(299);
        super.requestRebind();
    }
    @Override
    public void setChecked(Boolean Checked) {
        this.checked = Checked;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean enabled = this.enabled;
        int visibilityEnabledVisibleGoneProtected = 0;

        if ((dirtyFlags & 0x6L) != 0) {

            // A null enabled unboxes to false. Before the variable is set, the constructor's full
            // invalidation therefore hides the toggle button with GONE.
            boolean safeUnboxEnabled = ViewDataBinding.safeUnbox(enabled);
            if((dirtyFlags & 0x6L) != 0) {
                if(safeUnboxEnabled) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // enabled ? View.VISIBLE : View.GONE
                visibilityEnabledVisibleGoneProtected = safeUnboxEnabled ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Applied only when enabled changed or on full invalidation, the same bits that
            // computed the value above.
            this.toggleButton.setVisibility(visibilityEnabledVisibleGoneProtected);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
