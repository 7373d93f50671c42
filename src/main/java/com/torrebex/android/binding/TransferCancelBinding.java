/*
 * Binds a drop-set definition callbacks object to a panel layout, on top of the panel base
 * binding. Its definition text goes to titleView and its title to subtitleView. The object is
 * observed at local field slot 0. Its property changes set dirty bits, and executeBindings rereads
 * only the getters whose own bit, the object bit or the full-rebind bit is set.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.fragments.WorkoutDropSetFragment;

import member.android.trxshop.R;

public class TransferCancelBinding extends PanelBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views without expressions land at slots 3 to 8. Slots 0 to 2 hold the root panel and the
        // two bound text views.
        sViewsWithIds.put(R.id.info_wrapper, 3);
        sViewsWithIds.put(R.id.title_wrapper, 4);
        sViewsWithIds.put(R.id.relativeLayout1, 5);
        sViewsWithIds.put(R.id.transferCancelButton, 6);
        sViewsWithIds.put(R.id.scroll_paragraph, 7);
        sViewsWithIds.put(R.id.relative_paragraph, 8);
    }

    public TransferCancelBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 9-slot array, one slot for each index cast below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private TransferCancelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[2]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[8]
            , (ScrollView) bindings[7]
            , (LinearLayout) bindings[4]
            , (ImageButton) bindings[6]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[1]
            );
        this.titleView.setTag(null);
        this.panelLayout.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit and schedules the first pass. Until an object is set, both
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
                // 8 is 0x8, the full-rebind flag.
                mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((WorkoutDropSetFragment.DefinitionCallbacks) object, fieldId);
        }
        return false;
    }
    /**
     * Property id 0 means the whole object changed and sets 0x1. Ids 355 and 95 set 0x2 and 0x4,
     * listed as title and definition in the flag mapping. Other ids return false.
     */
    private boolean onChangeViewModel(WorkoutDropSetFragment.DefinitionCallbacks ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 355) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 95) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 376 is accepted. A value of another type throws ClassCastException.
        if (376 == variableId) {
            setViewModel((WorkoutDropSetFragment.DefinitionCallbacks) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(WorkoutDropSetFragment.DefinitionCallbacks ViewModel) {
        // Registers this object at observer slot 0, so its property changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(376);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDefinition = null;
        java.lang.String viewModelTitle = null;
        com.torrebex.android.ui.fragments.WorkoutDropSetFragment.DefinitionCallbacks viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {
                // 0xb is 0x1 | 0x2 | 0x8 and 0xd is 0x1 | 0x4 | 0x8. Example: property 95 sets
                // 0x4, which matches 0xd but not 0xb, so only getDefinition runs and only
                // titleView is rewritten. With a null object, both texts become null.
                if ((dirtyFlags & 0xbL) != 0 && viewModel != null) {
                    // read ViewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
                if ((dirtyFlags & 0xdL) != 0 && viewModel != null) {
                    // read ViewModel.definition
                    viewModelDefinition = viewModel.getDefinition();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // titleView gets the definition and subtitleView gets the title.
            TextViewBindingAdapter.setText(this.titleView, viewModelDefinition);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, viewModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel.definition
        flag 3 (0x8L): null
    flag mapping end*/
}
