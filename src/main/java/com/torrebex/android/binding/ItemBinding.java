/*
 * Binds a CardItem's title into a text view inside a linear layout. setViewModel registers the
 * item as observable local field 0, so both a new item and later change notices from it reach
 * onFieldChange and set dirty bits; executeBindings then reads getTitle once and writes it to the
 * text view.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.viewmodels.cards.CardInformation.CardItem;

public class ItemBinding extends ItemBaseBinding {

    private static final SparseIntArray sViewsWithIds = null;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private final LinearLayout rootLayout;
    private final TextView titleView;
    /**
     * Dirty bits: 1 view model set or fully changed, 2 change notice for field id 353, 4 full
     * refresh from invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view,
                ViewDataBinding.mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    /**
     * Only variable id 47 is accepted, cast to CardItem; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        if (47 == variableId) {
            this.setViewModel((CardItem) value);
            variableSet = true;
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        CardItem viewModel = this.viewModel;
        String titleText = null;
        // Mask 7 covers all three bits, so any of them, including a notice for field 353 alone,
        // re-reads the title; with no view model the title becomes null.
        if ((dirtyFlags & 7L) != 0L) {
            titleText = (viewModel != null) ? viewModel.getTitle() : null;
        }

        if ((dirtyFlags & 7L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
            synchronized (this) {
                if (this.mDirtyFlags != 0L) {
                    return true;
                } else {
                    return false;
                }
            }

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    private ItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One local field slot, used as index 0 by updateRegistration and onFieldChange.
        super(bindingComponent, view, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public void setViewModel(CardItem viewModel) {
        // Registering first moves observation from any previous item to the new one, so its
        // notices arrive as local field 0.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean evaluated = true;
        switch (localFieldId) {
            default:
                evaluated = false;
                break;
            case 0:
                evaluated = this.onChangeViewModel((CardItem) object, fieldId);
        }

        return evaluated;
    }

    private boolean onChangeViewModel(CardItem viewModel, int fieldId) {
        // Field id 0 means all properties changed; any id other than 0 or 353 returns false and
        // sets no bit.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else if (fieldId == 353) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }
}
