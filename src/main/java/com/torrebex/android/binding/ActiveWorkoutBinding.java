/*
 * Binds a workout session view model to the active-workout screen. It switches the visibility of
 * the header, the landscape header and stats panels, the divider and the toggle button, and it
 * shows the workout title. A call to setViewModel or a property notification from the model sets
 * bits in dirtyFlags and requests a rebind. A later executeBindings then snapshots and clears
 * those bits and updates only the views whose bits are set. Bit 1 means the whole model changed,
 * bit 2 the title property, bit 4 the active property, and bit 8 is the full-refresh bit.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

import member.android.trxshop.R;

public class ActiveWorkoutBinding extends WorkoutBottomBarBinding {
    /**
     * No included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views with no binding expressions, keyed by id to their slot in the bindings array. This
     * lets mapBindings put them in slots 7 to 13.
     */
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    private final View dividerView;
    private final ImageButton toggleButton;
    /**
     * Pending-update bits, read and written only under this object's monitor.
     */
    private long dirtyFlags;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = null;
        sIncludes = includedLayouts;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.header_fragment, 7);
        sViewsWithIds.put(R.id.pace_indicator_fragment, 8);
        sViewsWithIds.put(R.id.pace_graph_fragment, 9);
        sViewsWithIds.put(R.id.gps_fragment, 10);
        sViewsWithIds.put(R.id.stats_fragment, 11);
        sViewsWithIds.put(R.id.header_fragment_land, 12);
        sViewsWithIds.put(R.id.stats_fragment_land, 13);
    }

    public ActiveWorkoutBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 14 views. Slots 0 to 6 hold the tagged views and slots 7 to 13 the
        // ones listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActiveWorkoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields; slot 0 is the view model registered in
        // setViewModel. Each array slot is cast to the view type the superclass constructor
        // expects in that position.
        super(bindingComponent, root, 1, (LinearLayout) bindings[2], (FrameLayout) bindings[10], (LinearLayout) bindings[7], (FrameLayout) bindings[12], (Button) bindings[5], (FrameLayout) bindings[9], (FrameLayout) bindings[8], (LinearLayout) bindings[6], (FrameLayout) bindings[11], (FrameLayout) bindings[13], (TextView) bindings[1]);
        // All bits start set until invalidateAll, at the end of the constructor, replaces them
        // with the full-refresh bit.
        this.dirtyFlags = -1;
        // Clears the tags that mapBindings used to locate the bound views.
        this.headerLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dividerView = (View) bindings[3];
        this.dividerView.setTag(null);
        this.toggleButton = (ImageButton) bindings[4];
        this.toggleButton.setTag(null);
        this.headerLandLayout.setTag(null);
        this.statsLandLayout.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // com.torrebex.android.binding.WorkoutBottomBarBinding
    public void setViewModel(WorkoutSessionViewModel viewModel) {
        // Drops the listener on any previous model and listens to the new one, so its property
        // changes reach onFieldChange with local field 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Tells observers of this binding that its view-model variable changed, using the same id
        // that setVariable accepts.
        notifyPropertyChanged(260);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeActiveWorkoutViewModel((WorkoutSessionViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeActiveWorkoutViewModel(WorkoutSessionViewModel ViewModel, int fieldId) {
        // Field id 0 means every property changed, so it sets the same bit as replacing the model.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 392) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 297) {
            // Any other property does not affect this layout; returning false requests no rebind.
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            // Snapshot and clear in one locked step. A change that arrives during the pass sets
            // fresh bits and causes another pass instead of being lost.
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WorkoutSessionViewModel viewModel = this.viewModel;
        String workoutTitle = null;
        int headerVisibility = 0;
        int landVisibility = 0;
        int loadedVisibility = 0;
        // 15 is 1|2|4|8, any bit this binding uses.
        if ((dirtyFlags2 & 15) != 0) {
            // 13 is 1|4|8: the model was replaced, its active property changed, or a full refresh
            // is due.
            if ((dirtyFlags2 & 13) != 0) {
                // A null model counts as inactive.
                boolean isActive = viewModel != null ? viewModel.isActive() : false;
                if ((dirtyFlags2 & 13) != 0) {
                    if (isActive) {
                        // Bits 16 to 128 record which branch was taken; no later test in this
                        // method reads them.
                        dirtyFlags2 |= 32;
                        dirtyFlags2 |= 128;
                    } else {
                        dirtyFlags2 |= 16;
                        dirtyFlags2 |= 64;
                    }
                }
                // 4 is View.INVISIBLE: the header keeps its space while active
                if (isActive) {
                    headerVisibility = 4;
                } else {
                    headerVisibility = 0;
                }
                // Example: when active, the header is 4 (invisible) and the landscape panels are 0
                // (visible). When inactive, the header is 0 and the panels are 8 (gone).
                if (isActive) {
                    landVisibility = 0;
                } else {
                    landVisibility = 8;
                }
            }
            // 11 is 1|2|8. With no model the title stays null and the text is cleared.
            if ((dirtyFlags2 & 11) != 0 && viewModel != null) {
                workoutTitle = viewModel.getWorkoutTitle();
            }
            // 9 is 1|8. There is no property bit for the loaded state, so it is re-read only when
            // the model is replaced or on a full refresh.
            if ((dirtyFlags2 & 9) != 0) {
                boolean isWorkoutLoaded = viewModel != null ? viewModel.isWorkoutLoaded() : false;
                if ((dirtyFlags2 & 9) != 0) {
                    if (isWorkoutLoaded) {
                        dirtyFlags2 |= 512;
                    } else {
                        dirtyFlags2 |= 256;
                    }
                }
                if (isWorkoutLoaded) {
                    loadedVisibility = 0;
                } else {
                    loadedVisibility = 8;
                }
            }
        }
        // Both landscape panels share one visibility value.
        if ((dirtyFlags2 & 13) != 0) {
            this.headerLayout.setVisibility(headerVisibility);
            this.headerLandLayout.setVisibility(landVisibility);
            this.statsLandLayout.setVisibility(landVisibility);
        }
        if ((dirtyFlags2 & 9) != 0) {
            this.dividerView.setVisibility(loadedVisibility);
            this.toggleButton.setVisibility(loadedVisibility);
        }
        if ((dirtyFlags2 & 11) != 0) {
            TextViewBindingAdapter.setText(this.statusText, workoutTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending as long as any bit is set.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing any bits with 8. Bit 8 passes every mask tested
            // in executeBindings (13, 11 and 9), so all views update.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the view-model variable id is accepted; any other id returns false so the caller
        // knows it was not handled.
        switch (variableId) {
            case 260:
                setViewModel((WorkoutSessionViewModel) variable);
                return true;
            default:
                return false;
        }
    }
}
