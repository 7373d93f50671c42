/*
 * Drives the workout player screen from a WorkoutExerciseViewModel and the ExerciseInfo it
 * returns. Two observable slots feed one dirty mask. The view model sits in slot 0, and its ids
 * map to 0x1 to 0x20. The current exercise sits in slot 1, and its ids map to 0x2 and 0x40 to
 * 0x2000. 0x4000 means a full rebind. Each pass copies and clears the mask, then fetches the
 * exercise again from updateZoneStates and registers it in slot 1 whenever an exercise-related bit
 * is set. Finally it updates only the views whose bits are set.
 */
package com.torrebex.android.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.workoutplayer.WorkoutPlayerExerciseFragment;
import com.torrebex.android.ui.viewmodels.WorkoutExerciseViewModel;

import member.android.trxshop.R;

public class WorkoutPlayerFragmentBinding extends MessagingToggleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Nine views are found by id into slots 18 to 26 and so keep their tags; every lower slot
     * holds a tagged view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.exercise_header, 18);
        sViewsWithIds.put(R.id.player_video_fragment, 19);
        sViewsWithIds.put(R.id.exercise_information, 20);
        sViewsWithIds.put(R.id.button_information, 21);
        sViewsWithIds.put(R.id.exercise_set_information_fragment, 22);
        sViewsWithIds.put(R.id.exercise_controls, 23);
        sViewsWithIds.put(R.id.workout_player_stop_button, 24);
        sViewsWithIds.put(R.id.workout_player_next_button, 25);
        sViewsWithIds.put(R.id.progress_bar, 26);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final TextView elapsedTimeView;
    @Nullable
    private final ImageButton stopButton;
    @Nullable
    private final LinearLayout controlsContainer;
    @Nullable
    private final TextView exerciseNameView;
    @Nullable
    private final ImageButton playButton;
    @Nullable
    private final TextView setCountView;
    @Nullable
    private final TextView setNameView;
    @Nullable
    private final TextView repsView;
    @Nullable
    private final TextView weightView;
    @Nullable
    private final TextView durationView;
    @Nullable
    private final TextView restView;
    @Nullable
    private final LinearLayout progressContainer;
    @Nullable
    private final TextView nextExerciseView;

    /**
     * Every bit is set until the constructor's invalidateAll narrows the mask to 0x4000.
     */
    private long mDirtyFlags = -1L;

    public WorkoutPlayerFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull
            View root) {
        // 27 slots: 0 is the root, 1 to 17 hold tagged views and 18 to 26 the views found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4000 is in every mask executeBindings tests, so a full pass recomputes every view.
            mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    private WorkoutPlayerFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the observable slot count: slot 0 for the view model, slot 1 for the exercise
        // fetched during binding.
        super(bindingComponent, root, 2
                , (ImageButton) bindings[21]
                , (LinearLayout) bindings[23]
                , (LinearLayout) bindings[18]
                , (LinearLayout) bindings[20]
                , (FrameLayout) bindings[22]
                , (LinearLayout) bindings[11]
                , (ImageButton) bindings[7]
                , (LinearLayout) bindings[8]
                , (FrameLayout) bindings[19]
                , (LinearLayout) bindings[26]
                , (Button) bindings[25]
                , (ImageButton) bindings[24]
                , (TextView) bindings[1]
        );
        // Tagged views get their tags cleared once mapped, both this class's own views and the
        // four inherited ones set up here.
        this.firstContainer.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.elapsedTimeView = (TextView) bindings[10];
        this.elapsedTimeView.setTag(null);
        this.stopButton = (ImageButton) bindings[12];
        this.stopButton.setTag(null);
        this.controlsContainer = (LinearLayout) bindings[13];
        this.controlsContainer.setTag(null);
        this.exerciseNameView = (TextView) bindings[14];
        this.exerciseNameView.setTag(null);
        this.playButton = (ImageButton) bindings[15];
        this.playButton.setTag(null);
        this.setCountView = (TextView) bindings[16];
        this.setCountView.setTag(null);
        this.setNameView = (TextView) bindings[17];
        this.setNameView.setTag(null);
        this.repsView = (TextView) bindings[2];
        this.repsView.setTag(null);
        this.weightView = (TextView) bindings[3];
        this.weightView.setTag(null);
        this.durationView = (TextView) bindings[4];
        this.durationView.setTag(null);
        this.restView = (TextView) bindings[5];
        this.restView.setTag(null);
        this.progressContainer = (LinearLayout) bindings[6];
        this.progressContainer.setTag(null);
        this.nextExerciseView = (TextView) bindings[9];
        this.nextExerciseView.setTag(null);
        this.secondToggle.setTag(null);
        this.secondContainer.setTag(null);
        this.statusView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 1 is registered only inside executeBindings, so exercise changes are seen only
        // after a pass has fetched an exercise.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((WorkoutExerciseViewModel) object, fieldId);
            case 1 :
                return onExerciseChanged((WorkoutExerciseViewModel.ExerciseInfo) object, fieldId);
        }
        return false;
    }

    /**
     * Going by the masks in executeBindings, 392 refreshes the status text, 297 the container
     * visibility and 221 the play icons. Id 69 sets 0x2, the bit shared with onExerciseChanged,
     * which refetches the exercise. Id 0 sets 0x1, which is in every mask; apart from full rebind,
     * it is the only bit that refreshes the stop button.
     */
    private boolean onViewModelChanged(WorkoutExerciseViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 392) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 297) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 221) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 0, a whole-exercise change, uses the same 0x2 bit as the view model's id 69, so either
     * refreshes every exercise-driven view. Each other id feeds one mask: 353 the reps view and 70
     * the weight view. 74 feeds the duration view and 113 the rest view. 251 feeds the set count
     * and next exercise views, and 250 the elapsed time and set name views. 278 feeds the controls
     * visibility and 305 the exercise name.
     */
    private boolean onExerciseChanged(WorkoutExerciseViewModel.ExerciseInfo object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 353) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 70) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 113) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 251) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 250) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 278) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 305) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable WorkoutExerciseViewModel ViewModel) {
        // Moves the slot 0 observer to the new model; the exercise in slot 1 is replaced on the
        // next pass, when updateZoneStates runs on the new model.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 260 matches the view model id accepted by setVariable.
        notifyPropertyChanged(260);
        super.requestRebind();
    }
    public void setFragment(@Nullable WorkoutPlayerExerciseFragment Fragment) {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 260 and 135 are accepted; a value of the wrong type under either fails the
        // cast, and any other id returns false.
        if (260 == variableId) {
            setViewModel((WorkoutExerciseViewModel) variable);
        }
        else if (135 == variableId) {
            setFragment((WorkoutPlayerExerciseFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps notices that arrive mid-pass pending for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        int progressContainerVisbilityViewGoneViewVisibleViewvisibility = 0;
        boolean viewModelMShowResting = false;
        int viewModelMIsExercisingViewGoneViewVisible = 0;
        int secondContainerVisibility = 0;
        boolean viewModelStopButtonVisible = false;
        int stopButtonVisibility = 0;
        boolean viewModelPaused = false;
        Drawable playButtonAndroidDrawableWorkoutPlayerIconPlayPlayButtonAndroidDrawableWorkoutPlayerIconPause = null;
        Drawable secondToggleAndroidDrawableWorkoutPlayerIconPlaySecondToggleAndroidDrawableWorkoutPlayerIconPause = null;
        com.torrebex.android.ui.viewmodels.WorkoutExerciseViewModel viewModel = this.viewModel;
        com.torrebex.android.ui.viewmodels.WorkoutExerciseViewModel.ExerciseInfo exercise = null;
        boolean exerciseMShowResting = false;
        int controlsContainerVisibility = 0;
        java.lang.String exerciseMRoundProgress = null;
        java.lang.String exerciseMRoundTypeText = null;
        java.lang.String exerciseMNextTitleText = null;
        java.lang.String exerciseMEquipmentText = null;
        java.lang.String exerciseMSetCountText = null;
        java.lang.String exerciseMRepsText = null;
        java.lang.String exerciseMExerciseTitle = null;
        java.lang.String viewModelMStatusText = null;

        // 0x4011 is the model, its paused field (0x10) and full rebind.
        if ((dirtyFlags & 0x4011L) != 0) {
                // With a null model isPaused is not read and stays false, so the first and
                // progress containers show and the second container is hidden.
                if (viewModel != null) {
                    // read viewModel.isPaused()
                    viewModelMShowResting = viewModel.isPaused();
                }
                if((dirtyFlags & 0x4011L) != 0) {
                    if(viewModelMShowResting) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x8000000L;
                    }
                }

                // Pausing shows the second container and removes the progress container.
                progressContainerVisbilityViewGoneViewVisibleViewvisibility = viewModelMShowResting ? View.GONE : View.VISIBLE;
                // INVISIBLE keeps the space of the first container in the layout while paused.
                // GONE would let the neighbouring views shift.
                viewModelMIsExercisingViewGoneViewVisible = viewModelMShowResting ? View.INVISIBLE : View.VISIBLE;
                secondContainerVisibility = viewModelMShowResting ? View.VISIBLE : View.GONE;
        }
        // Only a new model, a whole-model change or a full rebind reach this block, because no
        // view model property id maps to a bit in 0x4001.
        if ((dirtyFlags & 0x4001L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isWorkoutLoaded()
                    viewModelStopButtonVisible = viewModel.isWorkoutLoaded();
                }
                if((dirtyFlags & 0x4001L) != 0) {
                    if(viewModelStopButtonVisible) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }

                // Example: isWorkoutLoaded false gives GONE, so the stop button takes no space;
                // true gives VISIBLE.
                stopButtonVisibility = viewModelStopButtonVisible ? View.VISIBLE : View.GONE;
        }
        // isPaused is read again for the icons under id 221's bit 0x20, not id 297's 0x10, so the
        // icons and the containers refresh independently.
        if ((dirtyFlags & 0x4021L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isPaused()
                    viewModelPaused = viewModel.isPaused();
                }
                if((dirtyFlags & 0x4021L) != 0) {
                    if(viewModelPaused) {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x800000L;
                    }
                }

                // paused shows the play icon, otherwise the pause icon
                playButtonAndroidDrawableWorkoutPlayerIconPlayPlayButtonAndroidDrawableWorkoutPlayerIconPause = viewModelPaused ? ViewDataBinding.getDrawableFromResource(this.playButton, R.drawable.workout_player_icon_play) : ViewDataBinding.getDrawableFromResource(this.playButton, R.drawable.workout_player_icon_pause);
                // Both toggles get the same icon, and the drawables are loaded from resources
                // again on every pass that reaches this block.
                secondToggleAndroidDrawableWorkoutPlayerIconPlaySecondToggleAndroidDrawableWorkoutPlayerIconPause = viewModelPaused ? ViewDataBinding.getDrawableFromResource(this.secondToggle, R.drawable.workout_player_icon_play) : ViewDataBinding.getDrawableFromResource(this.secondToggle, R.drawable.workout_player_icon_pause);
        }
        // 0x7fc3 joins the model and exercise bits with every exercise field bit and full rebind,
        // so any exercise change refetches the exercise here.
        if ((dirtyFlags & 0x7fc3L) != 0) {

                if (viewModel != null) {
                    // read viewModel.updateZoneStates()
                    exercise = viewModel.updateZoneStates();
                }
            // Re-registering slot 1 moves observation to the returned exercise, so its later field
            // changes route to onExerciseChanged; null stops observation.
            updateRegistration(1, exercise);

            // Each sub-mask pairs 0x3 with one exercise bit. Example: id 74 alone gives 0x100,
            // which only the outer test and 0x4103 match, so only the duration text is read.
            if ((dirtyFlags & 0x4103L) != 0) {
                    if (exercise != null) {
                        exerciseMRoundProgress = exercise.getSetDurationText();
                    }
            }
            if ((dirtyFlags & 0x4083L) != 0) {
                    if (exercise != null) {
                        exerciseMRoundTypeText = exercise.getRoundLabel();
                    }
            }
            if ((dirtyFlags & 0x4803L) != 0) {
                    if (exercise != null) {
                        exerciseMNextTitleText = exercise.getNextTitle();
                    }
            }
            if ((dirtyFlags & 0x5003L) != 0) {
                    if (exercise != null) {
                        exerciseMShowResting = exercise.isRest();
                    }
                if((dirtyFlags & 0x5003L) != 0) {
                    // Example: isRest true gives a VISIBLE controls container; false, or no
                    // exercise, gives GONE.
                    if(exerciseMShowResting) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }

                    controlsContainerVisibility = exerciseMShowResting ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x4203L) != 0) {
                    if (exercise != null) {
                        exerciseMEquipmentText = exercise.getEquipmentOrNone();
                    }
            }
            if ((dirtyFlags & 0x4403L) != 0) {
                    if (exercise != null) {
                        exerciseMSetCountText = exercise.getSetProgress();
                    }
            }
            if ((dirtyFlags & 0x4043L) != 0) {
                    if (exercise != null) {
                        exerciseMRepsText = exercise.getRepsText();
                    }
            }
            // With no exercise every text stays null, and the views written below are cleared.
            if ((dirtyFlags & 0x6003L) != 0) {
                    if (exercise != null) {
                        exerciseMExerciseTitle = exercise.getTitle();
                    }
            }
        }
        if ((dirtyFlags & 0x4009L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getWorkoutTitle()
                    viewModelMStatusText = viewModel.getWorkoutTitle();
                }
        }
        // All writes come after all reads, each under the same mask as the read that produced its
        // value.
        if ((dirtyFlags & 0x4011L) != 0) {
            this.firstContainer.setVisibility(viewModelMIsExercisingViewGoneViewVisible);
            this.progressContainer.setVisibility(progressContainerVisbilityViewGoneViewVisibleViewvisibility);
            this.secondContainer.setVisibility(secondContainerVisibility);
        }
        if ((dirtyFlags & 0x4803L) != 0) {
            // Both views follow id 250 through bit 0x800.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.elapsedTimeView, exerciseMNextTitleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.setNameView, exerciseMNextTitleText);
        }
        if ((dirtyFlags & 0x4001L) != 0) {
            this.stopButton.setVisibility(stopButtonVisibility);
        }
        if ((dirtyFlags & 0x5003L) != 0) {
            this.controlsContainer.setVisibility(controlsContainerVisibility);
        }
        if ((dirtyFlags & 0x6003L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exerciseNameView, exerciseMExerciseTitle);
        }
        if ((dirtyFlags & 0x4021L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playButton, playButtonAndroidDrawableWorkoutPlayerIconPlayPlayButtonAndroidDrawableWorkoutPlayerIconPause);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.secondToggle, secondToggleAndroidDrawableWorkoutPlayerIconPlaySecondToggleAndroidDrawableWorkoutPlayerIconPause);
        }
        if ((dirtyFlags & 0x4403L) != 0) {
            // Both views are driven by id 251 through bit 0x400.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.setCountView, exerciseMSetCountText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nextExerciseView, exerciseMSetCountText);
        }
        if ((dirtyFlags & 0x4043L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.repsView, exerciseMRepsText);
        }
        if ((dirtyFlags & 0x4083L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.weightView, exerciseMRoundTypeText);
        }
        if ((dirtyFlags & 0x4103L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationView, exerciseMRoundProgress);
        }
        if ((dirtyFlags & 0x4203L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.restView, exerciseMEquipmentText);
        }
        if ((dirtyFlags & 0x4009L) != 0) {
            // Refreshed by id 392 through bit 0x8, by a new model or by a full rebind.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusView, viewModelMStatusText);
        }
    }
}
