/*
 * Binds a results view model and a calibration fragment to a results item. It shows threshold
 * text, five zone range labels and a comment. Two buttons show the adjusted state through
 * selection and forward clicks to the fragment. Bit 1 marks a replaced model, bit 2 a replaced
 * fragment, and bits 4, 8, 16 and 32 the comment, threshold, zone ranges and adjusted properties;
 * bit 64 is the full refresh. executeBindings snapshots and clears the bits, then updates only the
 * views they select. Click listeners are built once per binding and re-pointed at the current
 * fragment.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.fragments.workoutresults.WorkoutResultsCalibrationFragment;
import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import java.util.ArrayList;

import member.android.trxshop.R;

public class WorkoutResultsItemBinding extends ResultsButtonsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only the title wrapper is mapped by id, into slot 10.
     */
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    private final TextView subtitleView;
    private final TextView firstStatView;
    private final TextView secondStatView;
    private final TextView thirdStatView;
    private final TextView fourthStatView;
    private final TextView fifthStatView;
    /**
     * Cached listeners are reused across rebinds instead of being allocated on each pass.
     */
    private WorkoutResultsItemBinding.FirstClickListener firstClickListener;
    private WorkoutResultsItemBinding.SecondClickListener secondClickListener;
    /**
     * Pending-update bits, guarded by this object's monitor.
     */
    private long dirtyFlags;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = null;
        sIncludes = includedLayouts;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.title_wrapper, 10);
    }

    public WorkoutResultsItemBinding(DataBindingComponent bindingComponent, View root) {
        // Eleven views: slots 0 to 9 are tagged and slot 10 is the title wrapper.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private WorkoutResultsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The buttons at slots 9 and 8 are passed to the superclass together with the wrapper and
        // the status text at slot 1.
        super(bindingComponent, root, 1, (Button) bindings[9], (Button) bindings[8], (LinearLayout) bindings[10], (TextView) bindings[1]);
        // All bits start set until invalidateAll replaces them with 64.
        this.dirtyFlags = -1;
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleView = (TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.firstStatView = (TextView) bindings[3];
        this.firstStatView.setTag(null);
        this.secondStatView = (TextView) bindings[4];
        this.secondStatView.setTag(null);
        this.thirdStatView = (TextView) bindings[5];
        this.thirdStatView.setTag(null);
        this.fourthStatView = (TextView) bindings[6];
        this.fourthStatView.setTag(null);
        this.fifthStatView = (TextView) bindings[7];
        this.fifthStatView.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // com.torrebex.android.binding.ResultsButtonsBinding
    public void setFragment(WorkoutResultsCalibrationFragment fragment) {
        this.fragment = fragment;
        // The fragment is not observed, so setting it marks bit 2 directly and only the click
        // listeners depend on it.
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }

    @Override // com.torrebex.android.binding.ResultsButtonsBinding
    public void setViewModel(WorkoutResultsViewModel viewModel) {
        // The model is observable field 0; re-registering moves the listener to the new instance.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(376);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeWorkoutResultViewModel((WorkoutResultsViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeWorkoutResultViewModel(WorkoutResultsViewModel ViewModel, int fieldId) {
        // Property ids map as follows: 0 sets bit 1, 392 sets 4 (comment), 225 sets 8 (threshold),
        // 402 sets 16 (zone ranges) and 226 sets 32 (adjusted).
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 392) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 225) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 402) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (fieldId != 226) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            // Snapshot and clear under one lock so a notification raised mid-pass triggers another
            // pass.
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WorkoutResultsCalibrationFragment fragment = this.fragment;
        WorkoutResultsViewModel viewModel = this.viewModel;
        WorkoutResultsItemBinding.FirstClickListener firstListener = null;
        WorkoutResultsItemBinding.SecondClickListener secondListener = null;
        // 66 is 64|2. With a null fragment both listeners stay null and the buttons lose their
        // click handlers.
        if ((dirtyFlags2 & 66) != 0 && fragment != null) {
            WorkoutResultsItemBinding.FirstClickListener firstClick = this.firstClickListener;
            if (firstClick == null) {
                firstClick = new FirstClickListener();
                this.firstClickListener = firstClick;
            }
            // setValue re-points the cached listener at the current fragment and returns it.
            firstListener = firstClick.setValue(fragment);
            WorkoutResultsItemBinding.SecondClickListener secondClick = this.secondClickListener;
            if (secondClick == null) {
                secondClick = new SecondClickListener();
                this.secondClickListener = secondClick;
            }
            secondListener = secondClick.setValue(fragment);
        }
        boolean adjusted = false;
        boolean notAdjusted = false;
        String subtitle = null;
        String comment = null;
        String firstStat = null;
        String secondStat = null;
        String thirdStat = null;
        String fourthStat = null;
        String fifthStat = null;
        // 125 is every bit except 2, the bits that depend on the model.
        if ((dirtyFlags2 & 125) != 0) {
            if ((dirtyFlags2 & 97) != 0) {
                // safeUnbox turns null into false. A null model or a null getAdjusted value leaves
                // adjusted false and notAdjusted true.
                adjusted = safeUnbox(viewModel != null ? viewModel.getAdjusted() : null);
                notAdjusted = safeUnbox(Boolean.valueOf(!adjusted));
            }
            if ((dirtyFlags2 & 73) != 0 && viewModel != null) {
                subtitle = viewModel.getThresholdText();
            }
            // 81 is 64|16|1.
            if ((dirtyFlags2 & 81) != 0) {
                ArrayList<String> zoneRanges = viewModel != null ? viewModel.getZoneRanges() : null;
                if (zoneRanges != null) {
                    // Expects at least five entries. A null list, or no model, leaves all five
                    // labels null, which clears them.
                    firstStat = zoneRanges.get(0);
                    secondStat = zoneRanges.get(1);
                    thirdStat = zoneRanges.get(2);
                    fourthStat = zoneRanges.get(3);
                    fifthStat = zoneRanges.get(4);
                }
            }
            // 69 is 64|4|1.
            if ((dirtyFlags2 & 69) != 0 && viewModel != null) {
                comment = viewModel.getComment();
            }
        }
        if ((dirtyFlags2 & 66) != 0) {
            this.firstButton.setOnClickListener(firstListener);
            this.secondButton.setOnClickListener(secondListener);
        }
        if ((dirtyFlags2 & 97) != 0) {
            // Exactly one button is selected. Example: adjusted false selects firstButton, and
            // adjusted true selects secondButton.
            this.firstButton.setSelected(notAdjusted);
            this.secondButton.setSelected(adjusted);
        }
        if ((dirtyFlags2 & 73) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if ((dirtyFlags2 & 81) != 0) {
            TextViewBindingAdapter.setText(this.firstStatView, firstStat);
            TextViewBindingAdapter.setText(this.secondStatView, secondStat);
            TextViewBindingAdapter.setText(this.thirdStatView, thirdStat);
            TextViewBindingAdapter.setText(this.fourthStatView, fourthStat);
            TextViewBindingAdapter.setText(this.fifthStatView, fifthStat);
        }
        if ((dirtyFlags2 & 69) != 0) {
            // The comment goes into the superclass's statusText view.
            TextViewBindingAdapter.setText(this.statusText, comment);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 64 passes every mask tested, so the listeners and all texts are rebuilt.
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // 135 is the fragment variable and 376 the model variable; other ids return false.
            case 135:
                setFragment((WorkoutResultsCalibrationFragment) variable);
                return true;
            case 376:
                setViewModel((WorkoutResultsViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Forwards clicks to the fragment's onEnableClick. setValue returns null for a null fragment,
     * so its result can be passed straight to setOnClickListener.
     */
    public static class SecondClickListener implements View.OnClickListener {
        private WorkoutResultsCalibrationFragment actions;

        public WorkoutResultsItemBinding.SecondClickListener setValue(WorkoutResultsCalibrationFragment value) {
            this.actions = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            // actions is set by setValue before the listener is attached to a button.
            this.actions.onEnableClick(view);
        }
    }

    /**
     * Same pattern as SecondClickListener, but clicks go to the fragment's onDisableClick.
     */
    public static class FirstClickListener implements View.OnClickListener {
        private WorkoutResultsCalibrationFragment actions;

        public WorkoutResultsItemBinding.FirstClickListener setValue(WorkoutResultsCalibrationFragment value) {
            this.actions = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            // Only reached once setValue has stored a fragment and the listener has been attached.
            this.actions.onDisableClick(view);
        }
    }
}
