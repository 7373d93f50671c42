/*
 * Binds a home landing header: three String setters each store a value in an inherited field, mark
 * a dirty bit and request a rebind, and executeBindings writes only the dirty ones into the views.
 * The image URL is loaded into icon through ImageLoader, the time goes to primaryText and the
 * title to secondaryText.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.h.adapters.ImageLoader;

import member.android.trxshop.R;

public class HomeLandingBinding extends ListItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views found by id fill slots 4 to 6; slots 0 to 3 are the other views the constructor
        // casts.
        sViewsWithIds.put(R.id.home_landing_title_wrapper, 4);
        sViewsWithIds.put(R.id.home_landing_description_wrapper, 5);
        sViewsWithIds.put(R.id.home_landing_items, 6);
    }
    private final RelativeLayout rootLayout;
    
    /**
     * Bits: 0x1 title, 0x2 image URL, 0x4 time, 0x8 full rebind.
     */
    private long dirtyFlags = -1;
    public HomeLandingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HomeLandingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable slots, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[5]
            , (RecyclerView) bindings[6]
            , (TextView) bindings[1]
            , (RelativeLayout) bindings[4]
            );
        this.icon.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 353, 30 and 92 are the variable ids for title, image URL and time; any other id returns
        // false.
        if (353 == variableId) {
            setTitle((String) variable);
        }
        else if (30 == variableId) {
            setImageUrl((String) variable);
        }
        else if (92 == variableId) {
            setTime((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The URL is stored in the inherited field named title; executeBindings uses it as the icon
     * URL.
     */
    public void setImageUrl(String ImageUrl) {
        this.title = ImageUrl;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public void setTime(String Time) {
        this.caption = Time;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }
    /**
     * The title is stored in subtitle and shown in secondaryText.
     */
    public void setTitle(String Title) {
        this.subtitle = Title;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(353);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String subtitle = this.subtitle;
        java.lang.String title = this.title;
        java.lang.String caption = this.caption;

        // Each mask is one setter bit plus 0x8; e.g. 0xa = 0x2 | 0x8 reloads the icon after
        // setImageUrl or a full rebind, leaving both texts alone when only the URL changed.
        if ((dirtyFlags & 0xaL) != 0) {
            ImageLoader.loadImage(this.icon, title);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, caption);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, subtitle);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 alone triggers all three writes because every mask includes it.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
