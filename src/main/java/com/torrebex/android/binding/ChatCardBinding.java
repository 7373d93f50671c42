/*
 * Binds a chat card whose progress bar, icon and two text views are driven by four variables:
 * position, title, subtitle and message. Each setter stores its value, sets one dirty bit,
 * notifies observers and requests a rebind, and executeBindings then touches only the views whose
 * bits are set. A full invalidation sets a shared bit that every view's mask includes, so all
 * views refresh together. The message's null check also decides whether its text view is shown.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.h.adapters.ImageLoader;

import member.android.trxshop.R;

public class ChatCardBinding extends ProgressCardBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Only the card container is looked up by id, at index 5; indexes 0 to 4 are filled from the
    // layout's binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.card_group_chat_message, 5);
  }
  // views
  private final RelativeLayout mboundView0;
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ChatCardBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots: the root at 0, four tagged views at 1 to 4, and the card found by id at 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ChatCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (CardView) bindings[5]
      , (ProgressBar) bindings[4]
      , (ImageView) bindings[2]
      , (TextView) bindings[1]
      , (TextView) bindings[3]
      );
    // Clears the binding tags that mapBindings used to find these views, which frees each view's
    // tag.
    progressBar.setTag(null);
    icon.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    titleView.setTag(null);
    subtitleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock, so a setter that runs during this pass
        // sets a fresh bit and causes another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer position = mPosition;
        java.lang.String title = mTitle;
        java.lang.String subtitle = mSubtitle;
        java.lang.String message = mMessage;
        int messageVisibility = 0;
        // Example: setPosition(42) sets 0x1, so the bar shows 42; a null position unboxes to 0
        // through safeUnbox.
        int progress = (dirtyFlags & 0x11L) != 0 ? ViewDataBinding.safeUnbox(position) : 0;
        long messageDirtyFlags = dirtyFlags & 0x18L;
        if (messageDirtyFlags != 0) {
            boolean messageNotNull = message != null;
            if (messageDirtyFlags != 0) {
                dirtyFlags |= messageNotNull ? 0x40L : 0x20L;
            }
            // the message view is hidden while there is no message
            if (!messageNotNull) {
                // 8 is View.GONE; a non-null message leaves 0, View.VISIBLE.
                messageVisibility = 8;
            }
        }
        // Each mask pairs one variable's bit with 0x10, so invalidateAll refreshes every view
        // while a single setter refreshes only its own view.
        if ((dirtyFlags & 0x11L) != 0) {
            this.progressBar.setProgress(progress);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // The title string is what the image loader receives for the icon.
            ImageLoader.loadImage(this.icon, title);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The message text goes into titleView, and titleView takes the visibility worked out
            // above.
            TextViewBindingAdapter.setText(this.titleView, message);
            this.titleView.setVisibility(messageVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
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
        synchronized(this) {
                // 16 is 0x10, the bit that every view mask in executeBindings includes.
                mDirtyFlags = 16;
        }
        requestRebind();
    }

    /**
     * Each setter follows the same order: store the value, mark its bit under the lock, notify
     * observers with the variable's id, then request a rebind; several setters called before the
     * next pass merge into one executeBindings run.
     */
    public void setMessage(java.lang.String Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }
    public void setSubtitle(java.lang.String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(351);
        super.requestRebind();
    }
    public void setPosition(java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(268);
        super.requestRebind();
    }
    public void setTitle(java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(186);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (268 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (186 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (351 == variableId) {
            setSubtitle((java.lang.String) variable);
        }
        else if (88 == variableId) {
            setMessage((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

}
