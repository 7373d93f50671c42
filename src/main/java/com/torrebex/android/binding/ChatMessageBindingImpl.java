/*
 * Binds two strings to a chat screen layout of thirty views. One string becomes the text of
 * labelView, and the other is passed with two resource drawables to ImageLoader.loadImageCropped
 * for iconView. Each setter stores its string in a superclass field, sets one dirty bit and
 * requests a rebind. executeBindings takes and clears the bits under the lock and updates only the
 * view whose bit, or the invalidate bit 0x4, is set. The remaining views are handed to the
 * superclass without any binding here.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrebex.android.h.adapters.ImageLoader;

import member.android.trxshop.R;

public class ChatMessageBindingImpl extends ScreenBinding2  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each value is the slot that mapBindings fills by view id; slots 0 to 2, the views with
        // binding expressions, come from layout tags instead.
        sViewsWithIds.put(R.id.title_wrapper, 3);
        sViewsWithIds.put(R.id.row_clicable, 4);
        sViewsWithIds.put(R.id.chat_wrapper, 5);
        sViewsWithIds.put(R.id.reycler_chat, 6);
        sViewsWithIds.put(R.id.attachemnt_wrapper, 7);
        sViewsWithIds.put(R.id.relativeLayout1, 8);
        sViewsWithIds.put(R.id.workout_title_exercise, 9);
        sViewsWithIds.put(R.id.transfer_cancel_button, 10);
        sViewsWithIds.put(R.id.dialog_slot_1, 11);
        sViewsWithIds.put(R.id.dialog_slot_2, 12);
        sViewsWithIds.put(R.id.image_attached_wrapper, 13);
        sViewsWithIds.put(R.id.close_button, 14);
        sViewsWithIds.put(R.id.item_image, 15);
        sViewsWithIds.put(R.id.preplay_attached_wrapper, 16);
        sViewsWithIds.put(R.id.close_button_replay, 17);
        sViewsWithIds.put(R.id.reply_text, 18);
        sViewsWithIds.put(R.id.layout_chat_chatbox, 19);
        sViewsWithIds.put(R.id.open_window, 20);
        sViewsWithIds.put(R.id.edittext_chat, 21);
        sViewsWithIds.put(R.id.button_chat_send, 22);
        sViewsWithIds.put(R.id.layout_group_chat_current_event, 23);
        sViewsWithIds.put(R.id.text_group_chat_current_event, 24);
        sViewsWithIds.put(R.id.layout_photo_viewer, 25);
        sViewsWithIds.put(R.id.main_image_view, 26);
        sViewsWithIds.put(R.id.layout_media_player, 27);
        sViewsWithIds.put(R.id.block_video_view_review, 28);
        sViewsWithIds.put(R.id.progress_bar, 29);
    }

    public ChatMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 30 slots cover the 27 ids listed above plus the three tagged views, whose tags the
        // constructor clears.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ChatMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the superclass parameter order exactly. A wrong index either fails
        // the cast with ClassCastException or hands the wrong view to a field.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (com.torrebex.android.ui.widgets.MutedVideoView) bindings[28]
            , (android.widget.Button) bindings[22]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.EditText) bindings[21]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.Button) bindings[20]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ProgressBar) bindings[29]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[9]
            );
        this.labelView.setTag(null);
        this.contentWrapper.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 appears in both masks, 0x5 and 0x6, so the first pass writes the label and
                // starts the image load.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (369 == variableId) {
            setDescription((String) variable);
        }
        else if (26 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDescription(@Nullable String Description) {
        // The value goes into mTitle under bit 0x1; executeBindings reads mTitle as labelView's
        // text.
        this.mTitle = Description;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(369);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String Title) {
        // The value goes into mImageUrl under bit 0x2; executeBindings passes mImageUrl to the
        // cropped image load for iconView.
        this.mImageUrl = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so the empty switch always falls
        // through to false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String Title = mTitle;
        java.lang.String Description = mImageUrl;

        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, Title);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Both drawables are read from resources through iconView on every pass where bit 0x2
            // or 0x4 is set; the final true is passed unchanged to loadImageCropped.
            ImageLoader.loadImageCropped(this.iconView, Description, getDrawableFromResource(iconView, R.drawable.bg_free_format), getDrawableFromResource(iconView, R.drawable.common_ph_profile_picture), true);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): description
        flag 1 (0x2L): title
        flag 2 (0x4L): null
    flag mapping end*/
}
