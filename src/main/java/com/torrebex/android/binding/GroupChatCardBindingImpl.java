/*
 * Pushes six plain values into a group chat card. The values are not observed, so each setter
 * stores its value, sets its bit in mDirtyFlags and requests a rebind. executeBindings then
 * snapshots the bits and updates only the views whose masks match, showing the progress bar only
 * for nonzero progress and the subtitle only when it is not null.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import member.android.trxshop.R;

public class GroupChatCardBindingImpl extends GroupChatCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the card is found by resource id, and it lands at index 6, after the six views that
        // are located by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_group_chat_message, 6);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public GroupChatCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Array positions: 0 is the root layout, 1 the footer text, 2 the avatar, 3 the title
        // text, 4 the subtitle text, 5 the progress bar and 6 the card.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private GroupChatCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local field slots: nothing is observed here, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.progressBar.setTag(null);
        this.avatar.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.footerText.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the catch-all bit contained in every mask (0x42, 0x44, 0x48, 0x50,
                // 0x60), so the first pass fills every view. Before any setter runs, the bar and
                // the subtitle are hidden and the texts are null.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Routes each known variable id to its setter. The casts throw ClassCastException for a
        // value of the wrong type, and an unknown id returns false.
        if (375 == variableId) {
            setCaption((java.lang.String) variable);
        }
        else if (331 == variableId) {
            setSubtitle((java.lang.String) variable);
        }
        else if (88 == variableId) {
            setFooter((java.lang.String) variable);
        }
        else if (268 == variableId) {
            setProgress((java.lang.Integer) variable);
        }
        else if (351 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (345 == variableId) {
            setImageUrl((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCaption(java.lang.String Caption) {
        this.caption = Caption;
    }
    /**
     * The setters below follow the same steps: store the value, set their own bit (footer 0x20,
     * progress 0x2, subtitle 0x10, title 0x8, image URL 0x4), notify listeners of this binding and
     * schedule a rebind. Several calls made before the rebind are handled in one pass.
     */
    public void setFooter(java.lang.String Footer) {
        this.footer = Footer;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }
    public void setProgress(java.lang.Integer Progress) {
        this.progress = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(268);
        super.requestRebind();
    }
    public void setSubtitle(java.lang.String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(331);
        super.requestRebind();
    }
    public void setTitle(java.lang.String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(351);
        super.requestRebind();
    }
    public void setImageUrl(java.lang.String ImageUrl) {
        this.imageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(345);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.Integer progress = null;
        java.lang.String imageUrl = null;
        java.lang.String subtitle = null;
        int subtitleJavaLangObjectNullViewVISIBLEViewGONE = 0;
        java.lang.String title = null;
        java.lang.String footer = null;
        boolean subtitleJavaLangObjectNull = false;
        int progressViewVISIBLEViewGONE = 0;
        int progressInt0 = 0;
        boolean progressInt0ViewVISIBLEViewGONE = false;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the lock is released, so a value set in between is already
        // written here, and its bit causes one more pass.
        progress = this.progress;
        imageUrl = this.imageUrl;
        subtitle = this.subtitle;
        title = this.title;
        footer = this.footer;
        if ((dirtyFlags & 0x42L) != 0) {


            // read safeUnbox(progress)
            progressInt0 = safeUnbox(progress);
            // read safeUnbox(progress) == 0
            progressInt0ViewVISIBLEViewGONE = (progressInt0) == (0);
            if((dirtyFlags & 0x42L) != 0) {
                if(progressInt0ViewVISIBLEViewGONE) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read (safeUnbox(progress) == 0) ? View.GONE : View.VISIBLE
                progressViewVISIBLEViewGONE = ((progressInt0ViewVISIBLEViewGONE) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x50L) != 0) {

                // read (subtitle) != null
                subtitleJavaLangObjectNull = (subtitle) != null;
            if ((dirtyFlags & 0x50L) != 0) {
                if(subtitleJavaLangObjectNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // read (subtitle) != null ? View.VISIBLE : View.GONE
                subtitleJavaLangObjectNullViewVISIBLEViewGONE = ((subtitleJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x42L) != 0) {

            // The value is written even while the bar is hidden, so it is current when the bar
            // shows again.
            this.progressBar.setProgress(progressInt0);
            this.progressBar.setVisibility(progressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            // Only an image URL change or a full refresh reloads the avatar; a title change does
            // not, because 0x8 & 0x44 is zero.
            com.torrebex.android.h.adapters.ImageLoader.loadImage(this.avatar, imageUrl);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, footer);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitle);
            this.subtitleText.setVisibility(subtitleJavaLangObjectNullViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): progress
        flag 2 (0x4L): imageUrl
        flag 3 (0x8L): title
        flag 4 (0x10L): subtitle
        flag 5 (0x20L): footer
        flag 6 (0x40L): null
        flag 7 (0x80L): subtitle != null ? View.VISIBLE : View.GONE
        flag 8 (0x100L): subtitle != null ? View.VISIBLE : View.GONE
        flag 9 (0x200L): progress == 0 ? View.GONE : View.VISIBLE
        flag 10 (0x400L): progress == 0 ? View.GONE : View.VISIBLE
    flag mapping end*/
}
