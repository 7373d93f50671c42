/*
 * Binds one discover list row: an icon image, a title text and a button mapped by id. Five
 * variables can be set, but only title, image URL and content description set dirty bits and reach
 * views. setHint and setSummary just store values that executeBindings never reads.
 * executeBindings clears the flags under the lock and, for each matching mask, sets the icon's
 * content description, the title text or loads the image with two placeholders; bit 0x20 from
 * invalidateAll is part of every mask.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import member.android.trxshop.R;

/**
 * Extends ImageHeaderBinding, whose fields detail, name, label, caption and hint hold the values
 * passed to the setters.
 */
public class DiscoverListItemBinding extends ImageHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 3 is the discover_list_get button, passed to the base class as its second view.
        sViewsWithIds.put(R.id.discover_list_get, 3);
    }
    // one bit per variable whose bindings are stale
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout mRootView;
    @NonNull
    private final TextView mTitleText;

    public DiscoverListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DiscoverListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 0 means nothing is observed, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[3]
            );
        this.icon.setTag(null);
        this.mRootView = (android.widget.RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        this.mTitleText = (android.widget.TextView) bindings[2];
        this.mTitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-refresh bit is set, and each of the three masks in executeBindings
                // includes it, so the first pass writes every view.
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
    public boolean setVariable(int variableId, Object variable) {
        // Ids outside the five listed return false. A non-String value throws ClassCastException.
        switch(variableId) {
            case 101 :
                setTitle((String) variable);
                return true;
            case 103 :
                setHint((String) variable);
                return true;
            case 104 :
                setImageUrl((String) variable);
                return true;
            case 105 :
                setContentDescription((String) variable);
                return true;
            case 100 :
                setSummary((String) variable);
                return true;
        }
        return false;
    }

    public void setTitle(@Nullable String Title) {
        // The title is kept in the inherited detail field, which executeBindings reads as the
        // title.
        this.detail = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }
    public void setHint(String Hint) {
        // Stores only; with no dirty bit or rebind, a new hint changes no view.
        this.caption = Hint;
    }
    public void setImageUrl(@Nullable String ImageUrl) {
        // The image URL is kept in the inherited name field; bit 0x4 triggers a fresh image load.
        this.name = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }
    public void setContentDescription(@Nullable String ContentDescription) {
        this.label = ContentDescription;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(105);
        super.requestRebind();
    }
    public void setSummary(@Nullable String Summary) {
        this.hint = Summary;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Values are read after the flags are cleared, so a setter racing with this pass leaves
        // its bit set for the next one.
        java.lang.String title = this.detail;
        java.lang.String imageUrl = this.name;
        java.lang.String contentDescription = this.label;
        // batch finished
        if ((dirtyFlags & 0x28L) != 0) {
            if(getBuildSdkInt() >= 4) {
                this.icon.setContentDescription(contentDescription);
            }
        }
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.mTitleText, title);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // The two drawables from bg_free_format and bg_default_ph are passed to ImageLoader
            // with the URL, which may be null.
            com.torrebex.android.h.adapters.ImageLoader.loadImageWithPlaceholders(this.icon, imageUrl, getDrawableFromResource(this.icon, R.drawable.bg_free_format),getDrawableFromResource(this.icon, R.drawable.bg_default_ph));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
