/*
 * Binds a workout item view model and an audio player dialog to a review layout built on
 * ReviewBaseBinding: text, an avatar, a tile image and a save button come from the model, and four
 * click targets forward to the dialog. The model is observed through registration slot 0, with
 * each of its properties mapped to one dirty bit. The dialog is not observed; only its setter
 * marks it dirty. executeBindings snapshots and clears the bits, reads the properties whose masks
 * match and updates only those views. Bit 0x1 means the model was replaced, 0x2 the dialog and
 * 0x400 a full invalidate.
 */
package com.torrebex.android.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2;
import com.torrebex.android.ui.widgets.dialogs.AudioPlayerDialog;

import member.android.trxshop.R;

public class AuthorInfoBinding extends ReviewBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Two views, info_wrapper and author_info_container, are located by id into slots 11 and 12;
   * every other slot is found by binding tag.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.info_wrapper, 11);
    sViewsWithIds.put(R.id.author_info_container, 12);
  }

  /**
   * Root layout from index 0; it shares the cancel listener with actionButton.
   */
  private final RelativeLayout mboundView0;

  /**
   * Button from index 4, wired to the play-audio action.
   */
  private final Button mboundView4;

  private long mDirtyFlags = -1L;
  /**
   * The three listener objects are created on first use and reused afterwards, with setValue
   * swapping in the current dialog.
   */
  private PlayAudioClickListener mPlayerWidgetClickButtonPlayAudioAndroidViewViewOnClickListener;

  private ShareClickListener mPlayerWidgetOnCancelClickAndroidViewViewOnClickListener;

  private SaveClickListener mPlayerWidgetOnConfirmClickAndroidViewViewOnClickListener;

  public AuthorInfoBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private AuthorInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Eleven views go to ReviewBaseBinding. Indices 12 and 11 are the two layouts located by id
    // and are not tag-cleared below; the other nine are.
    super(bindingComponent, root, 1, (LinearLayout) bindings[12], (ImageButton) bindings[10], (Button) bindings[9], (LinearLayout) bindings[11], (TextView) bindings[3], (ImageView) bindings[6], (TextView) bindings[8], (TextView) bindings[7], (TextView) bindings[5], (ImageView) bindings[1], (TextView) bindings[2]);
    this.actionButton.setTag(null);
    this.confirmButton.setTag(null);
    this.nameView.setTag(null);
    this.avatarView.setTag(null);
    this.dateView.setTag(null);
    this.durationView.setTag(null);
    this.statusView.setTag(null);
    this.iconView.setTag(null);
    this.summaryView.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView4 = (Button) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x400 is included in every model mask and in the dialog mask 0x402, so the next pass
      // redoes everything.
      mDirtyFlags = 0x400L;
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
    // Two variables are recognised: 98 sets the dialog and 376 sets the model. Any other id
    // returns false.
    if (98 == variableId) {
      setPlayerWidget((AudioPlayerDialog) variable);
    }
    else if (376 == variableId) {
      setReviewViewModel((WorkoutItemViewModel2) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPlayerWidget(@Nullable AudioPlayerDialog playerWidget) {
    // There is no updateRegistration here, so changes inside the dialog do not rebind; only
    // calling this setter again does.
    this.mPlayerWidget = playerWidget;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(98);
    super.requestRebind();
  }

  @Override
  public void setReviewViewModel(@Nullable WorkoutItemViewModel2 reviewViewModel) {
    // Registers the new model in slot 0 so its property changes reach onFieldChange.
    updateRegistration(0, reviewViewModel);
    this.mReviewViewModel = reviewViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(376);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 is observed; true tells the base class to schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeReviewViewModel((WorkoutItemViewModel2) object, fieldId);
    }
    return false;
  }
  // fieldId values are the generated BR property ids
  private boolean onChangeReviewViewModel(WorkoutItemViewModel2 ReviewViewModel, int fieldId) {
    // Field id 0 sets 0x1 and refreshes every model property. Each other id sets one bit read by
    // one mask: 186 sets 0x4 for the tile image (0x405), and 353 sets 0x8 for the title (0x409).
    // 58 sets 0x10 for the coached-by text, 93 sets 0x20 for the description, and 20 sets 0x40 for
    // the avatar. 21 sets 0x80 for the coach name, 19 sets 0x100 for the tagline, and 203 sets
    // 0x200 for the download queue state.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 186) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 353) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 58) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 93) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 20) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 21) {
      synchronized(this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 19) {
      synchronized(this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 203) {
      synchronized(this) {
        mDirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Snapshot, then zero under the lock, so updates that land during this pass schedule another
    // pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String reviewViewModelTileImageUrl = null;
    java.lang.String reviewViewModelCoachedByText = null;
    AudioPlayerDialog playerWidget = mPlayerWidget;
    boolean reviewViewModelIsInDownloadQueue = false;
    java.lang.String reviewViewModelCoachTagline = null;
    Spanned reviewViewModelDescriptionHtml = null;
    java.lang.String reviewViewModelCoachAvatarUrl = null;
    WorkoutItemViewModel2 reviewViewModel = mReviewViewModel;
    PlayAudioClickListener playerWidgetClickButtonPlayAudioAndroidViewViewOnClickListener = null;
    java.lang.String reviewViewModelCoachName = null;
    ShareClickListener playerWidgetOnCancelClickAndroidViewViewOnClickListener = null;
    java.lang.String reviewViewModelTitle = null;
    SaveClickListener playerWidgetOnConfirmClickAndroidViewViewOnClickListener = null;
    boolean reviewViewModelIsInDownloadQueueConfirmButtonAndroidRratingThemeIsEnabled = false;
    java.lang.String reviewViewModelIsInDownloadQueueConfirmButtonAndroidStringOnBoardingButtonSaveWorkoutsConfirmButtonAndroidStringOnBoardingButtonSaveWorkoutsSuccess = null;

    // 0x7fd is every bit except 0x2; the dialog-only bit is handled in its own block after this
    // one.
    if ((dirtyFlags & 0x7fdL) != 0) {


      if ((dirtyFlags & 0x405L) != 0) {
        // read reviewViewModel != null ? reviewViewModel.getTileImageUrl() : null
        reviewViewModelTileImageUrl = ((reviewViewModel) != null) ? reviewViewModel.getTileImageUrl() : null;
      }
      if ((dirtyFlags & 0x481L) != 0) {
        // read reviewViewModel != null ? reviewViewModel.getCoachName() : null
        reviewViewModelCoachName = ((reviewViewModel) != null) ? reviewViewModel.getCoachName() : null;
      }
      if ((dirtyFlags & 0x411L) != 0) {
        // read reviewViewModel != null ? reviewViewModel.getCoachedByText() : null
        reviewViewModelCoachedByText = ((reviewViewModel) != null) ? reviewViewModel.getCoachedByText() : null;
      }
      if ((dirtyFlags & 0x421L) != 0) {
        // read reviewViewModel != null ? reviewViewModel.getDescriptionHtml() : null
        reviewViewModelDescriptionHtml = ((reviewViewModel) != null) ? reviewViewModel.getDescriptionHtml() : null;
      }
      if ((dirtyFlags & 0x441L) != 0) {
        // read reviewViewModel != null ? reviewViewModel.getCoachAvatarUrl() : null
        reviewViewModelCoachAvatarUrl = ((reviewViewModel) != null) ? reviewViewModel.getCoachAvatarUrl() : null;
      }
      if ((dirtyFlags & 0x409L) != 0) {
        // read reviewViewModel != null ? reviewViewModel.getTitle() : null
        reviewViewModelTitle = ((reviewViewModel) != null) ? reviewViewModel.getTitle() : null;
      }
      // 0x601 matches when the model is replaced (0x1), on invalidate (0x400) or on a change to
      // field 203 (0x200).
      if ((dirtyFlags & 0x601L) != 0) {
        // read reviewViewModel != null ? reviewViewModel.isInDownloadQueue() : null
        reviewViewModelIsInDownloadQueue = safeUnbox((reviewViewModel != null) ? reviewViewModel.isInDownloadQueue() : null);
        if((dirtyFlags & 0x601L) != 0) {
          if(reviewViewModelIsInDownloadQueue) {
            dirtyFlags |= 0x1000L;
          }
          else {
            dirtyFlags |= 0x800L;
          }
        }


        // read !ReviewViewModel.isInDownloadQueue()
        reviewViewModelIsInDownloadQueueConfirmButtonAndroidRratingThemeIsEnabled = safeUnbox(!reviewViewModelIsInDownloadQueue);
        // read ReviewViewModel.isInDownloadQueue() ? @string/on_boarding_button_save_workouts_success : @string/on_boarding_button_save_workouts
        reviewViewModelIsInDownloadQueueConfirmButtonAndroidStringOnBoardingButtonSaveWorkoutsConfirmButtonAndroidStringOnBoardingButtonSaveWorkoutsSuccess = ((reviewViewModelIsInDownloadQueue) ? confirmButton.getResources().getString(R.string.on_boarding_button_save_workouts_success) : confirmButton.getResources().getString(R.string.on_boarding_button_save_workouts));
      }
      if ((dirtyFlags & 0x501L) != 0) {
        // read reviewViewModel != null ? reviewViewModel.getCoachTagline() : null
        reviewViewModelCoachTagline = ((reviewViewModel) != null) ? reviewViewModel.getCoachTagline() : null;
      }
    }
    // With a null dialog this block is skipped and all three locals stay null, so the views below
    // get null listeners and lose their click handlers.
    if ((dirtyFlags & 0x402L) != 0 && playerWidget != null) {
      // read playerWidget::onConfirmClick
      playerWidgetOnConfirmClickAndroidViewViewOnClickListener = (((mPlayerWidgetOnConfirmClickAndroidViewViewOnClickListener == null) ? (mPlayerWidgetOnConfirmClickAndroidViewViewOnClickListener = new SaveClickListener()) : mPlayerWidgetOnConfirmClickAndroidViewViewOnClickListener).setValue(playerWidget));

      // read playerWidget::onClickButtonPlayAudio
      playerWidgetClickButtonPlayAudioAndroidViewViewOnClickListener = (((mPlayerWidgetClickButtonPlayAudioAndroidViewViewOnClickListener == null) ? (mPlayerWidgetClickButtonPlayAudioAndroidViewViewOnClickListener = new PlayAudioClickListener()) : mPlayerWidgetClickButtonPlayAudioAndroidViewViewOnClickListener).setValue(playerWidget));

      // read playerWidget::onCancelClick
      playerWidgetOnCancelClickAndroidViewViewOnClickListener = (((mPlayerWidgetOnCancelClickAndroidViewViewOnClickListener == null) ? (mPlayerWidgetOnCancelClickAndroidViewViewOnClickListener = new ShareClickListener()) : mPlayerWidgetOnCancelClickAndroidViewViewOnClickListener).setValue(playerWidget));
    }
    if ((dirtyFlags & 0x402L) != 0) {

      // actionButton and the root both call onCancelClick, confirmButton calls onConfirmClick, and
      // mboundView4 calls onClickButtonPlayAudio.
      this.actionButton.setOnClickListener(playerWidgetOnCancelClickAndroidViewViewOnClickListener);
      this.confirmButton.setOnClickListener(playerWidgetOnConfirmClickAndroidViewViewOnClickListener);
      this.mboundView0.setOnClickListener(playerWidgetOnCancelClickAndroidViewViewOnClickListener);
      this.mboundView4.setOnClickListener(playerWidgetClickButtonPlayAudioAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x601L) != 0) {

      this.confirmButton.setEnabled(reviewViewModelIsInDownloadQueueConfirmButtonAndroidRratingThemeIsEnabled);
      TextViewBindingAdapter.setText(this.confirmButton, reviewViewModelIsInDownloadQueueConfirmButtonAndroidStringOnBoardingButtonSaveWorkoutsConfirmButtonAndroidStringOnBoardingButtonSaveWorkoutsSuccess);
    }
    if ((dirtyFlags & 0x411L) != 0) {

      // nameView shows the coached-by text; the coach name goes to durationView and the tagline to
      // dateView.
      TextViewBindingAdapter.setText(this.nameView, reviewViewModelCoachedByText);
    }
    if ((dirtyFlags & 0x441L) != 0) {

      // Both drawable arguments are the profile placeholder.
      ImageLoader.loadImageCropped(this.avatarView, reviewViewModelCoachAvatarUrl, getDrawableFromResource(this.avatarView, R.drawable.common_ph_profile_picture), getDrawableFromResource(this.avatarView, R.drawable.common_ph_profile_picture), true);
    }
    if ((dirtyFlags & 0x501L) != 0) {

      TextViewBindingAdapter.setText(this.dateView, reviewViewModelCoachTagline);
    }
    if ((dirtyFlags & 0x481L) != 0) {

      TextViewBindingAdapter.setText(this.durationView, reviewViewModelCoachName);
    }
    if ((dirtyFlags & 0x421L) != 0) {

      // statusView receives a Spanned, so formatting spans from getDescriptionHtml carry into the
      // text.
      TextViewBindingAdapter.setText(this.statusView, reviewViewModelDescriptionHtml);
    }
    if ((dirtyFlags & 0x405L) != 0) {

      // The tile image passes bg_free_format and bg_default_ph as its two drawables.
      ImageLoader.loadImageWithPlaceholders(this.iconView, reviewViewModelTileImageUrl, getDrawableFromResource(this.iconView, R.drawable.bg_free_format), getDrawableFromResource(this.iconView, R.drawable.bg_default_ph));
    }
    if ((dirtyFlags & 0x409L) != 0) {

      TextViewBindingAdapter.setText(this.summaryView, reviewViewModelTitle);
    }
  }
  // Listener Stub Implementations
  public static class ShareClickListener implements android.view.View.OnClickListener{
    /**
     * Holds the dialog whose onCancelClick runs on each click.
     */
    private AudioPlayerDialog value;
    public ShareClickListener setValue(AudioPlayerDialog value) {
      this.value = value;
      // Returns null for a null dialog, so the caller attaches no listener at all.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // value is non-null here, since setValue is only called with a dialog that was checked for
      // null.
      this.value.onCancelClick(arg0);
    }
  }
  /**
   * Same pattern as ShareClickListener, forwarding clicks to onConfirmClick.
   */
  public static class SaveClickListener implements android.view.View.OnClickListener{
    private AudioPlayerDialog value;
    public SaveClickListener setValue(AudioPlayerDialog value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.onConfirmClick(arg0);
    }
  }
  /**
   * Same pattern again, forwarding clicks to onClickButtonPlayAudio.
   */
  public static class PlayAudioClickListener implements android.view.View.OnClickListener{
    private AudioPlayerDialog value;
    public PlayAudioClickListener setValue(AudioPlayerDialog value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.onClickButtonPlayAudio(arg0);
    }
  }
}
