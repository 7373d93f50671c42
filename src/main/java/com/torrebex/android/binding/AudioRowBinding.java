/*
 * Binds a card item to a row layout, pushing its title, subtitle, date label, tiny title and
 * banner image into seven views. Setting the item, or a property change reported by it, ORs a bit
 * into mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under
 * the lock and refreshes only the views whose mask matches. Bit 0x1 means the whole item changed,
 * 0x40 means invalidateAll, and 0x2 through 0x20 each stand for one item property.
 */
package com.torrebex.android.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.ui.viewmodels.cards.CardInformation;

import member.android.trxshop.R;

public class AudioRowBinding extends AudioItemBinding {
  /**
   * With no included layouts and no views looked up by id, mapBindings finds all seven views
   * through their binding tags.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final LinearLayout linearLayout2;
  @NonNull
  private final RelativeLayout mboundView0;
  @NonNull
  private final TextView textView3;
  @NonNull
  private final TextView textView5;
  /**
   * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x40. Every
   * read and write of this field goes through synchronized(this).
   */
  private long mDirtyFlags = -1L;

  public AudioRowBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills an array of seven views, indices 0 to 6, which the private constructor
    // unpacks.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private AudioRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Indices 1, 6 and 5 become imageView, subtitleView and titleView in the superclass; indices
    // 0, 2, 3 and 4 are kept in this class.
    super(bindingComponent, root, 1, (ImageView) bindings[1], (TextView) bindings[6], (TextView) bindings[5]);
    // Clearing each tag removes the marker mapBindings used to find the view.
    this.imageView.setTag(null);
    this.subtitleView.setTag(null);
    this.titleView.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.textView3 = (TextView) bindings[2];
    this.textView3.setTag(null);
    this.linearLayout2 = (LinearLayout) bindings[3];
    this.linearLayout2.setTag(null);
    this.textView5 = (TextView) bindings[4];
    this.textView5.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first pass fills every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns instead of ORing; 0x40 is part of every update mask, so the next pass refreshes
      // all views whatever bits were set before.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 47 is recognised; any other id returns false so the caller can tell it was
    // not applied. A value of the wrong type fails the cast with ClassCastException.
    if (47 == variableId) {
      setViewModel((com.torrebex.android.ui.viewmodels.cards.CardInformation.CardItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable CardInformation.CardItem viewModel) {
    // Moves the change registration in slot 0 to the new item, so its later property changes
    // arrive at onFieldChange with localFieldId 0.
    updateRegistration(0, viewModel);
    this.mViewModel = viewModel;
    synchronized(this) {
      // Bit 0x1 is in every update mask, so a new item refreshes all five bound properties.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(47);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only registered observable; returning true makes the base class schedule a
    // rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((com.torrebex.android.ui.viewmodels.cards.CardInformation.CardItem) object, fieldId);
    }
    return false;
  }
  // fieldId values are the generated BR property ids
  private boolean onChangeViewModel(com.torrebex.android.ui.viewmodels.cards.CardInformation.CardItem ViewModel, int fieldId) {
    // Field id 0 means any property may have changed and sets the same bit as replacing the item.
    // Each other id sets one bit that exactly one mask picks up. For example, 291 sets 0x8, which
    // only 0x49 matches, so only the date text and its visibility update.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 353) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 183) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 291) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 96) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 92) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and zeroing the flags under the lock means a change that arrives during this pass
    // sets fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelSubtitle = null;
    java.lang.String viewModelTitle = null;
    int viewModelTinyTitleViewModelTinyTitleLengthViewModelTinyTitleLength0 = 0;
    boolean viewModelTinyTitleViewModelTinyTitleLength0ViewModelTinyTitleLengthViewModelTinyTitleLength01 = false;
    com.torrebex.android.ui.viewmodels.cards.CardInformation.CardItem viewModel = mViewModel;
    java.lang.String viewModelTinyTitle = null;
    java.lang.String viewModelDateLabel = null;
    boolean viewModelDateLabelNotNull = false;
    java.lang.String viewModelTinyTitleViewModelTinyTitleLength0ViewModelTinyTitle = null;
    java.lang.String viewModelBannerImage = null;
    Drawable viewModelBannerImageImageViewAndroidDrawableBgFreeFormatImageViewAndroidDrawableBgDefaultPh = null;

    // 0x7f is the union of all bits this class uses; if none is set, nothing is read from the
    // item.
    if ((dirtyFlags & 0x7fL) != 0) {


      if ((dirtyFlags & 0x43L) != 0) {
        // read ViewModel != null ? ViewModel.getTitle() : null
        viewModelTitle = ((viewModel) != null) ? viewModel.getTitle() : null;
      }
      if ((dirtyFlags & 0x51L) != 0) {
        // read ViewModel != null ? ViewModel.getTinyTitle() : null
        viewModelTinyTitle = ((viewModel) != null) ? viewModel.getTinyTitle() : null;
        // read ViewModel.TinyTitle.length()
        viewModelTinyTitleViewModelTinyTitleLengthViewModelTinyTitleLength0 = (viewModelTinyTitle != null) ? viewModelTinyTitle.length() : 0;
        // read ViewModel.TinyTitle.length() > 0
        viewModelTinyTitleViewModelTinyTitleLength0ViewModelTinyTitleLengthViewModelTinyTitleLength01 = viewModelTinyTitleViewModelTinyTitleLengthViewModelTinyTitleLength0 > 0;
        if((dirtyFlags & 0x51L) != 0) {
          if(viewModelTinyTitleViewModelTinyTitleLength0ViewModelTinyTitleLengthViewModelTinyTitleLength01) {
            dirtyFlags |= 0x400L;
          }
          else {
            dirtyFlags |= 0x200L;
          }
        }
        // read ViewModel.TinyTitle
        viewModelTinyTitleViewModelTinyTitleLength0ViewModelTinyTitle = viewModelTinyTitle;
      }
      if ((dirtyFlags & 0x49L) != 0) {
        // read ViewModel != null ? ViewModel.getDateLabel() : null
        viewModelDateLabel = ((viewModel) != null) ? viewModel.getDateLabel() : null;
        // read ViewModel.DateLabel != null
        viewModelDateLabelNotNull = viewModelDateLabel != null;
        if((dirtyFlags & 0x49L) != 0) {
          if(viewModelDateLabelNotNull) {
            dirtyFlags |= 0x100L;
          }
          else {
            dirtyFlags |= 0x80L;
          }
        }
      }
      if ((dirtyFlags & 0x61L) != 0) {
        // read ViewModel != null ? ViewModel.getSubtitle() : null
        viewModelSubtitle = ((viewModel) != null) ? viewModel.getSubtitle() : null;
      }
      if ((dirtyFlags & 0x45L) != 0) {
        // read ViewModel != null ? ViewModel.getBannerImage() : null
        viewModelBannerImage = ((viewModel) != null) ? viewModel.getBannerImage() : null;
        // read ViewModel.BannerImage == null
        java.lang.Boolean viewModelBannerImageNull = (viewModelBannerImage) == (null);
        if((dirtyFlags & 0x45L) != 0) {
          if(viewModelBannerImageNull) {
            dirtyFlags |= 0x1000L;
          }
          else {
            dirtyFlags |= 0x800L;
          }
        }


        // read ViewModel.BannerImage == null ? imageView.getContext().getResources().getDrawable(R.drawable.bg_free_format) : null
        viewModelBannerImageImageViewAndroidDrawableBgFreeFormatImageViewAndroidDrawableBgDefaultPh = ((viewModelBannerImageNull) ? getDrawableFromResource(this.imageView, R.drawable.bg_free_format) : null);
      }
    }
    if ((dirtyFlags & 0x51L) != 0) {

      // INVISIBLE keeps the row's space in the layout. For example, an empty tiny title (length 0)
      // hides the row while textView5 still receives the empty value.
      this.linearLayout2.setVisibility(viewModelTinyTitleViewModelTinyTitleLength0ViewModelTinyTitleLengthViewModelTinyTitleLength01 ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
      TextViewBindingAdapter.setText(this.textView5, viewModelTinyTitleViewModelTinyTitleLength0ViewModelTinyTitle);
    }
    if ((dirtyFlags & 0x45L) != 0) {

      // The third argument is always bg_free_format. The fourth is that same drawable when the
      // banner URL is null, and null otherwise. For example, a null URL passes bg_free_format
      // twice.
      ImageLoader.loadImageWithPlaceholders(this.imageView, viewModelBannerImage, getDrawableFromResource(this.imageView, R.drawable.bg_free_format), viewModelBannerImageImageViewAndroidDrawableBgFreeFormatImageViewAndroidDrawableBgDefaultPh);
    }
    if ((dirtyFlags & 0x43L) != 0) {

      // The title also becomes the image's content description, but only when getBuildSdkInt()
      // reports level 4 or higher.
      if (getBuildSdkInt() >= 4) {
        this.imageView.setContentDescription(viewModelTitle);
      }
      TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
    }
    if ((dirtyFlags & 0x49L) != 0) {

      TextViewBindingAdapter.setText(this.textView3, viewModelDateLabel);
      // Unlike the tiny-title row, a null date label uses GONE, so the text view takes no space.
      // An empty string is not null and stays visible.
      this.textView3.setVisibility(viewModelDateLabelNotNull ? android.view.View.VISIBLE : android.view.View.GONE);
    }
    if ((dirtyFlags & 0x61L) != 0) {

      TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitle);
    }
  }
}
