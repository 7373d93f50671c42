/*
 * Sets the visibility of controls on a paged results screen from two Boolean properties of a
 * WorkoutResultsViewModel, getHidden() and getVisible(). getHidden() chooses between two groups:
 * the previous button and divider, or the rating bar, spacer, next button and skip button.
 * getVisible() chooses between the indicator container and the bottom bar. Field 212 (bit 0x4) and
 * field 206 (bit 0x2) each refresh only their own group, through masks 0xd and 0xb. A new model
 * (0x1) or invalidateAll (0x8) refreshes both groups.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import member.android.trxshop.R;

public class WorkoutResultsBinding extends PagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 9 to 12 hold views without binding expressions. Slots 0 to 8 come from tagged views,
     * thirteen slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.workout_results_rating_container, 9);
        sViewsWithIds.put(R.id.workout_results_scrollable_container, 10);
        sViewsWithIds.put(R.id.button_container, 11);
        sViewsWithIds.put(R.id.page_indicator, 12);
    }

    /**
     * Views bound here but not passed to the superclass are kept as private fields, so
     * executeBindings can set their visibility.
     */
    @NonNull
    private final ImageButton mPreviousButton;
    @NonNull
    private final View mRatingDivider;
    @NonNull
    private final View mRatingBar;
    @NonNull
    private final View mSpacer;
    @NonNull
    private final ImageButton mNextButton;
    private long mDirtyFlags = -1L;

    public WorkoutResultsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private WorkoutResultsBinding(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, taken by the view model in setViewModel.
        super(bindingComponent, root, 1
                , (RelativeLayout) bindings[0]
                , (LinearLayout) bindings[11]
                , (CirclePageIndicator) bindings[12]
                , (LinearLayout) bindings[8]
                , (FrameLayout) bindings[9]
                , (LinearLayout) bindings[1]
                , (Button) bindings[5]
                , (ViewPager) bindings[10]
        );
        this.pagerRoot.setTag(null);
        this.mPreviousButton = (ImageButton) bindings[2];
        this.mPreviousButton.setTag(null);
        this.mRatingDivider = (View) bindings[3];
        this.mRatingDivider.setTag(null);
        this.mRatingBar = (View) bindings[4];
        this.mRatingBar.setTag(null);
        this.mSpacer = (View) bindings[6];
        this.mSpacer.setTag(null);
        this.mNextButton = (ImageButton) bindings[7];
        this.mNextButton.setTag(null);
        this.indicatorContainer.setTag(null);
        this.bottomBar.setTag(null);
        this.skipButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies in both masks, so this forces both groups to be recomputed.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 281 is handled; others return false.
        if (281 == variableId) {
            setViewModel((WorkoutResultsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable WorkoutResultsViewModel viewModel) {
        // Moves the slot-0 observation to the new model, or drops it for null.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(281);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((WorkoutResultsViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Field 206 sets 0x2 and reaches only the getVisible group. Field 212 sets 0x4 and reaches
     * only the getHidden group. Other nonzero ids are ignored.
     */
    private boolean onChangeViewModel(WorkoutResultsViewModel viewModel, int fieldId) {
        // field id 0 means the whole view model changed
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 206) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 212) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing under the lock lets a change that lands mid-pass set new bits and trigger
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WorkoutResultsViewModel viewModel = this.viewModel;
        boolean viewModelGetRatingBarVisible = false;
        boolean viewModelGetBottomBarVisible = false;
        int viewModelGetRatingBarVisibleViewVISIBLEViewGONE = 0;
        int viewModelGetRatingBarVisibleViewGONEViewVISIBLE = 0;
        int viewModelGetBottomBarVisibleViewVISIBLEViewGONE = 0;
        int viewModelGetBottomBarVisibleViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0xfL) != 0) {


            // This branch runs for field 212, a new model or a full refresh, but not for field
            // 206. safeUnbox turns a null Boolean, or a missing model, into false.
            if ((dirtyFlags & 0xdL) != 0) {

                // read viewModel.getHidden()
                viewModelGetRatingBarVisible = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.getHidden() : null);
                if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModelGetRatingBarVisible) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                    }
                }


                // read viewModel.getHidden() ? View.VISIBLE : View.GONE
                viewModelGetRatingBarVisibleViewVISIBLEViewGONE = (viewModelGetRatingBarVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // read viewModel.getHidden() ? View.GONE : View.VISIBLE
                viewModelGetRatingBarVisibleViewGONEViewVISIBLE = (viewModelGetRatingBarVisible) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }
            // This branch runs for field 206, a new model or a full refresh, but not for field
            // 212. A null result or null model counts as false.
            if ((dirtyFlags & 0xbL) != 0) {

                // read viewModel.getVisible()
                viewModelGetBottomBarVisible = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.getVisible() : null);
                if ((dirtyFlags & 0xbL) != 0) {
                    if (viewModelGetBottomBarVisible) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                    }
                }


                // read viewModel.getVisible() ? View.GONE : View.VISIBLE
                viewModelGetBottomBarVisibleViewGONEViewVISIBLE = (viewModelGetBottomBarVisible) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
                // read viewModel.getVisible() ? View.VISIBLE : View.GONE
                viewModelGetBottomBarVisibleViewVISIBLEViewGONE = (viewModelGetBottomBarVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // With getHidden() true, the previous button and divider show while the rating bar,
            // spacer, next and skip buttons are GONE. With false, including a null model, it is
            // the opposite.
            this.mPreviousButton.setVisibility(viewModelGetRatingBarVisibleViewVISIBLEViewGONE);
            this.mRatingDivider.setVisibility(viewModelGetRatingBarVisibleViewVISIBLEViewGONE);
            this.mRatingBar.setVisibility(viewModelGetRatingBarVisibleViewGONEViewVISIBLE);
            this.mSpacer.setVisibility(viewModelGetRatingBarVisibleViewGONEViewVISIBLE);
            this.mNextButton.setVisibility(viewModelGetRatingBarVisibleViewGONEViewVISIBLE);
            this.skipButton.setVisibility(viewModelGetRatingBarVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The indicator container and bottom bar always get opposite states. getVisible() true
            // shows the indicator container and removes the bottom bar; false, including a null
            // model, shows the bottom bar.
            this.indicatorContainer.setVisibility(viewModelGetBottomBarVisibleViewVISIBLEViewGONE);
            this.bottomBar.setVisibility(viewModelGetBottomBarVisibleViewGONEViewVISIBLE);
        }
    }

}
