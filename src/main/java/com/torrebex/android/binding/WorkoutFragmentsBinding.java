/*
 * Drives the visibility of a workout screen's panels from two booleans on a
 * WorkoutSessionViewModel, active and workoutLoaded. The active flag governs container,
 * actionButton and footer. workoutLoaded governs a header container and header button, which are
 * kept as private fields because they are not passed to the superclass. Bits 0x1 (new model), 0x2
 * (field 297) and 0x4 (full refresh) all feed mask 0x7 for the active group. Mask 0x5 leaves out
 * 0x2, so a field 297 change never re-reads workoutLoaded. A null model reads as both flags false.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

import member.android.trxshop.R;

public class WorkoutFragmentsBinding extends FooterButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 6 to 10 are views without binding expressions. Slots 0 to 5 are filled from tagged
     * views, eleven slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.header_fragment, 6);
        sViewsWithIds.put(R.id.gps_fragment, 7);
        sViewsWithIds.put(R.id.stats_fragment, 8);
        sViewsWithIds.put(R.id.header_fragment_land, 9);
        sViewsWithIds.put(R.id.stats_fragment_land, 10);
    }

    @Nullable
    private final RelativeLayout mRoot;
    @NonNull
    private final View mHeaderContainer;
    @NonNull
    private final ImageButton mHeaderButton;
    private long mDirtyFlags = -1L;

    public WorkoutFragmentsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private WorkoutFragmentsBinding(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot. bindings[2] and bindings[3] are not handed to the superclass; they
        // are kept below as private fields.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[1]
                , (FrameLayout) bindings[7]
                , (FrameLayout) bindings[6]
                , (FrameLayout) bindings[9]
                , (Button) bindings[4]
                , (LinearLayout) bindings[5]
                , (FrameLayout) bindings[8]
                , (FrameLayout) bindings[10]
        );
        this.container.setTag(null);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mHeaderContainer = (View) bindings[2];
        this.mHeaderContainer.setTag(null);
        this.mHeaderButton = (ImageButton) bindings[3];
        this.mHeaderButton.setTag(null);
        this.actionButton.setTag(null);
        this.footer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone is enough for a full pass because both masks, 0x7 and 0x5, include it.
            mDirtyFlags = 0x4L;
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
        // Only variable id 260 is recognised; other ids return false.
        if (260 == variableId) {
            setViewModel((WorkoutSessionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable WorkoutSessionViewModel viewModel) {
        // Re-points the slot-0 observation to the new model, or clears it for null.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(260);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((WorkoutSessionViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only field ids 0 and 297 are handled. 297 sets 0x2, which mask 0x7 includes and mask 0x5
     * excludes, so it updates only the active-driven views.
     */
    private boolean onChangeViewModel(WorkoutSessionViewModel viewModel, int fieldId) {
        // field id 0 means the whole view model changed
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 297) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WorkoutSessionViewModel viewModel = this.viewModel;
        int viewModelActiveViewINVISIBLEViewVISIBLE = 0;
        int viewModelWorkoutLoadedViewVISIBLEViewGONE = 0;
        boolean viewModelWorkoutLoaded = false;
        boolean viewModelActive = false;
        int viewModelActiveViewGONEViewVISIBLE1 = 0;

        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {

                // With a null model, active stays false, so container is VISIBLE and the action
                // button and footer are GONE.
                if (viewModel != null) {
                    // read viewModel.active
                    viewModelActive = viewModel.isActive();
                }
                if ((dirtyFlags & 0x7L) != 0) {
                    if (viewModelActive) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                    }
                }


                // read viewModel.active ? View.INVISIBLE : View.VISIBLE
                viewModelActiveViewINVISIBLEViewVISIBLE = (viewModelActive) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE);
                // read !viewModel.active ? View.GONE : View.VISIBLE
                viewModelActiveViewGONEViewVISIBLE1 = (!viewModelActive) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }
            if ((dirtyFlags & 0x5L) != 0) {

                // With a null model, workoutLoaded stays false, which hides the header views.
                if (viewModel != null) {
                    // read viewModel.workoutLoaded
                    viewModelWorkoutLoaded = viewModel.isWorkoutLoaded();
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if (viewModelWorkoutLoaded) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }


                // read !viewModel.workoutLoaded ? View.GONE : View.VISIBLE
                viewModelWorkoutLoadedViewVISIBLEViewGONE = (!viewModelWorkoutLoaded) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // When active, container becomes INVISIBLE and keeps its layout space, while the
            // action button and footer become VISIBLE. When inactive it is the reverse, and the
            // button and footer are GONE so they take no space.
            this.container.setVisibility(viewModelActiveViewINVISIBLEViewVISIBLE);
            this.actionButton.setVisibility(viewModelActiveViewGONEViewVISIBLE1);
            this.footer.setVisibility(viewModelActiveViewGONEViewVISIBLE1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The header container and button show only once a workout is loaded; otherwise they
            // are GONE.
            this.mHeaderContainer.setVisibility(viewModelWorkoutLoadedViewVISIBLEViewGONE);
            this.mHeaderButton.setVisibility(viewModelWorkoutLoadedViewVISIBLEViewGONE);
        }
    }

}
