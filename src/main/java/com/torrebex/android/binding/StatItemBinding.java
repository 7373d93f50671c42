/*
 * Binds one workout history row to a HistoryViewModel.WorkoutItem observed in slot 0, filling four
 * views. The date goes into mTitleView, the summary into mSubtitleView, the title text and title
 * colour into mValueView, and a visibility value onto mIconView. onViewModelChange turns five
 * field ids into one dirty bit each, and executeBindings re-reads and writes only the properties
 * whose mask is hit. setViewModel and invalidateAll set bits that every mask contains, so either
 * one refreshes the whole row.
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

import com.torrebex.android.ui.viewmodels.HistoryViewModel;

public class StatItemBinding extends ListItemBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;

    // binding flag data
    private long mDirtyFlags = -1L;

    public StatItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, all found by tag: 0 root, 1 value, 2 subtitle, 3 title, 4 icon. The
        // superclass takes them in the order title, icon, subtitle, value.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private StatItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[3]
            , (ImageView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mTitleView.setTag(null);
        this.mIconView.setTag(null);
        this.mSubtitleView.setTag(null);
        this.mValueView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the invalidation bit, and it appears in every mask in executeBindings,
                // as does 0x1.
                mDirtyFlags = 0x40L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 230 is accepted, cast to WorkoutItem; any other id returns false.
        if (230 == variableId) {
            setViewModel((HistoryViewModel.WorkoutItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable HistoryViewModel.WorkoutItem ViewModel) {
        // Slot 0 ties the item's change callbacks to onFieldChange, and a new item or null
        // replaces the earlier registration.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(230);
        super.requestRebind();
}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChange((HistoryViewModel.WorkoutItem) object, fieldId);
        }
        return false;
    }
    /**
     * Field ids map to bits: 0 gives 0x1, the same as a new item; 354 gives 0x2 (titleColor), 353
     * gives 0x4 (title), 337 gives 0x8 (summary), 84 gives 0x10 (date) and 246 gives 0x20
     * (visibility). Any other id returns false.
     */
    private boolean onViewModelChange(HistoryViewModel.WorkoutItem ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 354) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 353) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 337) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 246) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps any change made during the pass for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDate = null;
        int viewModelVisibility = 0;
        int viewModelTitleColor = 0;
        java.lang.String viewModelSummary = null;
        com.torrebex.android.ui.viewmodels.HistoryViewModel.WorkoutItem viewModel = mViewModel;
        java.lang.String viewModelTitle = null;

        // 0x7f covers all seven bits, and each inner mask is 0x41 plus one field bit. For example,
        // field 84 sets 0x10; only 0x51 matches, so only the date is re-read and written to
        // mTitleView.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x45L) != 0) {
                    // With a null item the strings stay null, the colour stays 0 and the
                    // visibility stays 0, which is View.VISIBLE. An ARGB colour of 0 is fully
                    // transparent.
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.date
                        viewModelDate = viewModel.getDate();
                    }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.titleColor
                        viewModelTitleColor = viewModel.getTitleColor();
                    }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.summary
                        viewModelSummary = viewModel.getSummary();
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.visibility
                        viewModelVisibility = viewModel.getVisibility();
                    }
            }
        }
        if ((dirtyFlags & 0x51L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTitleView, viewModelDate);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // getVisibility is passed straight to setVisibility, so it is expected to hold one of
            // the View visibility constants.
            this.mIconView.setVisibility(viewModelVisibility);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mSubtitleView, viewModelSummary);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // Colour and text both target mValueView but have separate bits, so a titleColor
            // change (0x2) leaves the text alone, and a title change (0x4) leaves the colour
            // alone.
            this.mValueView.setTextColor(viewModelTitleColor);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mValueView, viewModelTitle);
        }
    }
}
