/*
 * Binds a workout score layout to a WorkoutResultsViewModel and shows its grade text in the root's
 * tagged TextView, while five views found by id go to ProgressSummaryBinding. setViewModel
 * registers the model and sets bit 0, a change with property id 388 sets bit 1, and invalidateAll
 * sets bit 2. executeBindings reads and clears the flags, and any of the three bits makes it read
 * getGradeText again.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import member.android.trxshop.R;

public class WorkoutScoreBinding2 extends ProgressSummaryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mRoot;
    @NonNull
    private final TextView mScoreTitle;

    private long mDirtyFlags;

    public WorkoutScoreBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills seven slots: slot 0 holds the root, slot 1 the tagged score title, and
        // slots 2 to 6 the ids in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 376 is the view model. A value of another type fails the cast, and any other
        // id returns false.
        if(376 == variableId) {
            this.setViewModel((WorkoutResultsViewModel)variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // With no view model, scoreText stays null but setText is still called, so the title is
        // set to null when the model is removed.
        WorkoutResultsViewModel viewModel = this.viewModel;
        String scoreText = null;
        // Mask 7 covers all three bits. For example, a property 388 change sets 2, and 2 & 7 is 2,
        // so the grade text is fetched again.
        long dirtyFlags1 = dirtyFlags & 7L;
        if(dirtyFlags1 != 0L && viewModel != null) {
            scoreText = viewModel.getGradeText();
        }

        if(dirtyFlags1 != 0L) {
            TextViewBindingAdapter.setText(this.mScoreTitle, scoreText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable WorkoutResultsViewModel viewModel) {

        // Registering the model as local field 0 sends its property events to onFieldChange.
        // Passing null drops the earlier registration.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(376);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return localFieldId == 0 && this.onChangeViewModel((WorkoutResultsViewModel)object, fieldId);
    }

    private boolean onChangeViewModel(WorkoutResultsViewModel viewModel, int fieldId) {
        // Field id 0 (all properties) marks bit 0, just like a new view model, and id 388 marks
        // bit 1. Any other id returns false and requests no rebind.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else if(fieldId == 388) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else {
            return false;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();



        // The order of these put calls has no effect, because each id carries its own slot number.
        sViewsWithIds.put(R.id.workout_score_title, 6);
        sViewsWithIds.put(R.id.workout_title, 3);
        sViewsWithIds.put(R.id.title_wrapper, 2);
        sViewsWithIds.put(R.id.pace_stats, 4);
        sViewsWithIds.put(R.id.workout_score_graph, 5);

    }

    private WorkoutScoreBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,

                (LinearLayout) bindings[4], (LinearLayout) bindings[2], (ProgressBar) bindings[5], (TextView) bindings[6], (TextView) bindings[3]);

        // All bits are set first; invalidateAll below replaces them with 4 and requests the first
        // bind.
        this.mDirtyFlags = -1L;
        this.mRoot = (ConstraintLayout)bindings[0];
        this.mRoot.setTag((Object)null);
        // mScoreTitle comes from slot 1, which is tagged rather than looked up by id. This class
        // keeps it itself instead of passing it to the superclass.
        this.mScoreTitle = (TextView)bindings[1];
        this.mScoreTitle.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }



}
