/*
 * Binds a three-view dialog row: the root RelativeLayout, plus a TextView and an ImageView found
 * by id, which are handed to the TextImageBinding base. Binding does not touch the views:
 * executeBindings only clears the dirty bits, and setText just stores the string in mText.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class DialogItemBindingImpl extends TextImageBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The ids map to binding-array slots 1 and 2, and slot 0 is the root, so mapBindings fills 3
    // slots.
    sViewsWithIds.put(R.id.dialog_item_text, 1);
    sViewsWithIds.put(R.id.dialog_selected_image, 2);
  }

  private final RelativeLayout rootLayout;

  public DialogItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private DialogItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (ImageView) bindings[2]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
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
      // This assigns rather than ORs, so the initial all-ones value becomes just bit 0x2.
      // hasPendingBindings reports that bit until executeBindings clears it.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // Id 133 is the only variable accepted, and any other id returns false. A value that is not
      // a String throws ClassCastException at the cast.
      if (133 == variableId) {
        setText((String) variable);
        variableSet = true;
      }
      else {
          variableSet = false;
      }

      return variableSet;
  }

  public void setText(String Text) {
      mText = Text;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }


  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  }
