/*
 * Binds a WorkoutSessionViewModel onto a player panel: the workout title goes into a label, and
 * whether the session is active sets the visibility of the header, a button and a container.
 * setViewModel registers the model as observable local field 0, so its change notices reach
 * onChangeViewModel, which turns field ids into dirty bits. executeBindings takes and clears those
 * bits under the lock and recomputes the title, the visibility or both. The viewModel, button,
 * container and label fields are inherited.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

import member.android.trxshop.R;

public class PlayerPanelBinding extends ButtonPanelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    private final RelativeLayout headerLayout;
    /**
     * Dirty bits: 1 view model set or fully changed, 2 change notice for field 392, 4 change
     * notice for field 297, 8 full refresh from invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        // Maps ids to bindings slots 5 to 14; slot 0 is the root and slots 1 to 4 are the views
        // whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_exp_header, 5);
        sViewsWithIds.put(R.id.panel_bottom, 6);
        sViewsWithIds.put(R.id.panel_1_land, 7);
        sViewsWithIds.put(R.id.panel_1_portrait, 8);
        sViewsWithIds.put(R.id.panel_2_portrait, 9);
        sViewsWithIds.put(R.id.panel_2_land, 10);
        sViewsWithIds.put(R.id.player_video_fragment, 11);
        sViewsWithIds.put(R.id.player_locked_wrapper_portrait, 12);
        sViewsWithIds.put(R.id.player_locked_wrapper_land, 13);
        sViewsWithIds.put(R.id.player_locked_message_land, 14);
    }

    public PlayerPanelBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view,
                ViewDataBinding.mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds));
    }

    /**
     * Only variable id 260 is accepted, cast to WorkoutSessionViewModel; any other id returns
     * false.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        if (260 == variableId) {
            this.setViewModel((WorkoutSessionViewModel) value);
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

        WorkoutSessionViewModel viewModel = this.viewModel;
        String label = null;

        // GONE is the default, so a null view model or an inactive session hides the three views.
        int visibility = View.GONE;
        if ((dirtyFlags & 15L) != 0L) {

            // Mask 13 is bits 1, 4 and 8: a new model, a notice for field 297 or a full refresh
            // re-reads isActive. A notice for field 392 alone gives flags 2, and 2 & 13 is zero,
            // so this is skipped.
            if ((dirtyFlags & 13L) != 0L) {
                // read dynamic.viewModel.isActive()
                boolean isActive = (viewModel != null) ? viewModel.isActive() : false;

                if ((dirtyFlags & 13L) != 0L) {
                    if (isActive) {
                        // Marks the chosen branch in the local copy of the flags only: 32 when
                        // active, 16 otherwise.
                        dirtyFlags |= 32L;
                    } else {
                        dirtyFlags |= 16L;
                    }
                }

                // read dynamic.viewModel.isActive() ? VISIBLE : GONE
                visibility = View.GONE;
                if (isActive) {
                    visibility = View.VISIBLE;
                }
            }

            // Mask 11 is bits 1, 2 and 8, so a notice for field 392 re-reads the title while one
            // for 297 does not; a null model gives a null title.
            if ((dirtyFlags & 11L) != 0L) {

                // read dynamic.viewModel.workoutTitle
                label = (viewModel != null) ? viewModel.getWorkoutTitle() : null;
            }
        }

        // mask dynamic.viewModel.isActive() ? VISIBLE : GONE
        if ((dirtyFlags & 13L) != 0L) {

            // One visibility value drives all three views, so they are shown or hidden together.
            this.headerLayout.setVisibility(visibility);
            this.button.setVisibility(visibility);
            this.container.setVisibility(visibility);
        }

        // mask dynamic.viewModel.workoutTitle
        if ((dirtyFlags & 11L) != 0L) {

            TextViewBindingAdapter.setText(this.label, label);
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
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }

    private PlayerPanelBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Passes one local field slot for the view model registration and hands slots 1 to 3 and 5
        // to 14 to the superclass in the order its constructor takes them; slot 4 stays here as
        // the header.
        super(bindingComponent, view, 1, (Button) bindings[2], (FrameLayout) bindings[7],
                (FrameLayout) bindings[8], (FrameLayout) bindings[10], (FrameLayout) bindings[9],
                (RelativeLayout) bindings[6], (TextView) bindings[14], (LinearLayout) bindings[3],
                (FrameLayout) bindings[13], (FrameLayout) bindings[12],
                (FrameLayout) bindings[11], (LinearLayout) bindings[5], (TextView) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[4];
        this.headerLayout.setTag(null);
        // Clears the binding tags on the views this class writes to, after mapBindings has used
        // them.
        this.button.setTag(null);
        this.container.setTag(null);
        this.label.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void setViewModel(WorkoutSessionViewModel viewModel) {
        // Registers the new model as local field 0 before storing it, so its change notices arrive
        // in onFieldChange under that slot.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(260);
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
                evaluated = this.onChangeViewModel(
                        (WorkoutSessionViewModel) object, fieldId);
                break;
        }

        return evaluated;
    }

    private boolean onChangeViewModel(WorkoutSessionViewModel viewModel, int fieldId) {
        // Field id 0 means every property changed and sets bit 1, which both masks include; ids
        // other than 0, 392 and 297 return false and set no bit.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else
        if (fieldId == 392) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            if (fieldId != 297) {
                return false;
            }
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        }
    }
}
