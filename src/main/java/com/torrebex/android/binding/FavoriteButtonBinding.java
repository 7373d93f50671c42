/*
 * Binds a favorite button made of a label and an image, with label as its only variable. setLabel
 * or setVariable with id 125 stores the text, marks bit 0x1 and requests a rebind; executeBindings
 * then writes the label into the text view. The image view is mapped by id but receives no
 * bindings.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import member.android.trxshop.R;

public class FavoriteButtonBinding extends TextImageBinding2 {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Only the image is looked up by id, at index 2; the root at 0 and label at 1 come from
    // binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.favorite_button, 2);
  }
  // views
  private final RelativeLayout mboundView0;

  public FavoriteButtonBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FavoriteButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The label is passed as slot 1 and the image as slot 2, in the order the superclass
    // constructor expects.
    super(bindingComponent, root, 0
      , (TextView) bindings[1]
      , (ImageView) bindings[2]
      );
    this.labelView.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String label = mLabel;

        // 0x3 covers the label bit and the full-rebind bit 0x2, so the text is written either
        // after setLabel or after invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.labelView, label);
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
        synchronized(this) {
                // 2 is the 0x2 full-rebind bit from the flag mapping below.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): label
        flag 1 (0x2L): null
    flag mapping end*/
    public void setLabel(java.lang.String Label) {
        // Stores the label, marks bit 0x1 under the lock, notifies observers with id 125 and
        // schedules a rebind; the view is updated only in the next executeBindings pass.
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (125 == variableId) {
            setLabel((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

}
