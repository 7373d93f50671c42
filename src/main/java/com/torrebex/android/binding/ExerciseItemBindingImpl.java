/*
 * Binds a CardInformation.CardItem to a card row: the title and subtitle texts, the banner image
 * in the icon, and a row that is shown only for items from history. The item is observed, so
 * setViewModel and each of the item's property changes set bits in mDirtyFlags and request a
 * rebind. executeBindings then snapshots those bits and rewrites only the views whose masks match.
 * Every access to mDirtyFlags is wrapped in synchronized(this), so setters and the rebind never
 * race on the bits.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class ExerciseItemBindingImpl extends ExerciseItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no ids registered, mapBindings locates all five views through their binding tags.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.LinearLayout mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView4;

    public ExerciseItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects five views into an array indexed by position: 0 is the root, 1 the icon, 2 the
        // history row, 3 the title text and 4 the subtitle text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ExerciseItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot; slot 0 holds the observed item that setViewModel registers.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            );
        // Each view's tag served only to locate it in mapBindings, so the tag is cleared once the
        // view is held.
        this.icon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view even before an item is set.
        // With no item, the title and subtitle are null, the icon gets a null URL and the history
        // row is GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the catch-all bit and is contained in every mask tested in
                // executeBindings (0x23, 0x25, 0x29, 0x31), so all four groups of views are
                // rewritten.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only this variable id is accepted; any other id returns false to tell the caller that
        // the layout has no such variable.
        if (47 == variableId) {
            setViewModel((com.torrebex.android.ui.viewmodels.cards.CardInformation.CardItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.torrebex.android.ui.viewmodels.cards.CardInformation.CardItem viewModel) {
        // Registers the new item in slot 0, which drops the listener on any previous item, so that
        // the new item's property changes reach onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is part of every mask, so a new item refreshes all views; for example, 0x1 &
            // 0x25 is nonzero and reloads the banner.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((com.torrebex.android.ui.viewmodels.cards.CardInformation.CardItem) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(com.torrebex.android.ui.viewmodels.cards.CardInformation.CardItem ViewModel, int fieldId) {
        // Maps the changed property to its flag: 353 sets 0x2 (title), 183 sets 0x4 (banner
        // image), 321 sets 0x8 (from history) and 92 sets 0x10 (subtitle), while 0 marks the whole
        // item with 0x1. Returning true requests a rebind, and any other id is ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 353: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 183: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 321: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 92: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a change that arrives while the views are
            // being written sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ViewColor = 0;
        java.lang.String viewModelBannerImage = null;
        java.lang.String viewModelTitle = null;
        int viewModelFromHistoryViewVISIBLEViewGONE = 0;
        com.torrebex.android.ui.viewmodels.cards.CardInformation.CardItem viewModel = mViewModel;
        java.lang.String viewModelSubtitle = null;
        boolean viewModelFromHistory = false;
        boolean viewModelBannerImageJavaLangObjectNull = false;

        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: a title change leaves only 0x2. Because 0x2 & 0x23 is nonzero, the title is
            // read; because 0x2 & 0x25 is zero, the banner is skipped.
            if ((dirtyFlags & 0x23L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            // A null item or a null banner selects primaryFGColor for the title text; a present
            // banner selects imageTextFGColor.
            if ((dirtyFlags & 0x25L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.bannerImage
                        viewModelBannerImage = viewModel.getBannerImage();
                    }
                    // read (viewModel.bannerImage) != null
                    viewModelBannerImageJavaLangObjectNull = (viewModelBannerImage) != null;
                if ((dirtyFlags & 0x25L) != 0) {
                    if(viewModelBannerImageJavaLangObjectNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read (viewModel.bannerImage) != null ? @color/imageTextFGColor : @color/primaryFGColor
                    ViewColor = getColorFromResource(this.mboundView3, ((viewModelBannerImageJavaLangObjectNull) ? (R.color.imageTextFGColor) : (R.color.primaryFGColor)));
            }
            // A null item counts as not from history, so the row at index 2 is hidden.
            if ((dirtyFlags & 0x29L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.fromHistory
                        viewModelFromHistory = viewModel.isFromHistory();
                    }
                if((dirtyFlags & 0x29L) != 0) {
                    if(viewModelFromHistory) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.fromHistory ? View.VISIBLE : View.GONE
                    viewModelFromHistoryViewVISIBLEViewGONE = ((viewModelFromHistory) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
            }
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // content descriptions need API level 4
            if(getBuildSdkInt() >= 4) {

                // The title doubles as the icon's content description, which is set only when the
                // build SDK is at least 4.
                this.icon.setContentDescription(viewModelTitle);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelTitle);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // The URL is passed on even when null. The title color changes in the same pass
            // because both depend on the banner.
            com.torrebex.android.h.adapters.ImageLoader.loadImage(this.icon, viewModelBannerImage);
            this.mboundView3.setTextColor(ViewColor);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.mboundView2.setVisibility(viewModelFromHistoryViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelSubtitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel.bannerImage
        flag 3 (0x8L): viewModel.fromHistory
        flag 4 (0x10L): viewModel.subtitle
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.bannerImage != null ? @color/imageTextFGColor : @color/primaryFGColor
        flag 7 (0x80L): viewModel.bannerImage != null ? @color/imageTextFGColor : @color/primaryFGColor
        flag 8 (0x100L): viewModel.fromHistory ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.fromHistory ? View.VISIBLE : View.GONE
    flag mapping end*/
}
