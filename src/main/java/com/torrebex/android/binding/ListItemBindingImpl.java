/*
 * Fills a list row from a ListItemViewModel: title, image, optional subtitle, summary and note.
 * setItem registers the model for change events, and onItemChanged turns each observed field id
 * into its own dirty bit. A change to one field therefore refreshes only the views that depend on
 * it. executeBindings snapshots and clears the bits under the lock, reads from the model only the
 * values whose bits are set, and then writes each group of views. The subtitle container is
 * visible only when the tiny description is non-empty.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.ui.viewmodels.listview.ListItemViewModel;

import member.android.trxshop.R;

public class ListItemBindingImpl extends ImageItemBinding
{
    /**
     * Null: this layout passes no included layouts to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // bit set of bindings that still need to be re-evaluated
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    private final TextView noteView;
    private final TextView subtitleView;
    private final LinearLayout subtitleContainer;
    private final TextView summaryView;
    private final TextView titleView;
    
    public ListItemBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // Collects 7 tagged views into slots 0 to 6; there is no id-only map for this layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, ListItemBindingImpl.sIncludes, ListItemBindingImpl.sViewsWithIds));
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Only variable id 230 is accepted; any other id returns false.
        if (230 == variableId) {
            this.setItem((ListItemViewModel)variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    protected void executeBindings() {
        long dirtyFlags;
        int subtitleVisible = 0;
        String imageUrl = null;
        String titleTxt = null;
        String listKey = null;
        String note = null;
        String tinyDescription = null;
        // Snapshot and clear under the lock, so a bit set by a setter after this point survives
        // for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final ListItemViewModel item = this.viewModel;
        // 0x7F covers all seven bits this class sets. Each getter below runs only when its own
        // bit, 0x1 or 0x40 is set, and its value stays null otherwise or when the item is null.
        if ((dirtyFlags & 0x7FL) != 0x0L) {
            tinyDescription = ((dirtyFlags & 0x49L) != 0x0L && item != null) ? item.getTinyDescription() : null;
            // A null or empty tiny description counts as absent; for example, "" has length 0, so
            // subtitleShow is false.
            final boolean subtitleShow = (tinyDescription != null ? tinyDescription.length() : 0) > 0;
            if ((dirtyFlags & 0x49L) != 0x0L) {
                dirtyFlags |= (subtitleShow ? 256L : 128L);
            }
            // Example: a change to field 186 sets only 0x4. Since 0x4 & 0x45 is non-zero, the URL
            // is read and the image reloaded. Since 0x4 & 0x43 is zero, the title is left as it
            // is.
            imageUrl = ((dirtyFlags & 0x45L) != 0x0L && item != null) ? item.getImageUrl() : null;
            titleTxt = ((dirtyFlags & 0x43L) != 0x0L && item != null) ? item.getTitle() : null;
            note = (((dirtyFlags & 0x61L) != 0x0L && item != null) ? item.getShortDescription() : null);
            listKey = (((dirtyFlags & 0x51L) != 0x0L && item != null) ? item.getListKey() : null);
            if (subtitleShow) {
                subtitleVisible = 0;
            }
            else {
                // 4 is View.INVISIBLE: it hides the subtitle row but, unlike View.GONE, keeps its
                // space in the layout.
                subtitleVisible = 4;
            }
        }
        if ((dirtyFlags & 0x43L) != 0x0L) {
            // The image's content description follows the title; the call is made only when the
            // build SDK level is at least 4.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.imageView.setContentDescription((CharSequence)titleTxt);
            }
            TextViewBindingAdapter.setText(this.titleView, (CharSequence)titleTxt);
        }
        if ((dirtyFlags & 0x45L) != 0x0L) {
            // Loads the URL into the image view with two drawable resources as placeholders; when
            // the item is null, a null URL is passed on.
            ImageLoader.loadImageWithPlaceholders(this.imageView, imageUrl, ViewDataBinding.getDrawableFromResource(this.imageView, R.drawable.bg_free_format), ViewDataBinding.getDrawableFromResource(this.imageView, R.drawable.bg_default_ph));
        }
        if ((dirtyFlags & 0x49L) != 0x0L) {
            this.subtitleContainer.setVisibility(subtitleVisible);
            TextViewBindingAdapter.setText(this.subtitleView, (CharSequence)tinyDescription);
        }
        if ((dirtyFlags & 0x51L) != 0x0L) {
            // The summary view shows the item's list key.
            TextViewBindingAdapter.setText(this.summaryView, (CharSequence)listKey);
        }
        if ((dirtyFlags & 0x61L) != 0x0L) {
            // The note view shows the item's short description.
            TextViewBindingAdapter.setText(this.noteView, (CharSequence)note);
        }
    }
    
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 0x40 alone. Every view mask in executeBindings (0x43,
            // 0x45, 0x49, 0x51, 0x61) includes it, so each view is written.
            this.dirtyFlags = 64L;
        }
        this.requestRebind();
    }
    
    private ListItemBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 1, (ImageView)bindings[1]);
        // Start with every bit set; invalidateAll at the end of the constructor narrows this to
        // 0x40.
        this.dirtyFlags = -1L;
        this.imageView.setTag((Object)null);
        (this.rootLayout = (LinearLayout)bindings[0]).setTag((Object)null);
        (this.subtitleContainer = (LinearLayout)bindings[2]).setTag((Object)null);
        (this.subtitleView = (TextView)bindings[3]).setTag((Object)null);
        (this.titleView = (TextView)bindings[4]).setTag((Object)null);
        (this.summaryView = (TextView)bindings[5]).setTag((Object)null);
        (this.noteView = (TextView)bindings[6]).setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    public void setItem(final ListItemViewModel viewModel) {
        // Registers the model under local field id 0, so its property changes arrive in
        // onFieldChange and are routed to onItemChanged.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(230);
        super.requestRebind();
    }
    
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onItemChanged((ListItemViewModel)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Field 0 sets 0x1, 353 sets 0x2 (title), 186 sets 0x4 (image), 96 sets 0x8 (tiny
     * description), 336 sets 0x10 (list key) and 92 sets 0x20 (short description). Any other id
     * returns false.
     */
    private boolean onItemChanged(final ListItemViewModel object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 353) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 186) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 96) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 336) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 92) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    
    static {
        // Both maps are null: there are no includes, and every bound view is reached through its
        // binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
}
