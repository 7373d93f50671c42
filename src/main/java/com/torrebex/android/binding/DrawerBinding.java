/*
 * Binds a drawer layout that serves as its own root and declares one observable slot for a
 * HomeViewModel. Setting variable 376 routes to setViewModel, and a whole-object change on the
 * model in slot 0 marks the viewModel bit. executeBindings binds no views and only clears the
 * dirty flags.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DrawerBinding extends DrawerLayoutBinding{

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * With no ids to look up, mapBindings fills its single slot from the drawer's binding tag.
   */
  private static final SparseIntArray sViewsWithIds = null;

  public DrawerBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private DrawerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field is reserved, so slot 0 can observe a HomeViewModel through onFieldChange.
    super(bindingComponent, root, 1
      , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
      );
    this.drawer.setTag(null);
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
                // 2 is the 0x2 bit named in the flag mapping below.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 376 is the id of the viewModel variable; any other id returns false.
        if (376 == variableId) {
            setViewModel((com.torrebex.android.ui.viewmodels.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.torrebex.android.ui.viewmodels.HomeViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.torrebex.android.ui.viewmodels.HomeViewModel ViewModel, int fieldId) {
        // Field id 0 means the whole object changed; only then is the viewModel bit set and true
        // returned, and any other field id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Accepts the model without storing it or calling updateRegistration, so this setter never
     * leads to onChangeViewModel.
     */
    public void setViewModel(com.torrebex.android.ui.viewmodels.HomeViewModel ViewModel) {
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
