/*
 * Fills a card row from a VideoItem: a title, a description and a thumbnail handed to ImageLoader
 * along with two resource drawables. setItem observes the item in slot 0, and onItemChanged turns
 * the item's property ids into dirty bits. executeBindings copies and clears the mask and
 * refreshes only the views whose bits are set.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.model.ResultSet;

import member.android.trxshop.R;

public class ExerciseCardBinding extends ChatListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id lookups: every view is found by binding tag, which is why each one has its tag cleared
     * in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Every bit is set until the constructor's invalidateAll narrows the mask to 0x10, the
     * full-rebind bit.
     */
    private long mDirtyFlags = -1L;

    public ExerciseCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull
            View root) {
        // Four slots: the root at 0 and the three child views at 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ExerciseCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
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
            // 0x10 is in every mask executeBindings tests, so a full pass rewrites all three
            // views.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((ResultSet.ScoreResult.VideoItem) object, fieldId);
        }
        return false;
    }

    /**
     * Id 0, a whole-item change, sets 0x1, which all masks include. Going by the masks, 346 drives
     * the thumbnail, 353 the title and 92 the description. Unknown ids return false and schedule
     * nothing.
     */
    private boolean onItemChanged(ResultSet.ScoreResult.VideoItem object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 346) {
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
        else if (fieldId == 92) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public void setItem(@Nullable ResultSet.ScoreResult.VideoItem Item) {
        // Moves the slot 0 observer to the new item; a null item stops observation, and the next
        // pass clears the views.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(257);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 257 is taken; any other id returns false.
        if (257 == variableId) {
            setItem((ResultSet.ScoreResult.VideoItem) variable);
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
            // Snapshot and reset under the lock, so notices arriving mid-pass stay pending for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String itemTitle = null;
        java.lang.String itemSubtitle = null;
        com.torrebex.android.model.ResultSet.ScoreResult.VideoItem item = this.item;
        java.lang.String itemIconUrl = null;

        // 0x1f is the union of all bits, so this skips every read when nothing is set; each inner
        // test then reads one getter, and a null item leaves all three values null.
        if ((dirtyFlags & 0x1fL) != 0) {
                if ((dirtyFlags & 0x15L) != 0 && item != null) {
                    // read item.getTitle()
                    itemTitle = item.getTitle();
                }
                if ((dirtyFlags & 0x19L) != 0 && item != null) {
                    // read item.getDescription()
                    itemSubtitle = item.getDescription();
                }
                // Example: a change with id 346 gives mask 0x2, which matches only 0x13, so the
                // image reloads and both texts stay as they are.
                if ((dirtyFlags & 0x13L) != 0 && item != null) {
                    // read item.getThumbnailUrl()
                    itemIconUrl = item.getThumbnailUrl();
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, itemSubtitle);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // The URL is handed to loadImageWithPlaceholders even when null, together with both
            // resource drawables.
            com.torrebex.android.h.adapters.ImageLoader.loadImageWithPlaceholders(this.iconView, itemIconUrl, ViewDataBinding.getDrawableFromResource(this.iconView, R.drawable.bg_free_format), ViewDataBinding.getDrawableFromResource(this.iconView, R.drawable.bg_default_ph));
        }
        if ((dirtyFlags & 0x15L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemTitle);
        }
    }
}
