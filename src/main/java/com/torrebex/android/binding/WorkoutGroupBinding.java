/*
 * Binds two strings, label and name, into a workout group row, and hands the remaining views to
 * the ProductCardBinding superclass. setLabel and setName each store a value, mark a dirty bit and
 * request a rebind. executeBindings then copies each marked string into its text view.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class WorkoutGroupBinding extends com.torrebex.android.binding.ProductCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 10 are found by id. Slot 0 is the root RelativeLayout, and slots 1 and 2 are the
     * two text views bound below.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.group_item_wrapper, 3);
        sViewsWithIds.put(R.id.group_type_wrapper, 4);
        sViewsWithIds.put(R.id.father_layout, 5);
        sViewsWithIds.put(R.id.workout_list_group_item_reyclerview, 6);
        sViewsWithIds.put(R.id.right_vertical_line, 7);
        sViewsWithIds.put(R.id.blue_circle, 8);
        sViewsWithIds.put(R.id.linearlayour_vertical_line_exercise, 9);
        sViewsWithIds.put(R.id.vertical_line, 10);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.TextView nameText;

    /**
     * Bits: 0x1 is a change reported through observable slot 0, 0x2 is label, 0x4 is name and 0x8
     * is a full invalidation.
     */
    private long dirtyFlags = -1L;

    public WorkoutGroupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private WorkoutGroupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            );
        // nameView is the superclass field filled from bindings[1].
        this.nameView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // The three ids are checked in turn, and an unknown id returns false. A value whose type
        // does not match its setter throws ClassCastException.
        if (283 == variableId) {
            setLabel((java.lang.String) variable);
        }
        else if (282 == variableId) {
            setViewModel((com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2) variable);
        }
        else if (147 == variableId) {
            setName((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLabel(java.lang.String label) {
        // No observable is registered for a plain string, so a new label reaches the view only
        // through this setter.
        this.label = label;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(283);
        super.requestRebind();
    }
    public void setName(java.lang.String name) {
        this.name = name;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(147);
        super.requestRebind();
    }
    public void setViewModel(com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2 viewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2 ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Flags are copied and zeroed under the lock, so setters called mid-pass mark a new
            // pass rather than being dropped.
            this.dirtyFlags = 0;
        }
                java.lang.String label = this.label;
                java.lang.String name = this.name;
        // Mask 0xc means name or a full invalidation, and 0xa means label or a full invalidation.
        // Example: after setName alone the flags are 0x4, so only nameView is updated. Note that
        // name goes to the superclass nameView, while label goes to this class's nameText.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, name);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, label);
        }
    }
}
