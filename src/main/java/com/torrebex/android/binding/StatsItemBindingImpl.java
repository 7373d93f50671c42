/*
 * Binds a stats card item from a CardInformation.CardItem: its title becomes the text and the
 * content description, and its square image and rounded flag drive a cropped image load. The item
 * is registered as an observable in local slot 0, so its property changes arrive in
 * handleFieldChange, which maps each field id to a dirty bit. executeBindings then reads the model
 * and updates only the groups whose bits are set.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.ui.viewmodels.cards.CardInformation;

public class StatsItemBindingImpl extends ImageTextBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * With no id map, mapBindings fills all four slots from the layout's views, with slot 0 being
   * the root.
   */
  private static final SparseIntArray sViewsWithIds = null;

  private final RelativeLayout rootLayout;

  private final ImageView iconImage;

  public StatsItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private StatsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (ImageView) bindings[1]
        , (TextView) bindings[3]
        );
    this.image.setTag(null);
    this.title.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.iconImage = (ImageView) bindings[2];
    this.iconImage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        CardInformation.CardItem viewModel = this.viewModel;
        boolean viewModelIsRounded = false;
        java.lang.String viewModelImage;
        java.lang.String viewModelTitle;

        // Bits are 0x1 model replaced or whole change, 0x2 field 353, 0x4 field 185, 0x8 field 213
        // and 0x10 full invalidation. The title uses mask 0x13 and the image uses mask 0x1d. A
        // null model yields a null title, a null image and not rounded.
        if ((dirtyFlags & 0x1fL) != 0) {
            // For example, a change to field 185 sets 0x4. 0x4 & 0x1d is non-zero but 0x4 & 0x13
            // is zero, so only the image is reloaded and the title is left as it was.
            if ((dirtyFlags & 0x1dL) != 0 && viewModel != null) {
                // read viewModel.isRounded()
                viewModelIsRounded = viewModel.isRounded();
                // read viewModel.getSquareImage()
                viewModelImage = viewModel.getSquareImage();
            }
            else {
                viewModelImage = null;
            }
            if ((dirtyFlags & 0x13L) != 0 && viewModel != null) {
                // read viewModel.getTitle()
                viewModelTitle = viewModel.getTitle();
            }
            else {
                viewModelTitle = null;
            }
        }
        else {
            viewModelTitle = null;
            viewModelImage = null;
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // The title doubles as the content description of both images, and is set only when
            // the build SDK level is at least 4.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.image.setContentDescription(viewModelTitle);
                this.iconImage.setContentDescription(viewModelTitle);
            }
            TextViewBindingAdapter.setText(this.title, viewModelTitle);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            // The rounded flag is passed boxed as a Boolean, and it is false when the model is
            // null.
            ImageLoader.loadImageCropped(this.image, viewModelImage, null, null, Boolean.valueOf(viewModelIsRounded));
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
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      if (47 == variableId) {
        setViewModel((CardInformation.CardItem) variable);
        variableSet = true;
      }
      else {
          variableSet = false;
      }

      return variableSet;
  }

  public void setViewModel(CardInformation.CardItem ViewModel) {
    // updateRegistration swaps the observed object in slot 0, so later notifications come only
    // from the new item. Setting 0x1 rebinds both the title and the image.
    updateRegistration(0, ViewModel);
      this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(47);
    super.requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return handleFieldChange((CardInformation.CardItem) object, fieldId);
    }
    return false;
  }
  private boolean handleFieldChange(CardInformation.CardItem object, int fieldId) {
    switch (fieldId) {
        case 0: {
              synchronized(this) {
                  mDirtyFlags |= 0x1L;
              }
            return true;
        }
        case 353: {
              synchronized(this) {
                  mDirtyFlags |= 0x2L;
              }
            return true;
        }
        case 185: {
              synchronized(this) {
                  mDirtyFlags |= 0x4L;
              }
            return true;
        }
        case 213: {
              synchronized(this) {
                  mDirtyFlags |= 0x8L;
              }
            return true;
        }
    }
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
