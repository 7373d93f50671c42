/*
 * Binds five nullable strings to a card row: an icon image, an avatar image and three text views
 * under a RelativeLayout root. Each setter stores its value in a protected field of CardBinding2,
 * sets one dirty bit, announces the property change and asks for a rebind. executeBindings later
 * takes and clears the bits under the lock and updates only the views whose bits are set. The
 * constructor calls invalidateAll, whose bit 64 is in every mask, so the first pass fills every
 * view.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.h.adapters.ImageLoader;

import member.android.trxshop.R;

public class CardGroupItemBinding extends CardBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the view with id card_group_chat_message to slot 6 of the array that mapBindings fills;
     * it is built in the static block at the end of the class.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Dirty bits: 1 from setTitle, 2 setSubtitle, 4 setDetail, 16 setLabel, 32 setCaption, 64 a
     * full refresh. It starts at -1 (every bit) until the constructor's invalidateAll replaces it
     * with 64, and it is only touched inside synchronized(this).
     */
    private long dirtyFlags = -1L;
    public CardGroupItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // mapBindings collects the root and its child views into a seven-slot array that the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CardGroupItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 6 go to CardBinding2 as its card, image and text views, and slot 0 is the
        // RelativeLayout root kept here.
        super(bindingComponent, root, 0, (CardView) bindings[6], (ImageView) bindings[4], (ImageView) bindings[2], (TextView) bindings[1]
                , (TextView) bindings[3], (TextView) bindings[5]);
        // Each mapped view has its tag cleared, and setRootTag then links the root view to this
        // binding.
        this.mIconView.setTag((Object)null);
        this.mAvatarView.setTag((Object)null);
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag((Object)null);
        this.mTitleText.setTag((Object)null);
        this.mSubtitleText.setTag((Object)null);
        this.mDetailText.setTag((Object)null);
        setRootTag(root);

        this.invalidateAll();
    }



    public void setEnabledFlag(@Nullable Boolean enabledFlag) {
        this.mSelected = enabledFlag;
    }

    /**
     * Stores into mSubtitle, which executeBindings hands to ImageLoader for the icon under bit 1;
     * no text view shows it.
     */
    public void setTitle(@Nullable String title) {
        this.mSubtitle = title;
        int BR_title = 53;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR_title);
        super.requestRebind();
    }

    /**
     * Stores into mTitle, which mSubtitleText shows under bit 2 and hides with GONE when null.
     */
    public void setSubtitle(@Nullable String subtitle) {
        this.mTitle = subtitle;
        int BR_subtitle1 = 54;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BR_subtitle1);
        super.requestRebind();
    }

    /**
     * Stores into mTime, which mTitleText shows under bit 32.
     */
    public void setCaption(@Nullable String caption) {
        this.mTime = caption;

        int BR_caption = 88;

        synchronized(this) {
            this.dirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(BR_caption);
        super.requestRebind();
    }


    /**
     * mDetail feeds mDetailText under bit 4; unlike the other two texts, its visibility is never
     * changed by executeBindings.
     */
    public void setDetail(@Nullable String detail) {
        this.mDetail = detail;
        int BR_detail = 351;
        synchronized(this) {
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(BR_detail);
        super.requestRebind();
    }

    /**
     * mLabel drives both the avatar image and the avatar's visibility under bit 16.
     */
    public void setLabel(@Nullable String label) {
        this.mLabel = label;
        int BR_label = 24;
        synchronized(this) {
            this.dirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(BR_label);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Replaces rather than ORs the flags, which still refreshes everything because 64 is part of
     * every mask in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 64L;
        }

        this.requestRebind();
    }


    /**
     * Accepts the same IDs the setters pass to notifyPropertyChanged, plus 111 for setEnabledFlag.
     * An unknown ID returns false, and a value of the wrong type throws ClassCastException at its
     * cast.
     */
    @Override
    public boolean setVariable(int variableId,  Object variable) {
        boolean variableSet = true;
        if (53 == variableId) {
            this.setTitle((String) variable);
        } else if (54 == variableId) {
            this.setSubtitle((String) variable);
        } else if (351 == variableId) {
            this.setDetail((String) variable);
        } else if (111 == variableId) {
            this.setEnabledFlag((Boolean) variable);
        } else if (24 == variableId) {
            this.setLabel((String) variable);
        } else if (88 == variableId) {
            this.setCaption((String) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared in one locked step, so a setter running meanwhile sets a
        // fresh bit that leads to another pass instead of being lost.
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String subtitle = this.mSubtitle;
        String title = this.mTitle;
        String detail = this.mDetail;
        String label = this.mLabel;
        String time = this.mTime;
        int titleVisibility = 0;
        int labelVisibility = 0;
        int timeVisibility = 0;

        // Mask 66 is bit 2 (setSubtitle) or bit 64.
        if ((dirtyFlags & 66L) != 0L) {
            boolean titleNotNull = title != null;
            dirtyFlags |= titleNotNull ? 4096L : 2048L;
            titleVisibility = titleNotNull ? View.VISIBLE : View.GONE;
        }
        // Mask 80 = 16 | 64. Example: setLabel(null) sets bit 16, 16 & 80 = 16, so the avatar is
        // loaded with null and made INVISIBLE.
        if ((dirtyFlags & 80L) != 0L) {
            boolean labelNotNull = label != null;
            dirtyFlags |= labelNotNull ? 256L : 128L;
            // the avatar keeps its space in the layout while hidden
            labelVisibility = labelNotNull ? View.VISIBLE : View.INVISIBLE;
        }
        // Mask 96 = 32 | 64; a null caption leaves mTitleText GONE.
        if ((dirtyFlags & 96L) != 0L) {
            boolean timeNotNull = time != null;
            dirtyFlags |= timeNotNull ? 1024L : 512L;
            timeVisibility = timeNotNull ? View.VISIBLE : View.GONE;
        }
        // Mask 65 = 1 | 64, so the icon reloads only after setTitle or a full refresh.
        if ((dirtyFlags & 65L) != 0L) {
            ImageLoader.loadImage(this.mIconView, subtitle);
        }
        if ((dirtyFlags & 80L) != 0L) {
            ImageLoader.loadImage(this.mAvatarView, label);
            this.mAvatarView.setVisibility(labelVisibility);
        }
        if ((dirtyFlags & 96L) != 0L) {
            TextViewBindingAdapter.setText(this.mTitleText, time);
            this.mTitleText.setVisibility(timeVisibility);
        }
        if ((dirtyFlags & 66L) != 0L) {
            TextViewBindingAdapter.setText(this.mSubtitleText, title);
            this.mSubtitleText.setVisibility(titleVisibility);
        }
        // Mask 68 = 4 | 64.
        if ((dirtyFlags & 68L) != 0L) {
            TextViewBindingAdapter.setText(this.mDetailText, detail);
        }
    }


    /**
     * The local field count is 0, so no observed fields exist and no change ever needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_group_chat_message, 6);
    }

}
