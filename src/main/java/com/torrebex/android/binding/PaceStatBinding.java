/*
 * Binds a SignUpViewModel to a stat row, putting its pace value label into primaryLabel and its
 * pace unit label into secondaryLabel. Setters and observed field changes OR bits into mDirtyFlags
 * under the object lock and then request a rebind. executeBindings later takes and clears those
 * bits and refreshes only the labels whose masks they hit. Bit 0x1 marks a new view model, 0x2 and
 * 0x4 mark the two label changes, and 0x8 is the full-refresh bit set by invalidateAll.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.viewmodels.SignUpViewModel;

import member.android.trxshop.R;

public class PaceStatBinding extends StatusLabelsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views with no binding expression to their slots in the bindings array. Slots
     * 0 to 2 are the root and the two tagged labels, so slots 3 to 6 here complete the seven slots
     * mapped in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.stat_title, 3);
        sViewsWithIds.put(R.id.pace_value_wrapper, 4);
        sViewsWithIds.put(R.id.edit_pace_button, 5);
        sViewsWithIds.put(R.id.info_button, 6);
    }

    @Nullable
    private final RelativeLayout mRoot;
    private long mDirtyFlags = -1L;

    public PaceStatBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PaceStatBinding(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 is the one setViewModel registers.
        super(bindingComponent, root, 1
                , (Button) bindings[5]
                , (TextView) bindings[1]
                , (ImageButton) bindings[6]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[3]
        );
        // The tags were only needed to place each view in the bindings array. The root instead
        // gets this binding attached by setRootTag, so the binding can be looked up from that
        // view.
        this.primaryLabel.setTag(null);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.secondaryLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags rather than ORing into them. 0x8 lies in both update masks
            // (0xb and 0xd), so the next pass rewrites both labels.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted. Any other id returns false, telling the caller this
        // layout has no such variable.
        if (1 == variableId) {
            setViewModel((SignUpViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable SignUpViewModel viewModel) {
        // Moves the slot-0 observation to the new model, or drops it for null, so later property
        // changes on the model arrive through onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((SignUpViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Returning true marks the change as handled and leads to a rebind, while an unknown field id
     * returns false and leaves the views untouched. Field 310 sets 0x2, which only mask 0xb
     * (primaryLabel) reads. Field 341 sets 0x4, which only mask 0xd (secondaryLabel) reads.
     */
    private boolean onChangeViewModel(SignUpViewModel viewModel, int fieldId) {
        // field id 0 means the whole view model changed
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 310) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 341) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are taken and cleared under the lock. A change that lands while views are
            // being set then adds fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPaceValueLabel = null;
        SignUpViewModel viewModel = this.viewModel;
        java.lang.String viewModelPaceUnitLabel = null;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xbL) != 0) {

                // With a null view model the label stays null, so the TextView text is cleared.
                if (viewModel != null) {
                    // read viewModel.paceValueLabel
                    viewModelPaceValueLabel = viewModel.getPaceValueLabel();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.paceUnitLabel
                    viewModelPaceUnitLabel = viewModel.getPaceUnitLabel();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.primaryLabel, viewModelPaceValueLabel);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.secondaryLabel, viewModelPaceUnitLabel);
        }
    }
}
