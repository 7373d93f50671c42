/*
 * Binds a title, an image URL and a content description onto a linear layout with an image and two
 * text views. Each setter stores its value, sets its own dirty bit and requests a rebind;
 * executeBindings later takes and clears the bits under the object lock and updates only the views
 * whose bits are set. Bit 8 comes from invalidateAll, which the constructor calls so the first
 * pass fills every view.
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

import member.android.trxshop.R;

public class ImageTitleBinding extends ImageTitleBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    private final TextView descriptionView;
    private final TextView titleView;
    /**
     * Dirty bits: 1 title, 2 image URL, 4 content description, 8 full refresh from invalidateAll.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree into four slots: 0 root layout, 1 image, 2 description text,
     * 3 title text, with no id table and no included layouts.
     */
    public ImageTitleBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view,
                ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    /**
     * Routes variable ids 101, 104 and 105 to the matching setter; any other id leaves the binding
     * unchanged and returns false. Values are cast straight to String, so a value of another type
     * throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        if (101 == variableId) {
            this.setTitle((String) value);
            variableSet = true;
        } else if (104 == variableId) {
            this.setImageUrl((String) value);
            variableSet = true;
        } else if (105 == variableId) {
            this.setContentDescription((String) value);
            variableSet = true;
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(101);
        super.requestRebind();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(104);
        super.requestRebind();
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(105);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Copying and clearing the flags in one locked step means a setter that runs during the
        // update leaves its bit set for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String title = this.title;
        String imageUrl = this.imageUrl;
        String contentDescription = this.contentDescription;
        // Each mask adds bit 8 to one field's bit: 9 for the title, 10 for the image URL, 12 for
        // the content description. For example, after only setImageUrl the flags are 2, so 2 & 10
        // is nonzero while 2 & 9 and 2 & 12 are zero, and only the image reloads.
        long titleDirty = dirtyFlags & 9L;
        long imageUrlDirty = dirtyFlags & 10L;

        if ((dirtyFlags & 12L) != 0L) {
            // The content description goes on the image only when the build SDK level is at least
            // 4; the description text view gets it either way.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.imageView.setContentDescription(contentDescription);
            }

            TextViewBindingAdapter.setText(this.descriptionView, contentDescription);
        }

        if (imageUrlDirty != 0L) {
            // Both drawables are resolved from the image view's resources on every image reload
            // and handed to ImageLoader with the URL.
            ImageLoader.loadImageWithPlaceholders(this.imageView, imageUrl,
                    ViewDataBinding.getDrawableFromResource(this.imageView, R.drawable.bg_free_format),
                    ViewDataBinding.getDrawableFromResource(this.imageView, R.drawable.bg_default_ph));
        }

        if (titleDirty != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
            synchronized (this) {
                if (this.mDirtyFlags != 0L) {
                    return true;
                } else {
                    return false;
                }
            }

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 8 rather than adding to them; every mask in executeBindings
            // includes 8.
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }

    private ImageTitleBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Zero local field slots because nothing is observed, which is why onFieldChange always
        // returns false; the setTag(null) calls clear the binding tags mapBindings used to find
        // these views.
        super(bindingComponent, view, 0, (ImageView) bindings[1]);
        this.imageView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descriptionView = (TextView) bindings[2];
        this.descriptionView.setTag(null);
        this.titleView = (TextView) bindings[3];
        this.titleView.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
