/*
 * Binds two inputs to a percent-and-stats panel. A percent panel object supplies a progress value
 * and its text. A result-label object supplies a result, first and second values, a unit, count
 * and time labels and a subtitle. Each input is registered in its own observer slot, and each of
 * its properties maps to one bit of mDirtyFlags. Setters and change callbacks set bits and request
 * a rebind, and executeBindings takes and clears the bits, reads only the getters whose masks
 * match, hides the subtitle and time label when their text is null, and writes just the affected
 * views.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.fragments.workoutresults.WorkoutResultsPercentFragment;

import member.android.trxshop.R;

public class StatsSummaryBinding extends WorkoutResultsBinding2 {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only the title wrapper is found by id, in slot 10; slots 0 to 9 of the 11-slot array come
     * from binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        StatsSummaryBinding.sViewsWithIds.put(R.id.title_wrapper, 10);
    }
    
    /**
     * Bit 0x1 is a new or fully changed percent panel and 0x2 a new or fully changed label object;
     * 0x4 to 0x400 each mark one property, and 0x800 forces a full rebind. Each view's mask is
     * 0x800 plus its owner's bit plus its property's bit, e.g. the subtitle uses 0x842 = 0x800 |
     * 0x40 | 0x2.
     */
    private long mDirtyFlags;
    private final LinearLayout rootLayout;
    
    public StatsSummaryBinding(final DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, StatsSummaryBinding.sIncludes, StatsSummaryBinding.sViewsWithIds));
    }
    
    private StatsSummaryBinding(final DataBindingComponent bindingComponent, final View view, final Object[] views) {
        // Requests two observer slots, 0 for the percent panel and 1 for the label object, and
        // hands the mapped views by position to the superclass, whose view fields are used below.
        super(bindingComponent, view, 2, (TextView)views[5], (TextView)views[4], (TextView)views[7], (TextView)views[6], (TextView)views[3], (LinearLayout)views[10], (TextView)views[9], (TextView)views[2], (ProgressBar)views[8], (TextView)views[1]);
        // Every bit is set until invalidateAll narrows the flags to 0x800.
        this.mDirtyFlags = -1L;
        super.firstValueView.setTag((Object)null);
        super.countLabelView.setTag((Object)null);
        (this.rootLayout = (LinearLayout)views[0]).setTag((Object)null);
        super.secondValueView.setTag((Object)null);
        super.unitLabelView.setTag((Object)null);
        super.subtitleView.setTag((Object)null);
        super.percentTextView.setTag((Object)null);
        super.timeLabelView.setTag((Object)null);
        super.percentBar.setTag((Object)null);
        super.percentView.setTag((Object)null);
        this.setRootTag(view);
        // Queues the first bind; with neither input set, every text becomes null, the bar goes to
        // 0, and the subtitle and time label are hidden.
        this.invalidateAll();
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean handled = true;
        // 269 is taken as the percent panel and 296 as the label object; any other id returns
        // false and touches neither.
        if (269 == variableId) {
            this.setFragment((WorkoutResultsPercentFragment.PercentPanelBindings)variable);
        }
        else {
            if (296 != variableId) {
                handled = false;
                return handled;
            }
            this.setViewModel((WorkoutResultsPercentFragment.ResultLabelBindings)variable);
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
        // Both inputs are read once; a null input leaves its values at null text and progress 0.
        final WorkoutResultsPercentFragment.PercentPanelBindings fragment = super.fragment;
        final WorkoutResultsPercentFragment.ResultLabelBindings viewModel = super.viewModel;
        int percent = 0;
        String percentText = null;
        String resultValue = null;
        String secondValue = null;
        String subtitle = null;
        String unitLabel = null;
        String timeLabel = null;
        String firstValue = null;
        String countLabel = null;
        int subtitleVisibility = 0;
        int timeLabelVisibility = 0;
        // 0x80D gathers every bit that concerns the percent panel. Example: a change to its
        // property 295 sets 0x4, which matches 0x805 but not 0x809, so only getPercent runs and
        // only the bar's progress is set below.
        if ((0x80DL & dirtyFlags) != 0x0L) {
            if ((dirtyFlags & 0x805L) != 0x0L && fragment != null) {
                percent = fragment.getPercent();
            }
            if ((dirtyFlags & 0x809L) != 0x0L && fragment != null) {
                percentText = fragment.getPercentText();
            }
        }
        // 0xFF2 gathers every bit that concerns the label object and leaves out 0x1, 0x4 and 0x8,
        // so a change to the percent panel alone skips all of these getters.
        if ((0xFF2L & dirtyFlags) != 0x0L) {
            if ((dirtyFlags & 0x812L) != 0x0L && viewModel != null) {
                resultValue = viewModel.getResultValue();
            }
            if ((dirtyFlags & 0xC02L) != 0x0L && viewModel != null) {
                secondValue = viewModel.getSecondValue();
            }
            // The subtitle is read whenever it may change, even with a null model, because its
            // visibility depends on whether the text is null.
            final long subtitleMask = dirtyFlags & 0x842L;
            if (subtitleMask != 0L) {
                if (viewModel != null) {
                    subtitle = viewModel.getSubtitle();
                }
                final boolean subtitleMissing = subtitle == null;
                if (subtitleMask != 0L) {
                    long subtitleFlag;
                    if (subtitleMissing) {
                        subtitleFlag = 32768L;
                    }
                    else {
                        subtitleFlag = 16384L;
                    }
                    dirtyFlags |= subtitleFlag;
                }
                if (subtitleMissing) {
                    // 8 is View.GONE, so a null subtitle takes no space; 0 is View.VISIBLE.
                    subtitleVisibility = 8;
                }
                else {
                    subtitleVisibility = 0;
                }
            }
            if ((dirtyFlags & 0xA02L) != 0x0L && viewModel != null) {
                unitLabel = viewModel.getUnitLabel();
            }
            // Example: a change to property 386 sets 0x20, which matches only 0x822 among the
            // label masks, so the time label is fetched and both its text and visibility are
            // refreshed.
            final long timeLabelMask = dirtyFlags & 0x822L;
            if (timeLabelMask != 0L) {
                if (viewModel != null) {
                    timeLabel = viewModel.getTimeLabel();
                }
                final boolean hasTimeLabel = timeLabel != null;
                if (timeLabelMask != 0L) {
                    long timeLabelFlag;
                    if (hasTimeLabel) {
                        timeLabelFlag = 4096L;
                    }
                    else {
                        timeLabelFlag = 8192L;
                    }
                    dirtyFlags |= timeLabelFlag;
                }
                if (hasTimeLabel) {
                    timeLabelVisibility = 0;
                }
                else {
                    // A null time label is hidden with GONE instead of being shown empty.
                    timeLabelVisibility = 8;
                }
            }
            if ((dirtyFlags & 0x902L) != 0x0L && viewModel != null) {
                firstValue = viewModel.getFirstValue();
            }
            if ((dirtyFlags & 0x882L) != 0x0L && viewModel != null) {
                countLabel = viewModel.getCountLabel();
            }
        }
        // Each view is written only when its mask matches, so views unaffected by the change keep
        // their current text.
        if ((dirtyFlags & 0x902L) != 0x0L) {
            TextViewBindingAdapter.setText(super.firstValueView, firstValue);
        }
        if ((dirtyFlags & 0x882L) != 0x0L) {
            TextViewBindingAdapter.setText(super.countLabelView, countLabel);
        }
        if ((dirtyFlags & 0xC02L) != 0x0L) {
            TextViewBindingAdapter.setText(super.secondValueView, secondValue);
        }
        if ((dirtyFlags & 0xA02L) != 0x0L) {
            TextViewBindingAdapter.setText(super.unitLabelView, unitLabel);
        }
        if ((dirtyFlags & 0x842L) != 0x0L) {
            TextViewBindingAdapter.setText(super.subtitleView, subtitle);
            super.subtitleView.setVisibility(subtitleVisibility);
        }
        if ((dirtyFlags & 0x809L) != 0x0L) {
            TextViewBindingAdapter.setText(super.percentTextView, percentText);
        }
        if ((dirtyFlags & 0x822L) != 0x0L) {
            TextViewBindingAdapter.setText(super.timeLabelView, timeLabel);
            super.timeLabelView.setVisibility(timeLabelVisibility);
        }
        // The percent value goes straight to the bar's progress; with a null panel the bar is
        // reset to 0.
        if ((dirtyFlags & 0x805L) != 0x0L) {
            super.percentBar.setProgress(percent);
        }
        if ((dirtyFlags & 0x812L) != 0x0L) {
            TextViewBindingAdapter.setText(super.percentView, resultValue);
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
            // 0x800 is in every mask in executeBindings, so this one bit rebinds every view and
            // replaces any finer pending bits.
            this.mDirtyFlags = 2048L;
        }
        this.requestRebind();
    }
    
    @Override
    public void setFragment(final WorkoutResultsPercentFragment.PercentPanelBindings fragment) {
        // Slot 0 routes the panel's property callbacks to onFieldChange with localFieldId 0.
        this.updateRegistration(0, fragment);
        super.fragment = fragment;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(269);
        super.requestRebind();
    }
    
    @Override
    public void setViewModel(final WorkoutResultsPercentFragment.ResultLabelBindings viewModel) {
        // Slot 1 is the label object's slot, within the localFieldCount of 2 passed to the
        // superclass.
        this.updateRegistration(1, viewModel);
        super.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(296);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The slot number tells which input fired; slots other than 0 and 1 report no change.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                return this.onChangeStatsViewModel((WorkoutResultsPercentFragment.PercentPanelBindings)object, fieldId);
            }
            case 1: {
                return this.onChangeWorkoutViewModel((WorkoutResultsPercentFragment.ResultLabelBindings)object, fieldId);
            }
        }
    }
    
    private boolean onChangeStatsViewModel(final WorkoutResultsPercentFragment.PercentPanelBindings percentPanelBindings, final int fieldId) {
        // Field id 0 means every property changed, which is treated like setting a new panel.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        // 295 feeds only getPercent and 294 only getPercentText, so each has its own bit.
        if (fieldId == 295) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        if (fieldId == 294) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onChangeWorkoutViewModel(final WorkoutResultsPercentFragment.ResultLabelBindings resultLabelBindings, final int fieldId) {
        // As with the panel, field id 0 marks the whole label object dirty through bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        // Each following id has one bit and one getter: 298 result value, 386 time label, 348
        // subtitle, 168 count label, 359 first value, 284 unit label, 360 second value.
        if (fieldId == 298) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == 386) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        if (fieldId == 348) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
                return true;
            }
        }
        if (fieldId == 168) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
                return true;
            }
        }
        if (fieldId == 359) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
                return true;
            }
        }
        if (fieldId == 284) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
                return true;
            }
        }
        if (fieldId == 360) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400L;
                return true;
            }
        }
        // Other property ids return false and leave the flags unchanged.
        return false;
    }
}
