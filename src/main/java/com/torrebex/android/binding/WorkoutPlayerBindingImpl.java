/*
 * Concrete binding for the workout player controls, driven by one observable
 * WorkoutSessionViewModel. setViewModel registers the model in local slot 0 and sets bit 0x1, and
 * onFieldChange maps the model's field ids to bits 0x1 through 0x8. executeBindings snapshots and
 * clears the flags and calls only the getters whose masks match. It then updates the controls and
 * skip visibility, the time text, the go-back padding, the skip button and the play icon.
 * invalidateAll sets 0x10, which every mask includes.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class WorkoutPlayerBindingImpl extends PlayerControlsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views at slots 7 to 10 are located by their ids, while slots 0 to 6 are cast directly in
        // the constructors below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.workout_player_stop_button, 7);
        sViewsWithIds.put(R.id.workout_player_goback_button, 8);
        sViewsWithIds.put(R.id.workout_player_skip_button, 9);
        sViewsWithIds.put(R.id.gps_fragment, 10);
    }
    // views
    @NonNull
    private final android.widget.TextView timeText;
    @NonNull
    private final android.widget.ImageButton goBackButton;
    @NonNull
    private final android.widget.ImageButton skipButton;

    public WorkoutPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots, 0 to 10, are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private WorkoutPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives the view model its observable slot 0. The inherited
        // fields controlsRoot, playButton, skipContainer and goBackContainer are used below.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[7]
            );
        this.controlsRoot.setTag(null);
        // Slots 1, 5 and 6 are kept as private views: the time text and the two image buttons
        // whose padding and visibility the model drives.
        this.timeText = (android.widget.TextView) bindings[1];
        this.timeText.setTag(null);
        this.goBackButton = (android.widget.ImageButton) bindings[5];
        this.goBackButton.setTag(null);
        this.skipButton = (android.widget.ImageButton) bindings[6];
        this.skipButton.setTag(null);
        this.playButton.setTag(null);
        this.skipContainer.setTag(null);
        this.goBackContainer.setTag(null);
        // invalidateAll schedules the first pass, and hasPendingBindings returns true until that
        // pass runs.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than the handled one return false, and a value that is not a session model
        // throws ClassCastException.
        boolean variableSet = true;
        if (260 == variableId) {
            setViewModel((com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel ViewModel) {
        // Registers this model as observable slot 0, so that its property changes reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        // Bit 0x1 is in every mask (0x13, 0x15, 0x11 and 0x19), so a new model refreshes all four
        // groups of views.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(260);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel ViewModel, int fieldId) {
        // Field id 0 sets 0x1, like a new model, and refreshes everything. The three specific ids
        // set 0x2, 0x4 or 0x8 so that only the views using that value refresh. Unknown field ids
        // return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 350) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 297) {
            // Bit 0x4 falls in mask 0x15, which drives the visibility of controlsRoot and
            // skipContainer.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 221) {
            // Bit 0x8 falls in mask 0x19, which drives the play button icon.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and zeroed in one step; bits ORed in later in this method change only the
        // local copy.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable viewModelIsPlayingDrawable = null;
        int viewModelHasStartedBooleanViewGONEViewVISIBLE = 0;
        int viewModelHasStartedBooleanViewINVISIBLEViewVISIBLE = 0;
        // The model is read once into a local, so every getter in this pass uses the same instance
        // even if setViewModel runs at the same time.
        com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel viewModel = this.viewModel;
        java.lang.String viewModelTimeString = null;
        boolean viewModelHasStartedBoolean = false;
        int viewModelIsPlayingBooleanViewVISIBLEViewGONE = 0;
        boolean viewModelIsPlayingBoolean = false;
        boolean viewModelIsPlaying = false;
        float viewModelIsPlayingBooleanDimenSpacingTinyViewModelIsPlayingBooleanDimenSpacingNormal = 0;

        // Any bit from 0x1 to 0x10 enters this block; each inner block then checks its own mask,
        // so only matching getters are called.
        if ((dirtyFlags & 0x1fL) != 0) {



                if ((dirtyFlags & 0x13L) != 0) {
                        // With a null model the getters are skipped and the defaults stand: null
                        // text and false booleans.
                        if (viewModel != null) {
                            viewModelTimeString = viewModel.getRemainingTimeText();
                        }
                }


                if ((dirtyFlags & 0x15L) != 0) {
                        if (viewModel != null) {
                            // When isPaused returns true, controlsRoot becomes INVISIBLE and
                            // skipContainer GONE; when it returns false, both are VISIBLE.
                            viewModelHasStartedBoolean = viewModel.isPaused();
                        }
                    if((dirtyFlags & 0x15L) != 0) {
                        if(viewModelHasStartedBoolean) {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                        }
                    }


                        // INVISIBLE keeps the controls' space in the layout, while GONE removes
                        // the skip container from the layout.
                        viewModelHasStartedBooleanViewGONEViewVISIBLE = ((viewModelHasStartedBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                        viewModelHasStartedBooleanViewINVISIBLEViewVISIBLE = ((viewModelHasStartedBoolean) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                }


                if ((dirtyFlags & 0x11L) != 0) {


                        if (viewModel != null) {
                            // For example, isAdvanceEnabled true gives the skip button VISIBLE and
                            // the go-back start padding spacing_tiny; false gives GONE and
                            // spacing_normal.
                            viewModelIsPlayingBoolean = viewModel.isAdvanceEnabled();
                        }


                    if ((dirtyFlags & 0x11L) != 0) {
                            if(viewModelIsPlayingBoolean) {
                                    dirtyFlags |= 0x1000L;
                                    dirtyFlags |= 0x4000L;
                            }
                            else {
                                    dirtyFlags |= 0x800L;
                                    dirtyFlags |= 0x2000L;
                            }
                    }


                        viewModelIsPlayingBooleanViewVISIBLEViewGONE = ((viewModelIsPlayingBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // The dimension is resolved from goBackButton's resources as a pixel float
                        // and then applied as start padding below.
                        viewModelIsPlayingBooleanDimenSpacingTinyViewModelIsPlayingBooleanDimenSpacingNormal = ((viewModelIsPlayingBoolean) ? (goBackButton.getResources().getDimension(R.dimen.spacing_tiny)) : (goBackButton.getResources().getDimension(R.dimen.spacing_normal)));
                }


                if ((dirtyFlags & 0x19L) != 0) {


                        if (viewModel != null) {
                            // The icon follows the paused state; the skip button follows
                            // isAdvanceEnabled above.
                            viewModelIsPlaying = viewModel.isPaused();
                        }
                    if((dirtyFlags & 0x19L) != 0) {
                        if(viewModelIsPlaying) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }


                        // A paused model shows the play icon, otherwise the pause icon; the
                        // drawable is loaded from playButton's resources.
                        viewModelIsPlayingDrawable = ((viewModelIsPlaying) ? (ViewDataBinding.getDrawableFromResource(playButton, R.drawable.workout_player_icon_play)) : (ViewDataBinding.getDrawableFromResource(playButton, R.drawable.workout_player_icon_pause)));
                }
        }
        // All writes come after all reads, and each is guarded by the same mask as its read, so a
        // view is touched only when its source bit was dirty.
        if ((dirtyFlags & 0x15L) != 0) {

            this.controlsRoot.setVisibility(viewModelHasStartedBooleanViewINVISIBLEViewVISIBLE);
            this.skipContainer.setVisibility(viewModelHasStartedBooleanViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, viewModelTimeString);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // The padding and the skip visibility both follow isAdvanceEnabled, so they share the
            // 0x11 mask.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.goBackButton, viewModelIsPlayingBooleanDimenSpacingTinyViewModelIsPlayingBooleanDimenSpacingNormal);
            this.skipButton.setVisibility(viewModelIsPlayingBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The icon shares mask 0x19 with its isPaused read and is kept apart from the 0x15
            // visibility group, so a change flagged 0x8 leaves the visibility alone.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playButton, viewModelIsPlayingDrawable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.timeString
        flag 2 (0x4L): viewModel.hasStarted
        flag 3 (0x8L): viewModel.isPlaying
        flag 4 (0x10L): null
    flag mapping end*/
}
