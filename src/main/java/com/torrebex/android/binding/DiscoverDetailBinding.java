/*
 * Binds a detail row layout to three string variables. The subtitle is used as the image source
 * for the icon view, loaded through ImageLoader with two placeholder drawables, and the message
 * becomes the label text. Setters record a dirty bit and request a rebind, and executeBindings
 * applies only the groups whose bits are set.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.h.adapters.ImageLoader;

import member.android.trxshop.R;

public class DiscoverDetailBinding extends TextListBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.footer_bar, 3);
        viewIdMap.put(R.id.discover_detail_list_item, 4);
    }
    // views
    private final RelativeLayout rootLayout;
    /**
     * Bits: 0x1 for subtitle, 0x4 for message and 0x8 for full invalidation. Starting at -1 marks
     * everything as pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public DiscoverDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }
    private DiscoverDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are registered, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[3]
            );
        this.iconView.setTag(null);
        this.labelView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is included in both masks tested in executeBindings, so a full invalidation
                // refreshes both the image and the label.
                mDirtyFlags = 0x8L;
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

    // variable ids as generated in the BR class
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // BR ids 49 to 51 must match the ids passed to notifyPropertyChanged. A non-String value
        // throws ClassCastException, and an unknown id returns false.
        if (49 == variableId) {
            setSubtitle((String) variable);
        }
        else if (50 == variableId) {
            setTitle((String) variable);
        }
        else if (51 == variableId) {
            setMessage((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSubtitle(String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setTitle(String Subtitle2) {
        this.title = Subtitle2;
    }
    @Override
    public void setMessage(String Message) {
        this.message = Message;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String subtitle = this.subtitle;
        String message = this.message;

        if ((dirtyFlags & 0x9L) != 0) {
            // Runs on a new subtitle or on full invalidation (mask 0x9). The subtitle string is
            // passed as the image location, together with the bg_free_format and bg_default_ph
            // drawables, which go to the loader as its two placeholders.
            ImageLoader.loadImageWithPlaceholders(this.iconView, subtitle, ViewDataBinding.getDrawableFromResource(this.iconView, R.drawable.bg_free_format), ViewDataBinding.getDrawableFromResource(this.iconView, R.drawable.bg_default_ph));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Mask 0xc covers a new message or full invalidation; a null message clears the label.
            TextViewBindingAdapter.setText(this.labelView, message);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
