/*
 * Reflects three values from an AccountViewModel onto a tile: whether the workout is enabled, and
 * whether its left and right options are selected. setViewModel registers the model at local id 0,
 * onChangeViewModel turns its property ids into dirty bits, and executeBindings reads and writes
 * only what those bits mark. Bit 0x1 stands for the whole model and 0x8 for invalidateAll, and
 * both sit in every mask.
 */
package com.torrebex.android.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.torrebex.android.ui.viewmodels.AccountViewModel;

import member.android.trxshop.R;

/**
 * Binds a AccountViewModel to a preview tile with left and right check icons and an enabled
 * state.
 */
public class WorkoutPreviewBinding extends LinearImageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The id-only views take slots 4 to 7, after the four bound views in slots 0 to 3. The
     * superclass keeps these four views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_wrapper, 4);
        sViewsWithIds.put(R.id.workout_title, 5);
        sViewsWithIds.put(R.id.footer_bar, 6);
        sViewsWithIds.put(R.id.image_preview, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    @NonNull
    private final android.widget.ImageView leftCheckIcon;
    @NonNull
    private final android.widget.ImageView rightCheckIcon;
    // one bit per bound property of the view model
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * There are eight slots: 0 to 3 for rootLayout, contentLayout and the two check icons, and 4
     * to 7 for the id-only views.
     */
    public WorkoutPreviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WorkoutPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.leftCheckIcon = (android.widget.ImageView) bindings[2];
        this.leftCheckIcon.setTag(null);
        this.rightCheckIcon = (android.widget.ImageView) bindings[3];
        this.rightCheckIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only id 376 is accepted, and its value is cast to AccountViewModel. Any other id returns
     * false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (376 == variableId) {
            setViewModel((AccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The listener moves to the new model first. Bit 0x1 then marks every view stale, so the next
     * pass refreshes all of them from it.
     */
    @Override
    public void setViewModel(@Nullable AccountViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(376);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((AccountViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Id 316 sets 0x2, which only mask 0xb checks, so only the left icon refreshes. Id 314 sets
     * 0x4, which only mask 0xd checks, so only the right icon refreshes. Id 0 sets 0x1, which all
     * masks contain.
     */
    private boolean onChangeViewModel(AccountViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 316) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 314) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        float viewModelEnableWorkoutAlpha = 0.0F;
        android.graphics.drawable.Drawable rightCheckIconDrawable = null;
        boolean viewModelEnableWorkout = false;
        android.graphics.drawable.Drawable leftCheckIconDrawable = null;

        // Snapshot and clear under the lock, so bits set during this pass wait for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AccountViewModel viewModel = this.viewModel;
        // 0xf covers every bit that setViewModel, onChangeViewModel and invalidateAll can set.
        if ((dirtyFlags & 0xfL) != 0) {

            // Mask 0xd = 0x4 | 0x1 | 0x8. A null model or a null Boolean unboxes to false, which
            // shows the unselected drawable.
            if ((dirtyFlags & 0xdL) != 0) {
                boolean viewModelWorkoutRightSelected = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.isWorkoutRightSelected() : null);
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelWorkoutRightSelected) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // The ternary evaluates only one side, so only the drawable actually shown is
                // looked up.
                rightCheckIconDrawable = ((viewModelWorkoutRightSelected) ? (getDrawableFromResource(rightCheckIcon, R.drawable.common_check_box_round_selected)) : (getDrawableFromResource(rightCheckIcon, R.drawable.common_check_box_round_unselected)));
            }
            // Mask 0xb = 0x2 | 0x1 | 0x8. The left icon follows the same null-to-unselected rule
            // as the right one.
            if ((dirtyFlags & 0xbL) != 0) {
                boolean viewModelWorkoutLeftSelected = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.isWorkoutLeftSelected() : null);
                if((dirtyFlags & 0xbL) != 0) {
                    if(viewModelWorkoutLeftSelected) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                leftCheckIconDrawable = ((viewModelWorkoutLeftSelected) ? (getDrawableFromResource(leftCheckIcon, R.drawable.common_check_box_round_selected)) : (getDrawableFromResource(leftCheckIcon, R.drawable.common_check_box_round_unselected)));
            }
            // Mask 0x9 has no property bit of its own. The enabled state is re-read only when the
            // whole model changes or the binding is invalidated.
            if ((dirtyFlags & 0x9L) != 0) {

                    if (viewModel != null) {
                        viewModelEnableWorkout = viewModel.isWorkoutEnabled();
                    }
                if((dirtyFlags & 0x9L) != 0) {
                    if(viewModelEnableWorkout) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // disabled workouts are drawn half transparent
                viewModelEnableWorkoutAlpha = ((viewModelEnableWorkout) ? (1.0F) : (0.5F));
            }
        }
        // setAlpha is gated at API 11, where View.setAlpha appears. Clickable and enabled follow
        // the same flag on every API level, so a disabled tile drawn at 0.5 alpha also ignores
        // taps.
        if ((dirtyFlags & 0x9L) != 0) {
            if(getBuildSdkInt() >= 11) {
                this.contentLayout.setAlpha(viewModelEnableWorkoutAlpha);
            }
            this.contentLayout.setClickable(viewModelEnableWorkout);
            this.contentLayout.setEnabled(viewModelEnableWorkout);
        }
        // The left icon is written under mask 0xb and the right under mask 0xd, so a change to one
        // side leaves the other icon alone.
        if ((dirtyFlags & 0xbL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.leftCheckIcon, leftCheckIconDrawable);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.rightCheckIcon, rightCheckIconDrawable);
        }
    }

    /**
     * Returns true while any dirty bit awaits executeBindings. It reads under the lock the writers
     * use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0x8 is in all three masks, so this forces the full pass the constructor relies on.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
