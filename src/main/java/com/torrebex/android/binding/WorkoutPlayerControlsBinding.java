/*
 * Binds a WorkoutSessionViewModel to the workout player controls: the play/pause icon, a status
 * text, the stop button with its spacer, and the visibility of two panels. setViewModel registers
 * for the model's property changes, and onViewModelChanged turns each change into a bit in
 * mDirtyFlags. executeBindings reads those bits to re-read only the affected getters and update
 * only the affected views. The flag word is the state all these methods share and is always
 * touched under the object lock. invalidateAll and setViewModel schedule the next executeBindings
 * through requestRebind.
 */
package com.torrebex.android.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class WorkoutPlayerControlsBinding extends NavBinding {

    /**
     * No other layouts are included, so mapBindings receives null for the include table.
     */
    @Nullable
    private static final IncludedLayouts includes = null;

    /**
     * Views found by id are placed at slots 7 to 11 of the array mapBindings returns. The slots
     * below 7 hold the root and the views located by their tags.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.player_stats, 7);
        viewIdMap.put(R.id.workout_player_goback_button, 8);
        viewIdMap.put(R.id.workout_player_stop_button, 9);
        viewIdMap.put(R.id.workout_player_skip_button, 10);
        viewIdMap.put(R.id.gps_fragment, 11);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView statusText;
    @NonNull
    private final View stopSpacer;
    @NonNull
    private final ImageButton stopButton;

    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first pass. Bit 0x1
     * is the view model itself, and 0x2, 0x4 and 0x8 are its properties 350, 297 and 221. Bit 0x10
     * means rebind everything.
     */
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks root and fills a 12-slot array in which slot 0 is the root layout. The
     * private constructor then splits that array between superclass and local fields.
     */
    public WorkoutPlayerControlsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIdMap));
    }
    /**
     * Eight array entries go to the superclass constructor with a local field count of 1, the
     * single observable slot used by setViewModel. The remaining entries are cast into this
     * class's own fields.
     */
    private WorkoutPlayerControlsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            ,(LinearLayout) bindings[4]
            ,(FrameLayout) bindings[11]
            ,(ImageButton) bindings[3]
            ,(LinearLayout) bindings[2]
            ,(LinearLayout) bindings[7]
            ,(ImageButton) bindings[8]
            ,(ImageButton) bindings[10]
            ,(ImageButton) bindings[9]
            );
        // With the array already filled, each bound view's tag is reset to null, so it no longer
        // carries the marker mapBindings used to find it.
        this.containerView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusText = (TextView) bindings[1];
        this.statusText.setTag(null);
        this.stopSpacer = (View) bindings[5];
        this.stopSpacer.setTag(null);
        this.stopButton = (ImageButton) bindings[6];
        this.stopButton.setTag(null);
        this.backButton.setTag(null);
        this.navPanel.setTag(null);
        // setRootTag ties the root view to this binding. invalidateAll then schedules the first
        // full bind, so the views reflect the model from the start.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the whole flag word with bit 0x10, which every mask in executeBindings contains, so
     * the next pass refreshes all views whatever was pending before.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit remains. executeBindings clears the word, so this becomes false
     * after a pass unless a change arrived meanwhile.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 260 is accepted, and it is routed to setViewModel, where an object of
     * another type fails the cast with ClassCastException. Any other id returns false, so the
     * caller can tell the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (260 == variableId) {
            setViewModel((com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration(0, ...) attaches the property listener in slot 0 to the new model, so
     * later changes arrive in onFieldChange with localFieldId 0. Bit 0x1 then forces every getter
     * to be read again from the new model. notifyPropertyChanged(260) tells observers of this
     * binding that its variable changed.
     */
    @Override
    public void setViewModel(@Nullable com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(260);
        super.requestRebind();
    }

    /**
     * Slot 0 is the only observed field, so a change reported for any other slot leaves the flags
     * alone and returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel) object, fieldId);
        }
        return false;
    }
    // marks the dirty bit that belongs to the changed view model property
    private boolean onViewModelChanged(com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel ViewModel, int fieldId) {
        // Field id 0 stands for a change to all properties, so it reuses the model bit 0x1, which
        // every mask contains. The other three ids each set their own bit. An unknown id returns
        // false and leaves the flags untouched.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 350: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 297: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 221: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Each view is updated only when its mask shares a bit with the snapshot. A mask is the
     * full-rebind bit 0x10 plus the model bit 0x1 plus the property bit it depends on; for
     * example, the status text uses 0x13 = 0x10 | 0x2 | 0x1.
     */
    @Override
    protected void executeBindings() {
        // The word is copied and cleared under the lock, so a change that lands while views are
        // being updated sets a fresh bit and is handled by the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals keep their defaults when the model is null. A null model therefore shows
        // the pause icon, a null status text, both panels visible, and the stop button and spacer
        // gone.
        boolean viewModelPaused = false;
        java.lang.String viewModelStatusText = null;
        Drawable viewModelPausedWorkoutPlayerIconPlayWorkoutPlayerIconPause = null;
        int viewModelIncludeSkipViewGONEViewVISIBLE = 0;
        int viewModelIncludeSkipViewINVISIBLEViewVISIBLE = 0;
        boolean viewModelIncludeSkip = false;
        boolean viewModelWorkoutLoaded = false;
        int viewModelWorkoutLoadedViewVISIBLEViewGONE = 0;
        com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel viewModel = mViewModel;

        // 0x1f is the union of all five bits, so no getter is called when none of them is set.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Mask 0x19 covers the model bit, property bit 0x8 and the full-rebind bit. When
            // paused is true the play icon is chosen, otherwise the pause icon; both are loaded
            // from backButton's resources.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.paused
                        viewModelPaused = viewModel.isPaused();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelPaused) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // read viewModel.paused ? @drawable/workout_player_icon_play : @drawable/workout_player_icon_pause
                viewModelPausedWorkoutPlayerIconPlayWorkoutPlayerIconPause = viewModelPaused ? ViewDataBinding.getDrawableFromResource(backButton, R.drawable.workout_player_icon_play) : ViewDataBinding.getDrawableFromResource(backButton, R.drawable.workout_player_icon_pause);
            }

            // Under mask 0x15 (property bit 0x4), the flag read from isPaused() sets the panel
            // visibilities. True gives containerView INVISIBLE and navPanel GONE, while false
            // makes both VISIBLE.
            if ((dirtyFlags & 0x15L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.includeSkip
                        viewModelIncludeSkip = viewModel.isPaused();
                    }
                if((dirtyFlags & 0x15L) != 0) {
                    if(viewModelIncludeSkip) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                }
                // read viewModel.includeSkip ? View.GONE : View.VISIBLE
                viewModelIncludeSkipViewGONEViewVISIBLE = viewModelIncludeSkip ? View.GONE : View.VISIBLE;
                // read viewModel.includeSkip ? View.INVISIBLE : View.VISIBLE
                viewModelIncludeSkipViewINVISIBLEViewVISIBLE = viewModelIncludeSkip ? View.INVISIBLE : View.VISIBLE;
            }
            // Mask 0x13 (property bit 0x2) refreshes the status text from getRemainingTimeText();
            // a null model leaves it null.
            if ((dirtyFlags & 0x13L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.statusText
                        viewModelStatusText = viewModel.getRemainingTimeText();
                    }
            }

            // Under mask 0x19, workoutLoaded sets one visibility for both the stop button and its
            // spacer: false gives GONE and true gives VISIBLE.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.workoutLoaded
                        viewModelWorkoutLoaded = viewModel.isWorkoutLoaded();
                    }
                if((dirtyFlags & 0x11L) != 0) {
                    if(viewModelWorkoutLoaded) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                // read !viewModel.workoutLoaded ? View.GONE : View.VISIBLE
                viewModelWorkoutLoadedViewVISIBLEViewGONE = !viewModelWorkoutLoaded ? View.GONE : View.VISIBLE;
            }
        }

        // The view updates repeat the read masks, so a view is only written when its value was
        // freshly computed above. Without this, a default local would overwrite the view's current
        // state.
        if ((dirtyFlags & 0x15L) != 0) {
                this.containerView.setVisibility(viewModelIncludeSkipViewINVISIBLEViewVISIBLE);
                this.navPanel.setVisibility(viewModelIncludeSkipViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelStatusText);
        }
        // The stop button and its spacer always share one visibility value, so they appear and
        // disappear together.
        if ((dirtyFlags & 0x19L) != 0) {
            this.stopSpacer.setVisibility(viewModelWorkoutLoadedViewVISIBLEViewGONE);
            this.stopButton.setVisibility(viewModelWorkoutLoadedViewVISIBLEViewGONE);
        }
        // The icon chosen from paused is applied to backButton, which is the same view its
        // drawables were resolved against.
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.backButton, viewModelPausedWorkoutPlayerIconPlayWorkoutPlayerIconPause);
        }
    }
}
