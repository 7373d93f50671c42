/*
 * Binds a workout-session view model to the player's stats and controls panel. Elapsed time,
 * calories, distance, current pace, total time, time label and fake-run pace go into text views.
 * The model's paused, in-progress, free-format and fake-run-sensor flags set visibilities, choose
 * the play or pause icon, and decide whether the second button is dimmed and clickable. The model
 * sits in observer slot 0, and setViewModel and each property callback OR one bit into mDirtyFlags
 * and request a rebind. executeBindings takes and clears the bits, calls only the getters whose
 * masks match and updates only the affected views.
 */
package com.torrebex.android.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

import member.android.trxshop.R;

public class WorkoutPlayerControlsBinding2 extends ToolbarButtonsBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only the stats end view (slot 13) and the stop button (slot 14) are found by id; slots 0 to
     * 12 of the 15-slot array come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        WorkoutPlayerControlsBinding2.sViewsWithIds.put(R.id.stats_end, 13);
        WorkoutPlayerControlsBinding2.sViewsWithIds.put(R.id.workout_player_stop_button, 14);
    }
    
    /**
     * Bit 0x1 is a new or fully changed model and 0x800 a full rebind; 0x2 to 0x400 each mark one
     * model property. Every view's mask is 0x800 | 0x1 plus that property's bit, e.g. the play or
     * pause icon uses 0x881, which property 221 reaches by setting 0x80.
     */
    private long mDirtyFlags;
    private final LinearLayout container;
    private final TextView elapsedView;
    private final TextView extraView;
    private final TextView nameView;
    private final TextView remainingView;
    private final TextView statusView;
    private final TextView subtitleView;
    private final TextView timeView;
    private final TextView titleView;
    private final LinearLayout controlsWrapper;
    
    public WorkoutPlayerControlsBinding2(final DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, WorkoutPlayerControlsBinding2.sIncludes, WorkoutPlayerControlsBinding2.sViewsWithIds));
    }
    
    private WorkoutPlayerControlsBinding2(final DataBindingComponent bindingComponent, final View view, final Object[] views) {
        // One observer slot is requested for the single model; views 8, 9, 10, 13 and 14 go to the
        // superclass constructor, and its firstButton, buttonContainer and secondButton fields are
        // used below.
        super(bindingComponent, view, 1, (ImageButton)views[9], (LinearLayout)views[8], (LinearLayout)views[13], (ImageButton)views[14], (ImageButton)views[10]);
        // Every bit is set until invalidateAll narrows the flags to 0x800.
        this.mDirtyFlags = -1L;
        (this.container = (LinearLayout)views[0]).setTag((Object)null);
        (this.titleView = (TextView)views[1]).setTag((Object)null);
        (this.controlsWrapper = (LinearLayout)views[11]).setTag((Object)null);
        (this.elapsedView = (TextView)views[12]).setTag((Object)null);
        (this.remainingView = (TextView)views[2]).setTag((Object)null);
        (this.nameView = (TextView)views[3]).setTag((Object)null);
        (this.subtitleView = (TextView)views[4]).setTag((Object)null);
        (this.timeView = (TextView)views[5]).setTag((Object)null);
        (this.statusView = (TextView)views[6]).setTag((Object)null);
        (this.extraView = (TextView)views[7]).setTag((Object)null);
        super.firstButton.setTag((Object)null);
        super.buttonContainer.setTag((Object)null);
        super.secondButton.setTag((Object)null);
        this.setRootTag(view);
        // With no model set, the first bind leaves texts null, shows the button container, hides
        // the controls wrapper, uses the pause icon, and dims the second button to 0.3 and makes
        // it unclickable.
        this.invalidateAll();
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean handled = true;
        // 260 is the only accepted variable id; anything else returns false.
        if (260 == variableId) {
            this.setViewModel((WorkoutSessionViewModel)variable);
        }
        else {
            handled = false;
        }
        return handled;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Take the pending dirty bits and clear them
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once for the whole bind; each block below falls back to null text or false when it
        // is null.
        final WorkoutSessionViewModel viewModel = super.viewModel;
        String remainingText = null;
        String timeText = null;
        String extraText = null;
        String subtitleText = null;
        String titleText = null;
        String nameText = null;
        String elapsedText = null;
        String statusText = null;
        Drawable playPauseDrawable = null;
        int buttonContainerVisibility = 0;
        int controlsVisibility = 0;
        int remainingVisibility = 0;
        boolean secondButtonEnabled = false;
        float secondButtonAlpha = 0.0f;
        // 0xFFF covers every bit this binding sets, so any pending change enters this block.
        if ((0xFFFL & dirtyFlags) != 0x0L) {
            if ((dirtyFlags & 0x841L) != 0x0L) {
                boolean buttonContainerHidden;
                if (viewModel != null) {
                    // The container is hidden while paused; isPaused is read again below for the
                    // icon, under its own mask 0x881.
                    buttonContainerHidden = viewModel.isPaused();
                }
                else {
                    buttonContainerHidden = false;
                }
                if ((dirtyFlags & 0x841L) != 0x0L) {
                    long hiddenFlag;
                    if (buttonContainerHidden) {
                        hiddenFlag = 32768L;
                    }
                    else {
                        hiddenFlag = 16384L;
                    }
                    dirtyFlags |= hiddenFlag;
                }
                if (buttonContainerHidden) {
                    // 8 is View.GONE, so the container takes no space while the session is paused.
                    buttonContainerVisibility = 8;
                }
                else {
                    buttonContainerVisibility = 0;
                }
            }
            // Example: property 155 sets 0x200, which matches 0xA01 and no other mask, so only
            // hasFakeRunSensor is read and only the controls wrapper's visibility is set.
            if ((dirtyFlags & 0xA01L) != 0x0L) {
                boolean controlsShown;
                if (viewModel != null) {
                    controlsShown = viewModel.hasFakeRunSensor();
                }
                else {
                    controlsShown = false;
                }
                if ((dirtyFlags & 0xA01L) != 0x0L) {
                    long controlsFlag;
                    if (controlsShown) {
                        controlsFlag = 524288L;
                    }
                    else {
                        controlsFlag = 262144L;
                    }
                    dirtyFlags |= controlsFlag;
                }
                if (controlsShown) {
                    controlsVisibility = 0;
                }
                else {
                    // The controls wrapper is GONE unless the model reports a fake run sensor,
                    // which includes the null-model case.
                    controlsVisibility = 8;
                }
            }
            // Total time, distance unit and free-format are read together under 0x801, which no
            // single property bit matches, so they refresh only with a new model or a full rebind.
            if ((dirtyFlags & 0x801L) != 0x0L) {
                boolean remainingHidden;
                if (viewModel != null) {
                    timeText = viewModel.getDistanceUnitLabel();
                    remainingText = viewModel.getTotalTimeText();
                    remainingHidden = viewModel.isFreeFormatWorkout();
                }
                else {
                    remainingHidden = false;
                    remainingText = null;
                    timeText = null;
                }
                if ((dirtyFlags & 0x801L) != 0x0L) {
                    long remainingFlag;
                    if (remainingHidden) {
                        remainingFlag = 2097152L;
                    }
                    else {
                        remainingFlag = 1048576L;
                    }
                    dirtyFlags |= remainingFlag;
                }
                if (remainingHidden) {
                    // 4 is View.INVISIBLE, so for a free-format workout the remaining-time view is
                    // hidden but keeps its space, unlike the GONE views here.
                    remainingVisibility = 4;
                }
                else {
                    remainingVisibility = 0;
                }
            }
            // Example: property 165 sets 0x100, which matches only 0x901, so isInProgress alone
            // decides the second button's alpha and clickability.
            if ((dirtyFlags & 0x901L) != 0x0L) {
                if (viewModel != null) {
                    secondButtonEnabled = viewModel.isInProgress();
                }
                else {
                    secondButtonEnabled = false;
                }
                if ((dirtyFlags & 0x901L) != 0x0L) {
                    long enabledFlag;
                    if (secondButtonEnabled) {
                        enabledFlag = 8192L;
                    }
                    else {
                        enabledFlag = 4096L;
                    }
                    dirtyFlags |= enabledFlag;
                }
                if (secondButtonEnabled) {
                    secondButtonAlpha = 1.0f;
                }
                else {
                    // When the session is not in progress, the second button is dimmed to 30%
                    // opacity; it is also made unclickable below.
                    secondButtonAlpha = 0.3f;
                }
            }
            // getTimeLabel feeds the extra view and follows property 254, which sets bit 0x20.
            if ((dirtyFlags & 0x821L) != 0x0L) {
                if (viewModel != null) {
                    extraText = viewModel.getTimeLabel();
                }
            }
            // isPaused has its own bit here, so a change to property 221 swaps the icon without
            // touching the container, which follows property 297.
            if ((dirtyFlags & 0x881L) != 0x0L) {
                boolean paused = false;
                if (viewModel != null) {
                    paused = viewModel.isPaused();
                }
                if ((dirtyFlags & 0x881L) != 0x0L) {
                    long pausedFlag;
                    if (paused) {
                        pausedFlag = 131072L;
                    }
                    else {
                        pausedFlag = 65536L;
                    }
                    dirtyFlags |= pausedFlag;
                }
                int iconResource;
                if (paused) {
                    // Paused shows the play icon; otherwise, including with a null model, the
                    // pause icon is used.
                    iconResource = R.drawable.workout_player_icon_play;
                }
                else {
                    iconResource = R.drawable.workout_player_icon_pause;
                }
                // The drawable is loaded through firstButton's resources.
                playPauseDrawable = ViewDataBinding.getDrawableFromResource(super.firstButton, iconResource);
            }
            // The remaining text getters each have one mask: distance 0x809, current pace 0x811,
            // fake-run pace 0xC01, calories 0x805 and elapsed time 0x803.
            if ((dirtyFlags & 0x809L) != 0x0L) {
                if (viewModel != null) {
                    subtitleText = viewModel.getDistanceText();
                }
            }
            if ((dirtyFlags & 0x811L) != 0x0L) {
                if (viewModel != null) {
                    statusText = viewModel.getCurrentPaceText();
                }
            }
            if ((dirtyFlags & 0xC01L) != 0x0L) {
                if (viewModel != null) {
                    elapsedText = viewModel.getFakeRunPaceText();
                }
            }
            if ((dirtyFlags & 0x805L) != 0x0L) {
                if (viewModel != null) {
                    nameText = viewModel.getCaloriesText();
                }
            }
            if ((dirtyFlags & 0x803L) != 0x0L) {
                if (viewModel != null) {
                    titleText = viewModel.getElapsedTimeText();
                }
            }
        }
        // The write-back uses the same masks as the reads, so a view is only touched when its
        // value was recomputed above.
        if ((dirtyFlags & 0x803L) != 0x0L) {
            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
        if ((dirtyFlags & 0xA01L) != 0x0L) {
            this.controlsWrapper.setVisibility(controlsVisibility);
        }
        if ((dirtyFlags & 0xC01L) != 0x0L) {
            TextViewBindingAdapter.setText(this.elapsedView, elapsedText);
        }
        if ((dirtyFlags & 0x801L) != 0x0L) {
            TextViewBindingAdapter.setText(this.remainingView, remainingText);
            this.remainingView.setVisibility(remainingVisibility);
            TextViewBindingAdapter.setText(this.timeView, timeText);
        }
        if ((dirtyFlags & 0x805L) != 0x0L) {
            TextViewBindingAdapter.setText(this.nameView, nameText);
        }
        if ((dirtyFlags & 0x809L) != 0x0L) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitleText);
        }
        if ((dirtyFlags & 0x811L) != 0x0L) {
            TextViewBindingAdapter.setText(this.statusView, statusText);
        }
        if ((dirtyFlags & 0x821L) != 0x0L) {
            TextViewBindingAdapter.setText(this.extraView, extraText);
        }
        if ((dirtyFlags & 0x881L) != 0x0L) {
            ImageViewBindingAdapter.setImageDrawable(super.firstButton, playPauseDrawable);
        }
        if ((dirtyFlags & 0x841L) != 0x0L) {
            super.buttonContainer.setVisibility(buttonContainerVisibility);
        }
        if ((dirtyFlags & 0x901L) != 0x0L) {
            // setAlpha exists from API 11, so older devices keep full opacity but still lose
            // clickability.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                super.secondButton.setAlpha(secondButtonAlpha);
            }
            super.secondButton.setClickable(secondButtonEnabled);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x800 is in every mask, so this one bit rebinds all views and replaces any finer
            // pending bits.
            this.mDirtyFlags = 2048L;
        }
        this.requestRebind();
    }
    
    @Override
    public void setViewModel(final WorkoutSessionViewModel viewModel) {
        // Slot 0 sends the model's property callbacks to onFieldChange with localFieldId 0.
        this.updateRegistration(0, viewModel);
        super.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding that variable 260 changed before the rebind is
        // queued.
        this.notifyPropertyChanged(260);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only slot 0 exists; any other slot reports no change.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                return this.onChangeWorkoutPlayerViewModel((WorkoutSessionViewModel)object, fieldId);
            }
        }
    }
    
    private boolean onChangeWorkoutPlayerViewModel(final WorkoutSessionViewModel workoutSessionViewModel, final int fieldId) {
        // Field id 0 means all properties changed, so it sets the same bit as a new model and
        // refreshes every view.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        // Property bits in order: 76 elapsed time, 356 calories, 357 distance, 72 current pace,
        // 254 time label, 297 container visibility, 221 play or pause icon, 165 second button, 155
        // controls wrapper, 123 fake-run pace.
        if (fieldId == 76) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (fieldId == 356) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        if (fieldId == 357) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        if (fieldId == 72) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == 254) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        if (fieldId == 297) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
                return true;
            }
        }
        if (fieldId == 221) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
                return true;
            }
        }
        if (fieldId == 165) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
                return true;
            }
        }
        if (fieldId == 155) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
                return true;
            }
        }
        if (fieldId == 123) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400L;
                return true;
            }
        }
        // Other property ids return false and mark nothing dirty.
        return false;
    }
}
