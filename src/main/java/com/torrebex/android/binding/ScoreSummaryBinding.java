/*
 * Binds a workout-results view model to a score summary. The model's comment, zone colour and
 * status, pace and time differences, duration and grade go into text views, and the zone colour
 * also tints two texts and the progress bar. setViewModel and each property callback OR a bit into
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits, calls only
 * the getters the bits need and updates only the matching views.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import member.android.trxshop.R;

public class ScoreSummaryBinding extends ProgressLoadingBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps five layout ids to slots 9 to 13 of the 14-slot array that mapBindings fills; the other
     * slots are found by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        ScoreSummaryBinding.sViewsWithIds.put(R.id.title_wrapper, 9);
        ScoreSummaryBinding.sViewsWithIds.put(R.id.workout_title, 10);
        ScoreSummaryBinding.sViewsWithIds.put(R.id.pace_stats_wrapper, 11);
        ScoreSummaryBinding.sViewsWithIds.put(R.id.score_graph_wrapper, 12);
        ScoreSummaryBinding.sViewsWithIds.put(R.id.workout_score_title, 13);
    }
    
    /**
     * Bit 0x1 means a new model or a change to all of its properties, 0x2 that its property 388
     * changed, and 0x4 that everything must be rebound.
     */
    private long mDirtyFlags;
    private final TextView durationView;
    private final ConstraintLayout rootLayout;
    private final TextView paceLabelView;
    private final TextView paceValueView;
    private final TextView scoreLabelView;
    private final TextView scoreValueView;
    private final TextView workoutScoreView;
    private final TextView workoutTitleView;
    
    public ScoreSummaryBinding(final DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, ScoreSummaryBinding.sIncludes, ScoreSummaryBinding.sViewsWithIds));
    }
    
    private ScoreSummaryBinding(final DataBindingComponent bindingComponent, final View view, final Object[] views) {
        super(bindingComponent, view, 1, (LinearLayout)views[11], (LinearLayout)views[12], (LinearLayout)views[9], (ProgressBar)views[7], (TextView)views[13], (TextView)views[10]);
        // Every bit is set until invalidateAll below narrows the flags to the full-rebind bit 0x4.
        this.mDirtyFlags = -1L;
        (this.rootLayout = (ConstraintLayout)views[0]).setTag((Object)null);
        (this.workoutTitleView = (TextView)views[1]).setTag((Object)null);
        (this.scoreValueView = (TextView)views[2]).setTag((Object)null);
        (this.paceValueView = (TextView)views[3]).setTag((Object)null);
        (this.scoreLabelView = (TextView)views[4]).setTag((Object)null);
        (this.paceLabelView = (TextView)views[5]).setTag((Object)null);
        (this.durationView = (TextView)views[6]).setTag((Object)null);
        (this.workoutScoreView = (TextView)views[8]).setTag((Object)null);
        // The progress bar is held by the superclass, so its binding tag is cleared through super
        // like the tags of the views stored above.
        super.progressBar.setTag((Object)null);
        this.setRootTag(view);
        // Queues the first bind; with no model yet, every text is set to null and colour 0 is
        // applied.
        this.invalidateAll();
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean handled = true;
        // 376 is the only variable id accepted; any other id returns false so the caller knows the
        // value was not taken.
        if (376 == variableId) {
            this.setViewModel((WorkoutResultsViewModel)variable);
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
        // Read once so all getters below use the same model; a null model leaves null text and
        // colour 0.
        final WorkoutResultsViewModel viewModel = super.viewModel;
        String titleText = null;
        int scoreColor = 0;
        String paceValue = null;
        String scoreLabel = null;
        String duration = null;
        String paceLabel = null;
        String scoreValue = null;
        String workoutScore = null;
        // Example: after invalidateAll the flags are 0x4, which passes both 0x7 and 0x5, so every
        // getter runs; after only property 388 changes they are 0x2, which passes 0x7 but not 0x5,
        // so only getGradeText runs and only the grade view is written.
        if ((0x7L & dirtyFlags) != 0x0L) {
            if ((dirtyFlags & 0x5L) != 0x0L && viewModel != null) {
                titleText = viewModel.getComment();
                scoreColor = viewModel.getZoneColor();
                paceValue = viewModel.getPaceDifferenceText();
                scoreLabel = viewModel.getZoneStatus();
                duration = viewModel.getDurationText();
                paceLabel = viewModel.getPaceUnitTitle();
                scoreValue = viewModel.getTimeDifferenceText();
            }
            if (viewModel != null) {
                workoutScore = viewModel.getGradeText();
            }
        }
        if ((dirtyFlags & 0x5L) != 0x0L) {
            TextViewBindingAdapter.setText(this.workoutTitleView, titleText);
            this.workoutTitleView.setTextColor(scoreColor);
            TextViewBindingAdapter.setText(this.scoreValueView, scoreValue);
            TextViewBindingAdapter.setText(this.paceValueView, paceValue);
            TextViewBindingAdapter.setText(this.scoreLabelView, scoreLabel);
            this.scoreLabelView.setTextColor(scoreColor);
            TextViewBindingAdapter.setText(this.paceLabelView, paceLabel);
            TextViewBindingAdapter.setText(this.durationView, duration);
            // setProgressTintList exists from API 21, so older devices keep the bar's default
            // tint.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                super.progressBar.setProgressTintList(Converters.convertColorToColorStateList(scoreColor));
            }
        }
        if ((dirtyFlags & 0x7L) != 0x0L) {
            TextViewBindingAdapter.setText(this.workoutScoreView, workoutScore);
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
            // Replaces any pending bits, because 0x4 is in every mask used by executeBindings.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }
    
    @Override
    public void setViewModel(final WorkoutResultsViewModel viewModel) {
        // Slot 0 sends the model's property callbacks to onFieldChange with localFieldId 0.
        this.updateRegistration(0, viewModel);
        super.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(376);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                return this.onChangeScoreViewModel((WorkoutResultsViewModel)object, fieldId);
            }
        }
    }
    
    private boolean onChangeScoreViewModel(final WorkoutResultsViewModel workoutResultsViewModel, final int fieldId) {
        // Field id 0 means all properties changed, so it sets the same bit as replacing the model.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        // Property 388 affects only the grade text, so it gets its own bit 0x2, which is tested
        // only through mask 0x7.
        if (fieldId == 388) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
}
