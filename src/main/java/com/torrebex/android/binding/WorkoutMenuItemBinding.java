/*
 * Binds a workout list row to a plain String label and an observable ExerciseGroup item. The item
 * is registered for change events, and each of its three observed properties has its own bit that
 * re-reads one getter and writes one view. Setting a new item (0x1) or calling invalidateAll
 * (0x20) refreshes all three, while the label has no observer and changes only through setLabel
 * (0x2). executeBindings takes and clears the bits under the lock shared with the setters.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.ui.viewmodels.WorkoutExerciseViewModel;

import member.android.trxshop.R;

public class WorkoutMenuItemBinding extends WorkoutListRowBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the state circle, the arrow and the nested RecyclerView, which carry no
     * binding, to slots 5 to 7 of the array passed to the superclass.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.circle_img_state_workout, 5);
        sViewsWithIds.put(R.id.row_decorator_arrow, 6);
        sViewsWithIds.put(R.id.wo_player_menu_subset_recycler, 7);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleText2;
    /**
     * Every bit stays set until invalidateAll in the constructor narrows it to 0x20.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public WorkoutMenuItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills eight slots. The 1 passed to super is the count of observable slots,
        // which is the item in slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WorkoutMenuItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (ImageView) bindings[1]
            , (ImageView) bindings[6]
            , (RecyclerView) bindings[7]
            );
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        this.thumbnail.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText2 = (TextView) bindings[2];
        this.titleText2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * 0x20 is in every mask in executeBindings, so the next pass rewrites all four views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids come from the generated BR class
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than 231 and 117 return false.
        boolean variableSet = true;
        if (231 == variableId) {
            setLabel((java.lang.String) variable);
        }
        else if (117 == variableId) {
            setItem((WorkoutExerciseViewModel.ExerciseGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A String cannot be observed, so there is no registration; bit 0x2 refreshes only
     * descriptionText.
     */
    public void setLabel(@Nullable java.lang.String Label) {
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(231);
        super.requestRebind();
    }
    public void setItem(@Nullable WorkoutExerciseViewModel.ExerciseGroup Item) {
        // Moves the slot 0 observer to the new item, so its property changes reach onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(117);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((WorkoutExerciseViewModel.ExerciseGroup) object, fieldId);
        }
        return false;
    }
    /**
     * Id 0 sets 0x1, which refreshes everything. Ids 186, 353 and 92 set 0x4, 0x8 and 0x10,
     * selecting getDetail, getTitle and getSubtitle. For example, a 353 change leaves 0x8, so 0x3d
     * and 0x29 match and only titleText2 is rewritten.
     */
    private boolean onChangeItem(WorkoutExerciseViewModel.ExerciseGroup Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 186) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 353) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 92) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String label = mLabel;
        WorkoutExerciseViewModel.ExerciseGroup item = mItem;
        java.lang.String itemUrl = null;
        java.lang.String itemTitle = null;
        java.lang.String itemDescriptor = null;

        // 0x3d is every bit except the label bit 0x2, so a label-only change reads nothing from
        // the item. A null item leaves all three strings null, and they are still written below.
        if ((dirtyFlags & 0x3dL) != 0) {


                if (item != null) {
                    if ((dirtyFlags & 0x29L) != 0) {
                        itemTitle = item.getTitle();
                    }
                    if ((dirtyFlags & 0x31L) != 0) {
                        itemDescriptor = item.getSubtitle();
                    }
                    if ((dirtyFlags & 0x25L) != 0) {
                        itemUrl = item.getDetail();
                    }
                }
        }
        // As the fields stand, the subtitle goes to titleText and the label goes to
        // descriptionText.
        if ((dirtyFlags & 0x31L) != 0) {

                TextViewBindingAdapter.setText(this.titleText, itemDescriptor);
        }
        if ((dirtyFlags & 0x22L) != 0) {

                TextViewBindingAdapter.setText(this.descriptionText, label);
        }
        if ((dirtyFlags & 0x25L) != 0) {

                // Loads the detail string into the thumbnail and passes the same bg_free_format
                // drawable, resolved through the thumbnail by getDrawableFromResource, as both
                // placeholder arguments.
                ImageLoader.loadImageWithPlaceholders(this.thumbnail, itemUrl, getDrawableFromResource(this.thumbnail, R.drawable.bg_free_format), getDrawableFromResource(this.thumbnail, R.drawable.bg_free_format));
        }
        if ((dirtyFlags & 0x29L) != 0) {

                TextViewBindingAdapter.setText(this.titleText2, itemTitle);
        }
    }
}
