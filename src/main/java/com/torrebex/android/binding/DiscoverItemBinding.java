/*
 * Binds a discover list item: String setters store values in inherited fields, mark a dirty bit
 * and request a rebind, and executeBindings copies only the dirty values into the views. The title
 * goes to nameText, the image URL into image through ImageLoader, the subtitle to subtitleText2,
 * the duration to durationText, and the description to descriptionText and the image's content
 * description. The duration also decides whether detailLayout is visible.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.h.adapters.ImageLoader;

import member.android.trxshop.R;

public class DiscoverItemBinding extends ImageTextBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the get button is found by id (slot 7); slots 0 to 6 hold the other bound views the
        // constructor casts.
        sViewsWithIds.put(R.id.discover_list_get, 7);
    }
    private final LinearLayout rootLayout;
    private final LinearLayout detailLayout;
    private final TextView durationText;
    private final TextView descriptionText;
    private final TextView subtitleText2;
    private final TextView nameText;
    
    /**
     * Bits: 0x1 title, 0x2 image URL, 0x4 subtitle, 0x10 duration, 0x20 description, 0x40 full
     * rebind; 0x80 and 0x100 are only set on the local copy inside executeBindings.
     */
    private long dirtyFlags = -1;
    public DiscoverItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DiscoverItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields, so onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (Button) bindings[7]
            );
        this.image.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.detailLayout = (LinearLayout) bindings[2];
        this.detailLayout.setTag(null);
        this.durationText = (TextView) bindings[3];
        this.durationText.setTag(null);
        this.descriptionText = (TextView) bindings[4];
        this.descriptionText.setTag(null);
        this.subtitleText2 = (TextView) bindings[5];
        this.subtitleText2.setTag(null);
        this.nameText = (TextView) bindings[6];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (101 == variableId) {
            setTitle((String) variable);
        }
        else if (104 == variableId) {
            setImageUrl((String) variable);
        }
        else if (100 == variableId) {
            setSubtitle((String) variable);
        }
        else if (103 == variableId) {
            setLabel((String) variable);
        }
        else if (102 == variableId) {
            setDuration((String) variable);
        }
        else if (105 == variableId) {
            setDescription((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The title is kept in valueText and reaches nameText when bit 0x1 or 0x40 is pending.
     */
    public void setTitle(String Title) {
        this.valueText = Title;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }
    /**
     * The URL is kept in the inherited field titleText and reaches the image view only through
     * ImageLoader, never as text.
     */
    public void setImageUrl(String ImageUrl) {
        this.titleText = ImageUrl;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }
    public void setSubtitle(String Subtitle) {
        this.detailText = Subtitle;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(100);
        super.requestRebind();
    }
    /**
     * Duration uses bit 0x10, which drives both durationText and the visibility of detailLayout.
     */
    public void setDuration(String Duration) {
        this.labelText = Duration;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(102);
        super.requestRebind();
    }
    public void setLabel(String Label) {
        this.captionText = Label;
    }
    public void setDescription(String Description) {
        this.subtitleText = Description;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(105);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Fields are read into locals after the flags are cleared, so a setter that runs during
        // binding sets its bit again and gets another pass instead of being lost.
        java.lang.String valueText = this.valueText;
        java.lang.String titleText = this.titleText;
        java.lang.String detailText = this.detailText;
        java.lang.String labelText = this.labelText;
        java.lang.String subtitleText = this.subtitleText;
        boolean labelTextJavaLangStringNullLabelTextJavaLangStringLength0 = false;
        int detailTextVisibility = 0;
        int labelTextLength0 = 0;

        // 0x50 is duration or full rebind. Example: labelText "12 min" has length 6, so the flag
        // is true and detailLayout becomes VISIBLE; null or empty leaves the length at 0, giving
        // INVISIBLE, which still keeps the layout's space.
        if ((dirtyFlags & 0x50L) != 0) {
                if (labelText != null) {
                    // read labelText.length()
                    labelTextLength0 = labelText.length();
                }
                labelTextJavaLangStringNullLabelTextJavaLangStringLength0 = (labelTextLength0) > (0);
            if((dirtyFlags & 0x50L) != 0) {
                if(labelTextJavaLangStringNullLabelTextJavaLangStringLength0) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                detailTextVisibility = labelTextJavaLangStringNullLabelTextJavaLangStringLength0 ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // The content description is skipped below SDK 4; descriptionText is set regardless.
            if (getBuildSdkInt() >= 4) {
                this.image.setContentDescription(subtitleText);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, subtitleText);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // Runs on an image URL change (0x2) or a full rebind; the bg_free_format and
            // bg_default_ph drawables are passed to ImageLoader together with the URL.
            ImageLoader.loadImageWithPlaceholders(this.image, titleText, getDrawableFromResource(this.image, R.drawable.bg_free_format), getDrawableFromResource(this.image, R.drawable.bg_default_ph));
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.detailLayout.setVisibility(detailTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, labelText);
        }
        // Each write uses one setter bit plus 0x40, e.g. 0x44 rewrites subtitleText2 only after
        // setSubtitle or a full rebind.
        if ((dirtyFlags & 0x44L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText2, detailText);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, valueText);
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
            // 0x40 alone triggers every write, since every mask tested in executeBindings includes
            // that bit.
            dirtyFlags = 0x40L;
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
