/*
 * Binds a kilometers flag into a title that shows either the kilometers or the miles
 * distance-split string. setKilometers stores the flag in the inherited enabled field, sets dirty
 * bit 1 and requests a rebind; executeBindings clears the bits under the lock and, when bit 1 or
 * the refresh bit 2 is set, picks the string and writes it to the title view. The wrapper, table
 * and second text view go to the TableBinding superclass.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import member.android.trxshop.R;

public class WorkoutResultsTitleBinding extends TableBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    private final TextView titleView;
    private long mDirtyFlags = -1L;

    static {
        // Slots 2 to 4 are found by id; slot 1, the title text view, is found by its binding tag,
        // and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_wrapper, 2);
        sViewsWithIds.put(R.id.workout_title, 3);
        sViewsWithIds.put(R.id.workout_results_distance_split_table, 4);
    }

    public WorkoutResultsTitleBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view,
                ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    /**
     * Only variable id 207 is accepted, cast to Boolean; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        if (207 == variableId) {
            this.setKilometers((Boolean) value);
            variableSet = true;
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setKilometers(Boolean kilometers) {
        // Kept in the inherited enabled field, which executeBindings reads back as the kilometers
        // flag.
        this.enabled = kilometers;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(207);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String titleText = null;

        // read kilometers
        Boolean kilometers = this.enabled;

        if ((dirtyFlags & 3L) != 0L) {
            // safeUnbox turns null into false, so after setKilometers(null) the flags are 1, 1 & 3
            // is nonzero, and the title shows the miles string.
            boolean isKilometers = ViewDataBinding.safeUnbox(kilometers);
            if ((dirtyFlags & 3L) != 0L) {
                if (isKilometers) {
                    // Records the branch in the local copy only: 8 for kilometers, 4 for miles.
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            // read dynamic.enabled ? kilometers : miles
            titleText = (isKilometers) ? this.titleView.getResources().
                    getString(R.string.workout_results_distance_split_kilometers) : this.titleView.getResources().
                    getString(R.string.workout_results_distance_split_miles);
        }

        // mask dynamic.enabled ? kilometers : miles
        if ((dirtyFlags & 3L) != 0L) {

            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is inside mask 3, so the constructor's call here sets the title even if
            // setKilometers is never called, using whatever the flag holds at that point.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    private WorkoutResultsTitleBinding(DataBindingComponent bindingComponent, View view,
                                       Object[] bindings) {
        // Passes zero local field slots because nothing is observed, which is why onFieldChange
        // reports every change as unhandled.
        super(bindingComponent, view, 0, (LinearLayout) bindings[2],
                (TableLayout) bindings[4], (TextView) bindings[3]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean evaluated = true;
        switch (localFieldId) {
            default:
                evaluated = false;
        }

        return evaluated;
    }
}
