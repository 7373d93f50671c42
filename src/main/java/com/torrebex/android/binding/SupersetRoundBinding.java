/*
 * Binds a superset round layout whose root is a RelativeLayout, handing four views found by id to
 * RecyclerListBinding. The public constructor maps the root's views into a five-slot array, and
 * the private one unpacks it. mDirtyFlags records pending work: invalidateAll and
 * onChangeViewModel set bits in it, and executeBindings clears them. executeBindings writes to no
 * view, so a rebind here only resets the flags.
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
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.ui.viewmodels.WorkoutExerciseViewModel.ExerciseGroup;

import member.android.trxshop.R;

public class SupersetRoundBinding extends RecyclerListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout mRoot;
    private long mDirtyFlags;


    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 holds the
        // root, so these ids take slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wraper_round, 1);
        sViewsWithIds.put(R.id.round_text, 2);
        sViewsWithIds.put(R.id.round_number, 3);
        sViewsWithIds.put(R.id.superset_list, 4);
    }

    public SupersetRoundBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 117 is accepted, and a value of another type fails the cast with
        // ClassCastException. Any other id returns false, which reports that this layout has no
        // such variable.
        if (117 == variableId) {
            this.setViewModel((ExerciseGroup) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    public void setViewModel( ExerciseGroup viewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is watched. A change with field id 0 sets bit 1 and returns true,
        // which asks the binding to run again.
        return (localFieldId) == 0 && (this.onChangeViewModel((ExerciseGroup) object, fieldId));
    }

    private boolean onChangeViewModel( ExerciseGroup viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private SupersetRoundBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (RecyclerView) bindings[4]
                , (RelativeLayout) bindings[1]
        );
        // Every bit is set here, but invalidateAll just below replaces the value with 2 and
        // requests the first rebind.
        this.mDirtyFlags = -1L;
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }




}
