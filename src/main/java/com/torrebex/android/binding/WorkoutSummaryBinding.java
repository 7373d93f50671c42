/*
 * Binds a WorkoutResultsViewModel to a workout summary layout, writing five string getters into
 * five bound text views. Property changes on the model reach onFieldChange and then
 * onChangeProgressModel, which maps property ids to bits of mDirtyFlags. setProgressModel sets bit
 * 0x1 and invalidateAll sets 0x8, and every mask contains both. executeBindings takes and clears
 * the flags under the lock, calls only the getters whose masks match, and rewrites only those
 * views.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import member.android.trxshop.R;

public class WorkoutSummaryBinding extends ProgressHeaderBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 6 to 10 are found by resource id and passed to the superclass constructor; the values
     * must match the indices it reads.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_wrapper, 6);
        sViewsWithIds.put(R.id.workout_title, 7);
        sViewsWithIds.put(R.id.map_wrapper, 8);
        sViewsWithIds.put(R.id.map_toggle_button, 9);
        sViewsWithIds.put(R.id.total_distance_wrapper, 10);
    }

    // views
    private final RelativeLayout mRoot;
    /**
     * mboundView1 shows the distance display, 2 the distance summary, 3 the average title, 4 the
     * pace text and 5 the speed-or-pace summary.
     */
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    /**
     * Starts with every bit set. invalidateAll in the constructor narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;


    public WorkoutSummaryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills eleven slots, indices 0 through 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    /**
     * Only variable id 376 is accepted; any other id returns false, and a value of another type
     * fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 376 is the binding variable id of the progress model
        if (376 == variableId) {
            setProgressModel((WorkoutResultsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock keeps any change arriving mid-pass for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // progressModel.getAverageTitle()
        String progressModelAverageTitle = null;
        // progressModel.getSpeedOrPaceSummary()
        String progressModelSpeedOrPaceSummary = null;
        // progressModel
        WorkoutResultsViewModel progressModel = mProgressModel;
        // progressModel.getDistanceSummary()
        String progressModelDistanceSummary = null;
        // progressModel.getPaceText()
        String progressModelPaceText = null;
        // progressModel.getDistanceDisplay()
        String progressModelDistanceDisplay = null;

        // 0xf spans bits 0 to 3, so any pending bit enters the read phase. With a null model each
        // text view is given null.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x8, 0x4 and 0x1, and 0xb is 0x8, 0x2 and 0x1. For example, property id 29
            // sets 0x4, which only 0xd contains, so getPaceText is called and only mboundView4 is
            // rewritten.
            if ((dirtyFlags & 0xdL) != 0) {
                if (progressModel != null) {
                    // read progressModel.getPaceText()
                    progressModelPaceText = progressModel.getPaceText();
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (progressModel != null) {
                    // read progressModel.getDistanceDisplay()
                    progressModelDistanceDisplay = progressModel.getDistanceDisplay();
                }
            }
            // These three values have no property bit of their own. They refresh only on a new
            // model, a whole-model change (id 0) or invalidateAll.
            if ((dirtyFlags & 0x9L) != 0) {
                if (progressModel != null) {
                    // read progressModel.getAverageTitle()
                    progressModelAverageTitle = progressModel.getAverageTitle();
                    // read progressModel.getSpeedOrPaceSummary()
                    progressModelSpeedOrPaceSummary = progressModel.getSpeedOrPaceSummary();
                    // read progressModel.getDistanceSummary()
                    progressModelDistanceSummary = progressModel.getDistanceSummary();
                }
            }
        }
        // The write phase reuses the read masks, so a view is set only from a value read in this
        // pass.
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, progressModelDistanceDisplay);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, progressModelDistanceSummary);
            TextViewBindingAdapter.setText(this.mboundView3, progressModelAverageTitle);
            TextViewBindingAdapter.setText(this.mboundView5, progressModelSpeedOrPaceSummary);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, progressModelPaceText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. 0x8 alone matches every mask, so a full refresh
            // follows.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    private WorkoutSummaryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 matches the single observed slot 0 used by setProgressModel. Slots 6 to 10 are the
        // id-mapped views.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[9]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.TextView) bindings[7]
        );
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        // Each tagged view has its tag reset once mapBindings has located it.
        this.mRoot.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Comes last, so the first scheduled pass sees every view field assigned.
        invalidateAll();
    }

    @Override
    public void setProgressModel(@Nullable WorkoutResultsViewModel ProgressModel) {
        // updateRegistration moves slot 0's listener from the old model to this one, or drops it
        // for null. Model changes then arrive with localFieldId 0.
        updateRegistration(0, ProgressModel);
        this.mProgressModel = ProgressModel;
        synchronized (this) {
            // 0x1 is in every mask, so a new model refreshes all five views.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its variable 376 changed.
        notifyPropertyChanged(376);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists. Returning true asks the library for a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeProgressModel((WorkoutResultsViewModel) object, fieldId);
        }
        return false;
    }

    // maps property ids of the progress model to dirty flag bits
    private boolean onChangeProgressModel(WorkoutResultsViewModel ProgressModel, int fieldId) {
        // Field id 0 signals that every property changed, so it sets the same bit as a new model.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 357 sets 0x2, which only 0xb contains, so only the distance display in mboundView1 is
        // refreshed.
        if (fieldId == 357) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 29) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // An unknown id leaves the flags unchanged and returns false, so no rebind is requested.
        return false;
    }
}
