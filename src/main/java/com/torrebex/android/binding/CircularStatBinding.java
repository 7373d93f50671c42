/*
 * Keeps a circular progress stat in step with a CaloriesViewModel. Changes reported by the model
 * set bits in a dirty mask, and each rebind pass copies and clears that mask. The pass then reads
 * only the getters, and updates only the views, whose bits are set. setViewModel registers the
 * model in observation slot 0, so its later property changes reach onFieldChange and
 * onStatChanged. executeBindings writes the value and remaining texts, the seek bar progress, the
 * dimming alpha and the title and subtitle visibility. The mask is guarded by the binding's own
 * monitor, so notices arriving during a pass are kept for the next pass.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.viewmodels.userstats.CaloriesViewModel;
import com.torrebex.android.ui.widgets.CircularSeekBar;

import member.android.trxshop.R;

/**
 * Binds a CaloriesViewModel to a circular progress stat. Bits 0x1 to 0x10 mark the
 * model and its fields, and 0x20 means a full rebind.
 */
public class CircularStatBinding extends CircularProgressBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id instead of by binding tag; each value is that view's slot in the
     * array mapBindings fills.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stat_title, 8);
        sViewsWithIds.put(R.id.info_button, 9);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private final TextView titleView;
    @Nullable
    private final TextView valueView;
    @Nullable
    private final TextView subtitleView;
    @Nullable
    private final TextView unitView;

    /**
     * Starts with every bit set, so hasPendingBindings reports work before the constructor's
     * invalidateAll narrows the mask to the full-rebind bit.
     */
    private long mDirtyFlags = -1L;

    public CircularStatBinding(@Nullable DataBindingComponent bindingComponent, @NonNull
            View root) {
        // mapBindings fills a 10-element array, one slot per tagged or listed view, and the
        // private constructor picks views out of it by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, the full-rebind bit included, counts as pending work.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough, because 0x20 is in every mask executeBindings
            // tests, so all views are refreshed whatever bits were set before.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    private CircularStatBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed up is the number of observable slots this binding uses; slot 0 holds the
        // view model.
        super(bindingComponent, root, 1
                , (ImageButton) bindings[9]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (CircularSeekBar) bindings[1]
                , (TextView) bindings[8]
        );
        // Views reached through binding tags get their tags cleared once mapped; the two views
        // found by id, slots 8 and 9, keep theirs.
        this.elapsedView.setTag(null);
        this.remainingView.setTag(null);
        this.seekBar.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[3];
        this.titleView.setTag(null);
        this.valueView = (TextView) bindings[4];
        this.valueView.setTag(null);
        this.subtitleView = (TextView) bindings[6];
        this.subtitleView.setTag(null);
        this.unitView = (TextView) bindings[7];
        this.unitView.setTag(null);
        // setRootTag ties the root view to this binding; invalidateAll then schedules the first
        // full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the registered view model, is observed; a notice from any other slot is
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onStatChanged((CaloriesViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a model property id to its dirty bit and returns true so a rebind is scheduled. Id 0 is
     * a change to the whole object and sets 0x1, which every mask includes. Going by the masks in
     * executeBindings, 191 refreshes progress, 164 readiness, 194 the remaining text and 192 the
     * value text. Any other id returns false and marks nothing.
     */
    private boolean onStatChanged(CaloriesViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 191) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 164) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 194) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 192) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CaloriesViewModel ViewModel) {
        // updateRegistration moves the slot 0 listener from the old model to the new one, so
        // passing null simply stops observation.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 376 is the same variable id setVariable accepts, so observers of this binding learn the
        // view model changed.
        notifyPropertyChanged(376);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 376 is taken; a value of another type under that id fails the cast with
        // ClassCastException, and other ids return false.
        if (376 == variableId) {
            setViewModel((CaloriesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock, so a change reported while this pass
            // runs sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        int viewModelMIsReadyViewVISIBLEViewGONE = 0;
        java.lang.String viewModelSubtitle = null;
        java.lang.Integer viewModelProgress = null;
        float viewModelMIsReadyViewAlpha1Point0ViewAlpha0Point5 = 0;
        com.torrebex.android.ui.viewmodels.userstats.CaloriesViewModel viewModel = this.viewModel;
        java.lang.String viewModelLapsedString = null;
        int safeUnboxViewModelProgress = 0;

        // Mask 0x31 is the model bit, id 192's bit and full rebind; with a null model the text
        // stays null and the view is cleared.
        if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getValueText()
                    viewModelLapsedString = viewModel.getValueText();
                }
        }
        if ((dirtyFlags & 0x23L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getPercent()
                    viewModelProgress = viewModel.getPercent();
                }

                // A null percent, as with no model, unboxes to 0, so the seek bar drops to zero
                // instead of throwing.
                safeUnboxViewModelProgress = ViewDataBinding.safeUnbox(viewModelProgress);
        }
        if ((dirtyFlags & 0x25L) != 0) {
                // A null model gives a null Boolean, which unboxes to false, so the stat counts as
                // not ready.
                boolean viewModelReady = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.isAccountReady() : null);
                if((dirtyFlags & 0x25L) != 0) {
                    if(viewModelReady) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }
                // Example: isAccountReady true gives VISIBLE and alpha 1.0; false, or no model,
                // gives GONE and 0.5.
                viewModelMIsReadyViewVISIBLEViewGONE = viewModelReady ? View.VISIBLE : View.GONE;
                // values are dimmed until the stat is ready
                viewModelMIsReadyViewAlpha1Point0ViewAlpha0Point5 = viewModelReady ? 1.0f : 0.5f;
        }
        if ((dirtyFlags & 0x29L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getRemainingText()
                    viewModelSubtitle = viewModel.getRemainingText();
                }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // View.setAlpha exists only from API 11, so older builds skip the dimming but still
            // get the visibility change.
            if(getBuildSdkInt() >= 11) {
                this.elapsedView.setAlpha(viewModelMIsReadyViewAlpha1Point0ViewAlpha0Point5);
                this.remainingView.setAlpha(viewModelMIsReadyViewAlpha1Point0ViewAlpha0Point5);
                this.valueView.setAlpha(viewModelMIsReadyViewAlpha1Point0ViewAlpha0Point5);
                this.unitView.setAlpha(viewModelMIsReadyViewAlpha1Point0ViewAlpha0Point5);
            }
            // Readiness removes the title and subtitle views entirely, while the four value views
            // are only dimmed.
            this.titleView.setVisibility(viewModelMIsReadyViewVISIBLEViewGONE);
            this.subtitleView.setVisibility(viewModelMIsReadyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.elapsedView, viewModelLapsedString);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remainingView, viewModelSubtitle);
        }
        // Example: if only id 191 fires, the mask is 0x2, so only the percent is read and the seek
        // bar set; texts, alpha and visibility stay as they were.
        if ((dirtyFlags & 0x23L) != 0) {
            this.seekBar.setProgress(safeUnboxViewModelProgress);
        }
    }
}
