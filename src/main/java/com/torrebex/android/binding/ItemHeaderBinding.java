/*
 * Binds one observable card item to a header layout. The item's tiny title fills a label and
 * decides whether the header row is shown. Its title fills the subtitle view and the icon's
 * content description, its coach name fills the title view, and its square image is loaded into
 * the icon. Setters and change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and refreshes just the views whose bits are
 * set, and bit 0x20 from invalidateAll refreshes them all.
 */
package com.torrebex.android.binding;

import android.view.View;

public class ItemHeaderBinding extends ItemTextImageBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final android.widget.RelativeLayout mRoot;
    private final android.widget.LinearLayout mHeaderRow;
    private final android.widget.TextView mHeaderLabel;
    // bit flags of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public ItemHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the root and the five tagged views into a six-slot array, with the
        // root at index 0, which the private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[4]
        );
        // Clears the tags mapBindings used to find each view.
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.subtitleView.setTag(null);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mHeaderRow = (android.widget.LinearLayout) bindings[2];
        this.mHeaderRow.setTag(null);
        this.mHeaderLabel = (android.widget.TextView) bindings[3];
        this.mHeaderLabel.setTag(null);
        // setRootTag ties the root view to this binding, and invalidateAll then schedules the
        // first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 47 is the variable id for the item. Any other id returns false, so the caller knows this
        // layout does not own that variable.
        if (47 == variableId) {
            setItem((com.torrebex.android.ui.viewmodels.cards.CardInformation.CardItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(com.torrebex.android.ui.viewmodels.cards.CardInformation.CardItem Item) {
        // Observes the new item under local field id 0, so its property changes reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Item);
        this.viewModel = Item;
        synchronized (this) {
            // Every mask tested in executeBindings includes 0x1, so a new item makes every branch
            // re-read it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        // Only schedules the pass; the views change later, when executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId
            , Object object
            , int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemChanged((com.torrebex.android.ui.viewmodels.cards.CardInformation.CardItem) object, fieldId);
        }
        return false;
    }

    private boolean onItemChanged(com.torrebex.android.ui.viewmodels.cards.CardInformation.CardItem Item
            , int fieldId) {
        // Field id 0 means the whole item changed and sets the same bit as setItem. Each other
        // recognised id sets its own bit, which selects just the views fed by one getter. Unknown
        // ids return false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 353) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 185) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 96) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 59) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the bits under the lock means a change that arrives during this
            // pass sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String coachName = null;
        java.lang.String iconPath = null;
        int headingVISIBLEViewINVISIBLE = 0;
        java.lang.String subtitle = null;
        int headingHeaderLabelHeaderLabelHeaderLabelLengthInt0 = 0;
        java.lang.String heading = null;
        com.torrebex.android.ui.viewmodels.cards.CardInformation.CardItem item = this.viewModel;

        // 0x3f covers every bit that a setter, field change or invalidateAll can set.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x29 is 0x20, 0x8 or 0x1: a full rebind, the field change that sets 0x8, or a new
            // item.
            if ((dirtyFlags & 0x29L) != 0) {

                    heading = (item != null) ? item.getTinyTitle() : null;


                    // A null item or a null tiny title counts as length 0.
                    headingHeaderLabelHeaderLabelHeaderLabelLengthInt0 = (heading != null) ? heading.length() : 0;
                    boolean headingHeaderLabelHeaderLabelHeaderLabelLengthInt01 = false;
                    headingHeaderLabelHeaderLabelHeaderLabelLengthInt01 = (headingHeaderLabelHeaderLabelHeaderLabelLengthInt0) > (0);
                if ((dirtyFlags & 0x29L) != 0) {
                    if (headingHeaderLabelHeaderLabelHeaderLabelLengthInt01) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }


                    // heading not empty ? VISIBLE : INVISIBLE
                    headingVISIBLEViewINVISIBLE = (headingHeaderLabelHeaderLabelHeaderLabelLengthInt01) ? (0)
                            : (4);
            }
            // 0x23 includes bit 0x2, so the field change that sets 0x2 refreshes only the subtitle
            // text and the icon's content description.
            if ((dirtyFlags & 0x23L) != 0) {

                    subtitle = (item != null) ? item.getTitle() : null;
            }
            // 0x31 ties the coach name to bit 0x10.
            if ((dirtyFlags & 0x31L) != 0) {

                    coachName = (item != null) ? item.getCoachName() : null;
            }
            // 0x25 ties the square image to bit 0x4.
            if ((dirtyFlags & 0x25L) != 0) {

                    iconPath = (item != null) ? item.getSquareImage() : null;
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, coachName);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // setContentDescription needs API level 4, hence the guard.
            if (getBuildSdkInt() >= 4) {
                this.iconView.setContentDescription(subtitle);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            com.torrebex.android.h.adapters.ImageLoader.loadImage(this.iconView, iconPath);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.mHeaderRow.setVisibility(headingVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mHeaderLabel, heading);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work while any bit is still set, that is, until executeBindings has
            // cleared them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the bits rather than ORing them in, because 0x20 alone already matches every
            // mask.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

}
