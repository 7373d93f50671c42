/*
 * Binds an exercise-round layout that declares no variables. The constructor locates the layout's
 * views, hands the six id-mapped ones to the FrameListBinding superclass and schedules one bind
 * pass. Later passes only clear the pending flag, because no view is bound to data.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class ExerciseRoundBinding extends com.torrebex.android.binding.FrameListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for the
     * root LinearLayout, which is why the numbers start at 1 and the array size passed below is 7.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.round_text, 1);
        sViewsWithIds.put(R.id.round_number, 2);
        sViewsWithIds.put(R.id.rl, 3);
        sViewsWithIds.put(R.id.circle_img_state_workout, 4);
        sViewsWithIds.put(R.id.exercise_content_child_fragment, 5);
        sViewsWithIds.put(R.id.start_exercise, 6);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    /**
     * Only bit 0x1 is used: invalidateAll sets it and executeBindings resets it to zero.
     */
    private long dirtyFlags = -1L;

    public ExerciseRoundBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ExerciseRoundBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[6]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root layout's own tag before setRootTag attaches this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Any variable id is accepted and reported as set, though nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
}
