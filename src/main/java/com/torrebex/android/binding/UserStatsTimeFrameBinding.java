/*
 * Binds a HistoryViewModel to a time-frame panel: four buttons pick day, week, month or year, and
 * five text views show workouts, duration, distance, calories and steps. setViewModel registers
 * the model in observer slot 0, so its change notifications reach onFieldChange, which turns each
 * known field ID into a dirty bit. executeBindings then calls only the getters whose bits are set.
 * Button clicks reach onViewClicked, which hands the matching TimeFrame to the model's setGym.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.binding.callbacks.ClickListener;
import com.torrebex.android.ui.viewmodels.HistoryViewModel;

public class UserStatsTimeFrameBinding extends ButtonBarBinding implements ClickListener.Callback  {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    private final TextView mboundView6;

    @NonNull
    private final TextView mboundView7;

    @NonNull
    private final TextView mboundView8;

    @NonNull
    private final TextView mboundView9;

    /**
     * The four click listeners are created once in the constructor and attached in executeBindings
     * only on a full refresh (bit 64).
     */
    @Nullable
    private final OnClickListener mCallback5;

    @Nullable
    private final OnClickListener mCallback6;

    @Nullable
    private final OnClickListener mCallback3;

    @Nullable
    private final OnClickListener mCallback4;

    /**
     * Bits: 1 new model or whole-object change, 2 workouts (field 395), 4 duration (347), 8
     * distance (106), 16 calories (40), 32 steps (332), 64 full refresh. It starts at -1 until the
     * constructor's invalidateAll replaces it with 64.
     */
    private long dirtyFlags = -1L;
    public UserStatsTimeFrameBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // Ten slots: the root at 0, five ButtonBarBinding views at 1 to 5 and four text views at 6
        // to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private UserStatsTimeFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0 for the view model.
        super(bindingComponent, root, 1, (Button) bindings[1], (Button) bindings[3], (Button) bindings[2], (TextView) bindings[5], (Button) bindings[4]);
        this.mButtonOne.setTag((Object)null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object)null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag((Object)null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag((Object)null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag((Object)null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag((Object)null);
        this.mButtonTwo.setTag((Object)null);
        this.mButtonThree.setTag((Object)null);
        this.mLabel.setTag((Object)null);
        this.mButtonFour.setTag((Object)null);
        setRootTag(root);

        // The numbers handed to each ClickListener are the cases onViewClicked switches on: 1 day,
        // 2 week, 3 month, 4 year.
        this.mCallback5 = new ClickListener(this, 3);
        this.mCallback6 = new ClickListener(this, 4);
        this.mCallback3 = new ClickListener(this, 1);
        this.mCallback4 = new ClickListener(this, 2);
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable HistoryViewModel viewModel) {
        // Registering in slot 0 routes this model's property changes to onFieldChange with
        // localFieldId 0.
        this.updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 1 is in every text mask, so a new model refreshes all five texts but not the
            // click listeners.
            this.dirtyFlags |= 1L;
        }

        // 178 is the same ID that setVariable accepts for the view model.
        this.notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId,  Object variable) {
        boolean variableSet = true;
        if (178 == variableId) {
            this.setViewModel((HistoryViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Only slot 0 is registered; any other slot returns false, meaning no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return onFieldChange((HistoryViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onFieldChange(HistoryViewModel viewModel, int fieldId) {
        // Field 0 means the whole object changed and maps to bit 1, which refreshes every text,
        // while each other known field sets its own bit. Returning true makes the base class
        // schedule a rebind, and an unknown field ID returns false and changes nothing.
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else if (fieldId == 395) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else if (fieldId == 347) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
            }

            return true;
        } else if (fieldId == 106) {
            synchronized(this) {
                this.dirtyFlags |= 8L;
            }

            return true;
        } else if (fieldId == 40) {
            synchronized(this) {
                this.dirtyFlags |= 16L;
            }

            return true;
        } else if (fieldId == 332) {
            synchronized(this) {
                this.dirtyFlags |= 32L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared in one locked step, so a change arriving during the pass
        // sets a fresh bit for the next one.
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Each text stays null unless its bit is set and the model is non-null, so with a null
        // model the updated views are given null.
        String viewModelCaloriesText = null;
        String viewModelDurationText = null;
        String viewModelWorkoutsText = null;
        String viewModelDistanceText = null;
        String viewModelStepsText = null;

        HistoryViewModel viewModel = this.mViewModel;

        // 127 is the union of bits 1 to 64; when none is set, no getter is called.
        if ((dirtyFlags & 127L) != 0L) {


            // Example: the model notifies field 40, onFieldChange sets bit 16, and 16 & 81 = 16,
            // so only getCaloriesText runs and only mboundView8 changes below; 16 & 73, 16 & 67,
            // 16 & 97 and 16 & 69 are all zero.
            if (((dirtyFlags & 81L) != 0L)) {

                if (viewModel != null) {
                    // read viewModel.caloriesText
                    viewModelCaloriesText = viewModel.getCaloriesText();
                }
            }
            // 73 = 64 | 8 | 1.
            if (((dirtyFlags & 73L) != 0L)) {

                if (viewModel != null) {
                    // read viewModel.distanceText
                    viewModelDistanceText = viewModel.getDistanceText();
                }
            }
            // 67 = 64 | 2 | 1.
            if (((dirtyFlags & 67L) != 0L)) {

                if (viewModel != null) {
                    // read viewModel.workoutsText
                    viewModelWorkoutsText = viewModel.getWorkoutsText();
                }
            }
            // 97 = 64 | 32 | 1.
            if (((dirtyFlags & 97L) != 0L)) {

                if (viewModel != null) {
                    // read viewModel.stepsText
                    viewModelStepsText = viewModel.getStepsText();
                }
            }
            // 69 = 64 | 4 | 1.
            if (((dirtyFlags & 69L) != 0L)) {

                if (viewModel != null) {
                    // read viewModel.durationText
                    viewModelDurationText = viewModel.getDurationText();
                }
            }
        }
        // Bit 64 is set only by invalidateAll, so the listeners are attached at the first pass
        // after construction and again on each later full refresh, not on model changes.
        if ((dirtyFlags & 64L) != 0L) {

            this.mButtonOne.setOnClickListener(this.mCallback3);
            this.mButtonTwo.setOnClickListener(this.mCallback5);
            this.mButtonThree.setOnClickListener(this.mCallback4);
            this.mButtonFour.setOnClickListener(this.mCallback6);
        }
        // Each view is written under the same mask as the getter that filled its value, so a text
        // is only set in the pass that read it.
        if ((dirtyFlags & 69L) != 0L) {

            TextViewBindingAdapter.setText(this.mboundView6, viewModelDurationText);
        }
        if ((dirtyFlags & 73L) != 0L) {

            TextViewBindingAdapter.setText(this.mboundView7, viewModelDistanceText);
        }
        if ((dirtyFlags & 81L) != 0L) {

            TextViewBindingAdapter.setText(this.mboundView8, viewModelCaloriesText);
        }
        if ((dirtyFlags & 97L) != 0L) {

            TextViewBindingAdapter.setText(this.mboundView9, viewModelStepsText);
        }
        if ((dirtyFlags & 67L) != 0L) {

            TextViewBindingAdapter.setText(this.mLabel, viewModelWorkoutsText);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Sets bit 64 alone, which every mask includes, so the next pass calls all getters and
     * reattaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 64L;
        }

        this.requestRebind();
    }


    /**
     * Each case matches one ID handed to a ClickListener in the constructor, reads mViewModel once
     * into a local and does nothing when it is null; an ID outside 1 to 4 matches no case.
     */
    @Override
    public final void onViewClicked(int variableId, View view) {
        boolean viewModelNotNull = false;
        switch(variableId) {
            case 3:
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelNotNull1 = false;
                // viewModel
                HistoryViewModel viewModel1 = mViewModel;


                viewModelNotNull1 = (viewModel1) != (null);
                if (viewModelNotNull1) {



                    // Month: the listener with ID 3 is attached to mButtonTwo.
                    viewModel1.setGym(view, HistoryViewModel.TimeFrame.USER_STATS_TIME_FRAME_MONTH);
                }
                break;
            case 4:
                // localize variables for thread safety
                // viewModel != null
                viewModelNotNull = false;
                // viewModel
                HistoryViewModel viewModel = mViewModel;


                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {



                    // Year: the listener with ID 4 is attached to mButtonFour.
                    viewModel.setGym(view, HistoryViewModel.TimeFrame.USER_STATS_TIME_FRAME_YEAR);
                }
                break;
            case 1:
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelNotNull2 = false;
                // viewModel
                HistoryViewModel viewModel2 = mViewModel;


                viewModelNotNull2 = (viewModel2) != (null);
                if (viewModelNotNull2) {



                    // Day: the listener with ID 1 is attached to mButtonOne.
                    viewModel2.setGym(view, HistoryViewModel.TimeFrame.USER_STATS_TIME_FRAME_DAY);
                }
                break;
            case 2:
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelNotNull3 = false;
                // viewModel
                HistoryViewModel viewModel3 = mViewModel;


                viewModelNotNull3 = (viewModel3) != (null);
                if (viewModelNotNull3) {



                    // Week: the listener with ID 2 is attached to mButtonThree.
                    viewModel3.setGym(view, HistoryViewModel.TimeFrame.USER_STATS_TIME_FRAME_WEEK);
                }
                break;
        }
    }

}
