/*
 * Binds a workout session view model to a player layout of text views and a progress bar, on top
 * of the player base binding. Setting the view model registers it as observed field 0. Each
 * property change it reports sets one bit in mDirtyFlags, and requestRebind later runs
 * executeBindings. That method snapshots and clears the bits, then rereads only the getters whose
 * bits are set: remaining time, block title, block progress and next activity title each feed one
 * view.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

import member.android.trxshop.R;

public class HeartRateBinding extends PlayerBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have no binding expression to their slots in the bindings array,
     * so mapBindings places them at indexes 5 to 10, after the expression-bound views at 0 to 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.hr_zone_section, 5);
        sViewsWithIds.put(R.id.zone_indicator, 6);
        sViewsWithIds.put(R.id.bpm_wrapper, 7);
        sViewsWithIds.put(R.id.heart_icon, 8);
        sViewsWithIds.put(R.id.bpm_label, 9);
        sViewsWithIds.put(R.id.block_info, 10);
    }

    /**
     * Root view from slot 0, held here and cleared of its tag like the other bound views.
     */
    private final RelativeLayout mboundView4;

    public HeartRateBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and returns an 11-slot array, one slot for each
        // index used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HeartRateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because the only observed object is the view model
        // registered at slot 0. The casts require these view types at these indexes, or they throw
        // ClassCastException.
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (LinearLayout) bindings[10]
            , (ProgressBar) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[9]
            , (LinearLayout) bindings[7]
            , (ImageView) bindings[8]
            , (RelativeLayout) bindings[5]
            , (TextView) bindings[4]
            , (FrameLayout) bindings[6]
            );
        // Bound views carry binding tags so that mapBindings can find them; after mapping, those
        // tags are cleared.
        this.titleView.setTag(null);
        this.progressBar.setTag(null);
        this.valueView.setTag(null);
        this.mboundView4 = (RelativeLayout) bindings[0];
        this.mboundView4.setTag(null);
        this.unitView.setTag(null);
        setRootTag(root);
        // Marks the full-rebind bit and schedules the first pass, so the views are filled even
        // before setViewModel. With no view model, the texts become null and the progress becomes
        // 0.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the full-rebind bit, means executeBindings still has work to
            // do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 32 is 0x20, the full-rebind flag. Every mask in executeBindings includes it, so
                // every view is refreshed.
                mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is observed. Any other id returns false and
        // schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((WorkoutSessionViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns the property id reported by the view model into one dirty bit. Id 0 (whole object)
     * sets 0x1, and ids 68, 33, 34 and 248 set 0x2, 0x4, 0x8 and 0x10, matching the flag mapping
     * below. Unknown ids return false and change nothing.
     */
    private boolean onChangeViewModel(WorkoutSessionViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 248) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 260 belongs to this layout. Other ids return false, so the caller can
        // tell the variable was not applied.
        if (260 == variableId) {
            setViewModel((WorkoutSessionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(WorkoutSessionViewModel ViewModel) {
        // Moves observation from any earlier view model to this one at slot 0, so its later
        // property changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that variable 260 changed, then schedules a rebind
        // rather than binding right away.
        notifyPropertyChanged(260);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits under the lock, so a change arriving mid-pass sets a
            // fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelNextActivityTitle = null;
        java.lang.String viewModelBlockTitle = null;
        java.lang.String viewModelRemainingTime = null;
        com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel viewModel = mViewModel;
        int viewModelBlockProgress = 0;

        // 0x3f covers all six flags; when none is set, every read is skipped.
        if ((dirtyFlags & 0x3fL) != 0) {
                // Each getter runs only if its own bit, the view-model bit 0x1 or the full-rebind
                // bit 0x20 is set. A null view model leaves the defaults null and 0. Example: a
                // change to remaining time alone gives 0x4, which matches 0x25 but not 0x23, 0x29
                // or 0x31, so only titleView is rewritten.
                if ((dirtyFlags & 0x31L) != 0 && viewModel != null) {
                    // read ViewModel.nextActivityTitle
                    viewModelNextActivityTitle = viewModel.getNextActivityTitle();
                }
                if ((dirtyFlags & 0x23L) != 0 && viewModel != null) {
                    // read ViewModel.blockTitle
                    viewModelBlockTitle = viewModel.getBlockTitle();
                }
                if ((dirtyFlags & 0x25L) != 0 && viewModel != null) {
                    // read ViewModel.remainingTime
                    viewModelRemainingTime = viewModel.getRemainingTime();
                }
                if ((dirtyFlags & 0x29L) != 0 && viewModel != null) {
                    // read ViewModel.blockProgress
                    viewModelBlockProgress = viewModel.getBlockProgress();
                }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // titleView receives the remaining time, and valueView and unitView below receive the
            // block title and the next activity title.
            TextViewBindingAdapter.setText(this.titleView, viewModelRemainingTime);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.progressBar.setProgress(viewModelBlockProgress);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(this.valueView, viewModelBlockTitle);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.unitView, viewModelNextActivityTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.blockTitle
        flag 2 (0x4L): viewModel.remainingTime
        flag 3 (0x8L): viewModel.blockProgress
        flag 4 (0x10L): viewModel.nextActivityTitle
        flag 5 (0x20L): null
    flag mapping end*/
}
