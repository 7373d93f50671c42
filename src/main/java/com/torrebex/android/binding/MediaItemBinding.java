/*
 * Binds a workout media item to an observable WorkoutMediaViewModel. setViewModel registers the
 * model in observable slot 0 and marks bit 0x1; when the model reports a property change,
 * onChangeViewModel sets the bit for that property, and executeBindings reads just those
 * properties. hasPreviousBlock and hasNextBlock set the selected state of firstText and
 * secondText, the subtitle fills thirdText and the icon URL is loaded into icon.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.ui.viewmodels.WorkoutMediaViewModel;

import member.android.trxshop.R;

public class MediaItemBinding extends StatsItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only media_main_area is found by id (slot 5); slots 0 to 4 hold the other views the
        // constructor casts.
        sViewsWithIds.put(R.id.media_main_area, 5);
    }
    private final RelativeLayout rootLayout;
    
    /**
     * Bits: 0x1 whole model, 0x2 hasNextBlock, 0x4 subtitle, 0x8 hasPreviousBlock, 0x10 icon URL,
     * 0x20 full rebind.
     */
    private long dirtyFlags = -1;
    public MediaItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MediaItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, used by the view model.
        super(bindingComponent, root, 1
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[5]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.icon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (237 == variableId) {
            setViewModel((WorkoutMediaViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(WorkoutMediaViewModel ViewModel) {
        // Moves the slot-0 observation from the old model to the new one before storing it, so
        // only the current model's changes mark bits.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(237);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.torrebex.android.ui.viewmodels.WorkoutMediaViewModel viewModel = this.viewModel;
        java.lang.String viewModelThirdText = null;
        boolean viewModelFirstTextSelected = false;
        java.lang.String viewModelIconUrl = null;
        boolean viewModelSecondTextSelected = false;

        // 0x3f covers every bit, so any pending change enters; a null model gives false for both
        // block checks and null for the subtitle and URL.
        if ((dirtyFlags & 0x3fL) != 0) {


                // 0x29 means the model changed, hasPreviousBlock changed (0x8), or a full
                // rebind is due.
                if ((dirtyFlags & 0x29L) != 0) {
                    // read viewModel.hasPreviousBlock()

                    viewModelFirstTextSelected = ((viewModel) != (null)) ? viewModel.hasPreviousBlock() : false;
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    // read viewModel.getIconUrl()

                    viewModelIconUrl = ((viewModel) != (null)) ? viewModel.getIconUrl() : null;
                }
                if ((dirtyFlags & 0x23L) != 0) {
                    // read viewModel.hasNextBlock()

                    viewModelSecondTextSelected = ((viewModel) != (null)) ? viewModel.hasNextBlock() : false;
                }
                if ((dirtyFlags & 0x25L) != 0) {
                    // read viewModel.getSubtitle()

                    viewModelThirdText = ((viewModel) != (null)) ? viewModel.getSubtitle() : null;
                }
        }
        // Writes use the same masks as the reads, so a local still at its default because its bit
        // was clear is never written to a view.
        if ((dirtyFlags & 0x29L) != 0) {
            this.firstText.setSelected(viewModelFirstTextSelected);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.secondText.setSelected(viewModelSecondTextSelected);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdText, viewModelThirdText);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            ImageLoader.loadImage(this.icon, viewModelIconUrl);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 alone forces all four reads and writes because every mask includes it.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((WorkoutMediaViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(WorkoutMediaViewModel ViewModel, int fieldId) {
        // Field id 0 means all properties changed; 266, 79, 249 and 78 map to hasNextBlock,
        // subtitle, hasPreviousBlock and icon URL, matching masks 0x23, 0x25, 0x29 and 0x31.
        // Returning true makes the library schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 266) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 249) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        // Unrecognized field ids return false and change nothing.
        return false;
    }
}
