/*
 * Binds a group-chat card. Each setter stores its value, sets a dirty bit, notifies its property
 * id and requests a rebind; executeBindings later pushes only the dirty values into the two image
 * views and four text views. The flag word is shared state: setters OR bits into it under the
 * object lock, and executeBindings snapshots and zeroes it in one locked step, so a setter called
 * mid-pass schedules a further pass. Bit 0x100, set by invalidateAll, is in every apply mask and
 * forces a full rebind.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.h.adapters.ImageLoader;

import member.android.trxshop.R;

public class GroupChatCardBindingImpl2 extends CardInfoBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Only the CardView at slot 7 is found by id, while mapBindings fills slots 0 to 7, hence the
    // count of 8.
    sViewsWithIds.put(R.id.card_group_chat_message, 7);
  }

  private final RelativeLayout rootLayout;

  public GroupChatCardBindingImpl2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private GroupChatCardBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CardView) bindings[7]
        , (ImageView) bindings[4]
        , (ImageView) bindings[2]
        , (TextView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        );
    this.imageView.setTag(null);
    this.iconView.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.primaryText.setTag(null);
    this.secondaryText.setTag(null);
    this.tertiaryText.setTag(null);
    this.quaternaryText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  protected void executeBindings() {
    // Bits are 0x2 group name, 0x4 group title, 0x8 timestamp, 0x10 sender name, 0x40 message
    // text, 0x80 message body and 0x100 full invalidation.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        // The fields are copied to locals once, so every view in this pass sees the same values.
        java.lang.String groupName = mSubtitleText;
        java.lang.String groupTitle = mValueText;
        java.lang.String timestamp = mDateText;
        java.lang.String senderName = mUnitText;
        java.lang.String messageText = mLabelText;
        java.lang.String messageBody = mFooterText;
        // Body visibility starts as GONE and becomes VISIBLE only when the body is dirty and
        // non-null, or when it is not dirty at all.
        int messageBodyVisibility = View.GONE;
        boolean messageBodyAvailable = true;

        // For example, setSenderName(null) sets 0x10, so dirtyFlags & 0x110 is 0x10.
        // senderNameAvailable is then false, and the primary text is later cleared and set to
        // GONE.
        long senderNameFlags = dirtyFlags & 0x110L;
        int senderNameVisibility;
        if (senderNameFlags != 0) {
            boolean senderNameAvailable = senderName != null;
            if (senderNameFlags != 0) {
                dirtyFlags |= senderNameAvailable ? 0x4000L : 0x2000L;
            }
            senderNameVisibility = senderNameAvailable ? View.VISIBLE : View.GONE;
        }
        else {
            senderNameVisibility = View.VISIBLE;
        }

        long messageTextFlags = dirtyFlags & 0x140L;
        int messageTextVisibility;
        if (messageTextFlags != 0) {
            boolean messageTextAvailable = messageText != null;
            if (messageTextFlags != 0) {
                dirtyFlags |= messageTextAvailable ? 0x400L : 0x200L;
            }
            // A null message text hides the icon with INVISIBLE, which keeps its space. A null
            // sender name or body uses GONE instead and gives the space up.
            messageTextVisibility = messageTextAvailable ? View.VISIBLE : View.INVISIBLE;
        }
        else {
            messageTextVisibility = View.VISIBLE;
        }

        long messageBodyFlags = dirtyFlags & 0x180L;
        if (messageBodyFlags != 0) {
            if (messageBody == null) {
                messageBodyAvailable = false;
            }
            if (messageBodyFlags != 0) {
                dirtyFlags |= messageBodyAvailable ? 0x1000L : 0x800L;
            }
            if (messageBodyAvailable) {
                messageBodyVisibility = View.VISIBLE;
            }
        }
        else {
            messageBodyVisibility = View.VISIBLE;
        }

        // The group name is passed to ImageLoader as the image source for imageView, as it stands,
        // including when it is null.
        if ((dirtyFlags & 0x102L) != 0) {
            ImageLoader.loadImage(this.imageView, groupName);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            // The message text string is loaded into iconView and also decides that view's
            // visibility.
            ImageLoader.loadImage(this.iconView, messageText);
            this.iconView.setVisibility(messageTextVisibility);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            TextViewBindingAdapter.setText(this.primaryText, senderName);
            this.primaryText.setVisibility(senderNameVisibility);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            TextViewBindingAdapter.setText(this.secondaryText, messageBody);
            this.secondaryText.setVisibility(messageBodyVisibility);
        }
        // Timestamp and group title are set as text with no visibility change.
        if ((dirtyFlags & 0x108L) != 0) {
            TextViewBindingAdapter.setText(this.tertiaryText, timestamp);
        }
        if ((dirtyFlags & 0x104L) != 0) {
            TextViewBindingAdapter.setText(this.quaternaryText, groupTitle);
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
      // This assigns rather than ORs, which drops any pending individual bits, but 0x100 alone
      // still matches every mask in executeBindings.
      mDirtyFlags = 0x100L;
    }
    requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // Each id routes to the setter that notifies that same id. Unknown ids return false, and a
      // value of the wrong type throws ClassCastException.
      if (268 == variableId) {
        setUnreadCount((java.lang.Integer) variable);
        variableSet = true;
      }
      else if (345 == variableId) {
        setGroupName((java.lang.String) variable);
        variableSet = true;
      }
      else if (351 == variableId) {
        setGroupTitle((java.lang.String) variable);
        variableSet = true;
      }
      else if (331 == variableId) {
        setTimestamp((java.lang.String) variable);
        variableSet = true;
      }
      else if (88 == variableId) {
        setSenderName((java.lang.String) variable);
        variableSet = true;
      }
      else if (375 == variableId) {
        setGroupSubtitle((java.lang.String) variable);
        variableSet = true;
      }
      else if (53 == variableId) {
        setMessageText((java.lang.String) variable);
        variableSet = true;
      }
      else if (54 == variableId) {
        setMessageBody((java.lang.String) variable);
        variableSet = true;
      }
      else {
          variableSet = false;
      }

      return variableSet;
  }

  public void setUnreadCount(java.lang.Integer UnreadCount) {
      mIconResId = UnreadCount;
  }
  public void setGroupName(java.lang.String GroupName) {
      // The value is stored before bit 0x2 is set, so a pass that sees the bit also reads the new
      // value.
      mSubtitleText = GroupName;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(345);
    super.requestRebind();
  }
  public void setGroupTitle(java.lang.String GroupTitle) {
      mValueText = GroupTitle;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(351);
    super.requestRebind();
  }
  public void setTimestamp(java.lang.String Timestamp) {
      mDateText = Timestamp;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(331);
    super.requestRebind();
  }
  public void setSenderName(java.lang.String SenderName) {
      mUnitText = SenderName;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(88);
    super.requestRebind();
  }
  public void setGroupSubtitle(java.lang.String GroupSubtitle) {
      mGroupSubtitle = GroupSubtitle;
  }
  public void setMessageText(java.lang.String MessageText) {
      mLabelText = MessageText;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(53);
    super.requestRebind();
  }
  public void setMessageBody(java.lang.String MessageBody) {
      mFooterText = MessageBody;
    synchronized(this) {
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }


  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
