/*
 * Binds a workout session view model to a zone progress layout. Remaining time, block title, next
 * activity title and block progress go into three text views and a progress bar, all held by the
 * ZoneProgressBinding superclass. setViewModel registers the model in observable slot 0, and
 * onChangeViewModel turns each reported field id into a dirty bit. executeBindings takes those
 * bits under the lock and updates only the views whose bits are set.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class ZoneProgressBinding2 extends com.torrebex.android.binding.ZoneProgressBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the zone indicator is found by id, in slot 5. Slot 0 is the root LinearLayout, which
     * the superclass keeps as container.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.zone_indicator, 5);
    }

    /**
     * Bits: 0x1 is a new or wholly changed model, 0x2 is field 68, 0x4 is field 33, 0x8 is field
     * 34, 0x10 is field 248 and 0x20 is a full invalidation.
     */
    private long dirtyFlags = -1L;

    public ZoneProgressBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ZoneProgressBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            );
        this.titleView.setTag(null);
        this.progressBar.setTag(null);
        this.valueView.setTag(null);
        this.container.setTag(null);
        this.unitView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings includes 0x20, so this makes the next pass read
                // all four getters.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false. A value that is not a WorkoutSessionViewModel makes the
        // cast throw ClassCastException.
        if (260 == variableId) {
            setViewModel((com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel viewModel) {
        // Registering in slot 0 is what makes onFieldChange receive the model's property changes
        // with localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(260);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel ViewModel, int fieldId) {
        // Field id 0 means the whole object changed and sets 0x1, which rereads all four getters.
        // Unlisted field ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 68) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 33) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 248) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means changes that arrive during the
            // pass schedule another one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel viewModel = this.viewModel;
        int zoneValueP = 0;
        java.lang.String zoneTypeP = null;
        java.lang.String zoneTextP = null;
        java.lang.String averageZoneValueP = null;

        if ((dirtyFlags & 0x3fL) != 0) {


            // Each mask joins 0x20, 0x1 and one field bit. Example: a change to field 34 gives
            // 0x8, which meets only 0x29, so only getBlockProgress() is read and only the progress
            // bar is updated.
            if ((dirtyFlags & 0x31L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getNextActivityTitle()
                            zoneTextP = viewModel.getNextActivityTitle();
                        }
            }
            if ((dirtyFlags & 0x23L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getBlockTitle()
                            averageZoneValueP = viewModel.getBlockTitle();
                        }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getRemainingTime()
                            zoneTypeP = viewModel.getRemainingTime();
                        }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                        // With a null model the progress stays 0 and the three texts stay null, so
                        // the views are reset rather than left with old values.
                        if (viewModel != null) {
                            // read viewModel.getBlockProgress()
                            zoneValueP = viewModel.getBlockProgress();
                        }
            }
        }
        // getRemainingTime() is written to titleView, getBlockTitle() to valueView and
        // getNextActivityTitle() to unitView, whatever the local names suggest.
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, zoneTypeP);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.progressBar.setProgress(zoneValueP);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, averageZoneValueP);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unitView, zoneTextP);
        }
    }
}
