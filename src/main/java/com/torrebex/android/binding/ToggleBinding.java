/*
 * Binds one observed GymMemberItem to a row holding a title text and a Switch. setItemViewModel
 * registers the item in observable slot 0 and sets bit 0x1. Property changes from the item set 0x1
 * for a whole-object change, 0x2 for id 11 or 0x4 for id 353, and 0x8 is the full refresh.
 * executeBindings snapshots and clears the flags, reads isActive under mask 0xb and getName under
 * mask 0xd, then writes the switch state and the title under those same masks.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.viewmodels.GymViewModel;

public class ToggleBinding extends SwitchBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.TextView titleText;
    // bits of the bindings that still have to be executed
    private long dirtyFlags = -1;
    // constructors

    public ToggleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root layout 0, switch 1 and title 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ToggleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, filled by setItemViewModel.
        super(bindingComponent, root, 1
                , (android.widget.Switch) bindings[1]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.toggle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean _done = true;
        // Variable id 41 is the item; other ids return false.
        if (41 == variableId) {
            setItemViewModel((com.torrebex.android.ui.viewmodels.GymViewModel.GymMemberItem) variable);
        }
        else {
            _done = false;
        }
        return _done;
    }

    // binders
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the item registration; other slots return false.
            case 0 :
                return onChangeItemViewModel((com.torrebex.android.ui.viewmodels.GymViewModel.GymMemberItem) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemViewModel(GymViewModel.GymMemberItem viewModel, int fieldId) {
        // A whole-object change (id 0) sets 0x1, which is in both masks, so the title and the
        // switch are both refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 11) {
            // Id 11 sets 0x2, found only in mask 0xb, so only the switch state is refreshed.
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 353) {
            // Id 353 sets 0x4, found only in mask 0xd, so only the title is refreshed.
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Default false means a null item turns the switch off, and itemName2 stays null for the
        // title.
        boolean itemActive = false;
        java.lang.String itemName2 = null;
        com.torrebex.android.ui.viewmodels.GymViewModel.GymMemberItem item = this.item;

        // Mask 0xf is any of the four bits. Example: 0x4 alone gives 0x4 & 0xb of 0, so isActive
        // is not read, but 0x4 & 0xd is nonzero, so getName is read and set on titleText.
        if ((dirtyFlags & 0xfL) != 0) {

                if (((dirtyFlags & 0xbL) != 0) && (item != null)) {
                    // read item.active
                    itemActive = item.isActive();
                }
                if (((dirtyFlags & 0xdL) != 0) && (item != null)) {
                    // read item.name2
                    itemName2 = item.getName();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.titleText, itemName2);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.toggle, itemActive);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both masks, so the next pass rebinds both views.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    // item viewModel
    public void setItemViewModel(@Nullable com.torrebex.android.ui.viewmodels.GymViewModel.GymMemberItem ItemViewModel) {
        // Moves observation from the previous item to this one, so its property changes arrive in
        // onFieldChange for slot 0.
        updateRegistration(0, ItemViewModel);
        this.item = ItemViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
            }
