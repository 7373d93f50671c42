/*
 * Binds a WorkoutResultsViewModel to a score card, filling three text views with a heart-rate
 * text, the score and a grade text. setViewModel observes the model, and onViewModelChanged turns
 * its three bound properties into bits of mDirtyFlags. executeBindings re-reads only the getters
 * whose bits are set and writes only those views. The flag word is shared by all methods under the
 * object lock.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import member.android.trxshop.R;

public class WorkoutScoreBinding extends ProgressBinding2 {

    /**
     * No layouts are included, so mapBindings receives null for the include table.
     */
    @Nullable
    private static final IncludedLayouts includes = null;

    /**
     * Views found by id fill slots 5 to 13: five zone indicators, the title wrapper and title, the
     * score graph and the score title.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.score_indicator_zone_1, 5);
        viewIdMap.put(R.id.score_indicator_zone_2, 6);
        viewIdMap.put(R.id.score_indicator_zone_3, 7);
        viewIdMap.put(R.id.score_indicator_zone_4, 8);
        viewIdMap.put(R.id.score_indicator_zone_5, 9);
        viewIdMap.put(R.id.title_wrapper, 10);
        viewIdMap.put(R.id.workout_title, 11);
        viewIdMap.put(R.id.workout_score_graph, 12);
        viewIdMap.put(R.id.workout_score_title, 13);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView scoreText;
    @NonNull
    private final TextView scoreTitleText;

    /**
     * Starts all-set so the first pass binds everything. Bit 0x1 is the model, 0x2, 0x4 and 0x8
     * are properties 28, 236 and 388, and 0x10 means rebind everything.
     */
    private long mDirtyFlags = -1L;
    /**
     * mapBindings collects 14 slots from root, and slot 0 is the root layout.
     */
    public WorkoutScoreBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, viewIdMap));
    }
    /**
     * Ten entries go to ProgressBinding2's constructor with one observable slot. Slots 0, 2, 3 and
     * 4 are the root and the three text views this class binds itself.
     */
    private WorkoutScoreBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            ,(View) bindings[5]
            ,(View) bindings[6]
            ,(View) bindings[7]
            ,(View) bindings[8]
            ,(View) bindings[9]
            ,(LinearLayout) bindings[10]
            ,(ProgressBar) bindings[12]
            ,(TextView) bindings[13]
            ,(TextView) bindings[11]
            ,(LinearLayout) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.scoreText = (TextView) bindings[3];
        this.scoreText.setTag(null);
        this.scoreTitleText = (TextView) bindings[4];
        this.scoreTitleText.setTag(null);
        // Clears the tag on the inherited loadingPanel along with the local views once the array
        // is built.
        this.loadingPanel.setTag(null);
        // setRootTag ties the root to this binding, and invalidateAll queues the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x10 is part of every mask below, so this forces all three texts to be re-read and
     * written on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Reports true until executeBindings clears the flags, and again after any change sets a bit.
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
     * Accepts only id 376 for the results model; a value of another type fails the cast, and other
     * ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (376 == variableId) {
            setViewModel((com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Attaches the slot 0 listener to the new model, marks bit 0x1 so every getter is read again,
     * and notifies observers of variable 376.
     */
    @Override
    public void setViewModel(@Nullable com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(376);
        super.requestRebind();
    }

    /**
     * Slot 0 is the only observed field, and changes from other slots are reported as not
     * affecting the views.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel) object, fieldId);
        }
        return false;
    }
    // marks the dirty bit that belongs to the changed view model property
    private boolean onViewModelChanged(com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel ViewModel, int fieldId) {
        // Field id 0, a change to all properties, reuses bit 0x1, while ids 28, 236 and 388 set
        // 0x2, 0x4 and 0x8. Other ids leave the flags unchanged.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 28: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 236: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 388: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so changes arriving during the pass are
        // kept for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model every text stays null and is written as null to its view.
        java.lang.String viewModelScore = null;
        java.lang.String viewModelGradeTitle = null;
        com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel viewModel = mViewModel;
        java.lang.String viewModelTitle = null;

        // 0x1f covers all five bits; each read below uses 0x10 | property bit | 0x1.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Mask 0x15 (property 236) formats the score with String.valueOf, so a score of 87
            // becomes the text "87".
            if ((dirtyFlags & 0x15L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.score
                        viewModelScore = String.valueOf(viewModel.getScore());
                    }
            }
            // Mask 0x19 (property 388) reads getGradeText for scoreTitleText.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.gradeTitle
                        viewModelGradeTitle = viewModel.getGradeText();
                    }
            }
            // Mask 0x13 (property 28) reads getAvgHeartRateText, which ends up in titleText.
            if ((dirtyFlags & 0x13L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getAvgHeartRateText();
                    }
            }
        }

        // Writes reuse the read masks, so a text view changes only when its value was read in this
        // pass.
        if ((dirtyFlags & 0x13L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scoreText, viewModelScore);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scoreTitleText, viewModelGradeTitle);
        }
    }
}
