/*
 * Binds an exercise model to a workout card layout, on top of the detail base binding. The model's
 * title, equipment and description fill three text views. The model is a plain variable and is not
 * observed, so only setProduct, or setVariable with id 116, triggers a refresh. executeBindings
 * then rewrites all three texts together.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.model.Exercise;

import member.android.trxshop.R;

public class WorkoutCardBinding extends DetailBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Six views without expressions go to slots 4 to 9. Slots 0 to 3 hold the root container
        // and the three bound text views.
        sViewsWithIds.put(R.id.workout_card_view, 4);
        sViewsWithIds.put(R.id.parent_layout, 5);
        sViewsWithIds.put(R.id.idLinearLayoutProductImage, 6);
        sViewsWithIds.put(R.id.id_product_image, 7);
        sViewsWithIds.put(R.id.idTopLayout, 8);
        sViewsWithIds.put(R.id.divider_horizontal, 9);
    }

    /**
     * Slot 3 has no base-class field. It shows the exercise title.
     */
    private final TextView mboundView3;

    public WorkoutCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private WorkoutCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches the empty switch in onFieldChange: nothing is observed.
        super(bindingComponent, root, 0
            , (View) bindings[9]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[6]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.containerLayout.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.valueView.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit and schedules the first pass. Until a model is set, all three
        // texts are bound to null.
        invalidateAll();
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
                // 2 is 0x2, the full-rebind flag.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (116 == variableId) {
                // Passing something other than an Exercise for id 116 throws ClassCastException.
                // Other ids return false.
                setProduct((Exercise) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    /**
     * Stores the model in the base-class mModel field. A single bit, 0x1, marks the whole model as
     * changed.
     */
    public void setProduct(Exercise Product) {
        this.mModel = Product;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(116);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torrebex.android.model.Exercise model = mModel;
        java.lang.String modelName = null;
        java.lang.String modelValue = null;
        java.lang.String modelCategoryDisplayName = null;

        // The model bit and the full-rebind bit both fall in 0x3, and there is no bit per
        // property, so any change rereads all three getters. A null model leaves all three texts
        // null, which clears the views.
        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    // read model.title
                    modelName = model.getTitle();
                    // read model.equipment
                    modelValue = model.getEquipment();
                    // read model.description
                    modelCategoryDisplayName = model.getDescription();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // modelName holds the title, modelValue the equipment, and modelCategoryDisplayName
            // the description.
            TextViewBindingAdapter.setText(this.mboundView3, modelName);
            TextViewBindingAdapter.setText(this.valueView, modelValue);
            TextViewBindingAdapter.setText(this.labelView, modelCategoryDisplayName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
