/*
 * Binds a video block's control buttons to a WorkoutSessionViewModel. The paused, frozen and
 * in-progress states decide which buttons show, which icon the next button uses, and whether close
 * is clickable. The model is observed on local field 0, and its property changes set dirty bits.
 * executeBindings snapshots and clears those bits, derives values only for the dirty groups, and
 * then updates only the matching views.
 */
package com.torrebex.android.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

import member.android.trxshop.R;

public class VideoBlockBinding extends MutedVideoBinding {
	
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		// Only the video view is found by id (slot 5). The root and the four buttons in slots 1 to
		// 4 are found by binding tags.
		sViewsWithIds.put(R.id.block_video_view, 5);
	}
	private long dirtyFlags = -1L ;
	private final RelativeLayout mboundView0;
	public VideoBlockBinding(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}
	private VideoBlockBinding(DataBindingComponent bindingComponent, View root, Object[] bindings )
	{
		super(bindingComponent, root, 1
				, (com.torrebex.android.ui.widgets.MutedVideoView) bindings[5]
				, (android.widget.ImageButton) bindings[1]
				, (android.widget.ImageButton) bindings[4]
				, (android.widget.ImageButton) bindings[2]
				, (android.widget.ImageButton) bindings[3]
		);
		this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.playButton.setTag(null);
		this.nextButton.setTag(null);
		this.previousButton.setTag(null);
		this.closeButton.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x10 is included in each of the masks 0x13, 0x15, 0x17 and 0x19, so every button
				// is refreshed.
				dirtyFlags = 0x10L;
		}
		requestRebind();
	}
	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}
	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		if (260 == variableId) {
			setViewModel((com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel ViewModel) {
		updateRegistration(0, ViewModel);
		this.viewModel = ViewModel;
		synchronized(this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(260);
		super.requestRebind();
	}
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeViewModel((com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel) object, fieldId);
		}
		return false;
	}
	/**
	 * fieldId 0 dirties the whole model (0x1). Field 219 sets 0x2, which gates the isFrozen views;
	 * 210 sets 0x4, which gates the isPaused views; 165 sets 0x8, which gates the isInProgress
	 * views.
	 */
	private boolean onChangeViewModel(com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel object, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					dirtyFlags |= 0x1L;
			}
			return true;
		}
		if (fieldId == 219) {
			synchronized(this) {
					dirtyFlags |= 0x2L;
			}
			return true;
		}
		if (fieldId == 210) {
			synchronized(this) {
					dirtyFlags |= 0x4L;
			}
			return true;
		}
		if (fieldId == 165) {
			synchronized(this) {
					dirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		float intToFloatViewModelInProgress05101 = 0;
		boolean viewModelInProgress = false;
		boolean viewModelPaused = false;
		boolean viewModelFrozen = false;
		Drawable nextButtonViewModelFrozenDrawable = null;
		int closeButtonViewModelFrozenViewGONEViewVISIBLE = 0;
		int nextButtonViewModelPausedViewVISIBLEViewGONE = 0;
		boolean viewModelPausedNot = false;
		boolean viewModelFrozenOrNotPaused = false;
		int playButtonViewModelFrozenOrNotPausedViewGONEViewVISIBLE = 0;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// With a null model every state stays false. The next button is then GONE with the
		// fullscreen icon, close is VISIBLE but at 0.3 alpha and not clickable, and play and
		// previous are GONE.
		WorkoutSessionViewModel viewModel = this.viewModel;

		if ((dirtyFlags & 0x1fL) != 0) {
					if ((dirtyFlags & 0x15L) != 0) {
							if (viewModel != null) {
								viewModelPaused = viewModel.isPaused();
						}
						if((dirtyFlags & 0x15L) != 0) {
							if(viewModelPaused){
									dirtyFlags |= 0x10000L;
							}
							else{
									dirtyFlags |= 0x8000L;
							}
						}

						// The next button shows only while paused.
						nextButtonViewModelPausedViewVISIBLEViewGONE = ((viewModelPaused) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
					}
					if ((dirtyFlags & 0x19L) != 0) {

							if (viewModel != null) {
								viewModelInProgress = viewModel.isInProgress();
						}
						if((dirtyFlags & 0x19L) != 0) {
							if(viewModelInProgress){
									dirtyFlags |= 0x40L;
							}
							else{
									dirtyFlags |= 0x20L;
							}
						}

						// For example, a session in progress gives close an alpha of 1.0f, and
						// otherwise 0.3f.
						intToFloatViewModelInProgress05101 = ((viewModelInProgress) ? 1.0f : 0.3f);
					}
					// Frozen is read under 0x17 rather than 0x13 because the play button's
					// visibility depends on both frozen and paused.
					if ((dirtyFlags & 0x17L) != 0) {
							if (viewModel != null) {
								viewModelFrozen = viewModel.isFrozen();
						}
						if((dirtyFlags & 0x13L) != 0) {
							if(viewModelFrozen){
									dirtyFlags |= 0x100L;
									dirtyFlags |= 0x4000L;
							}
							else{
									dirtyFlags |= 0x80L;
									dirtyFlags |= 0x2000L;
							}
						}
						// Bit 0x800 is set only when not frozen. It triggers the paused read
						// below, because play visibility needs paused only in that case.
						if((dirtyFlags & 0x17L) != 0) {
							if(viewModelFrozen){
									dirtyFlags |= 0x1000L;
							}
							else{
									dirtyFlags |= 0x800L;
							}
						}
						if((dirtyFlags & 0x13L) != 0) {
							// When frozen, close becomes GONE and next gets the normal-screen
							// icon. Otherwise close is VISIBLE and next shows the fullscreen icon.
							closeButtonViewModelFrozenViewGONEViewVISIBLE = ((viewModelFrozen) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
							nextButtonViewModelFrozenDrawable = getDrawableFromResource(this.nextButton, ((viewModelFrozen) ? (R.drawable.video_player_icon_normalscreen) : (R.drawable.video_player_icon_fullscreen)));
						}
					}
			}
		// paused is only needed for the play buttons when the video is not frozen
		if ((dirtyFlags & 0x800L) != 0) {
					// Paused is read again here because the read above is skipped when only
					// frozen-related bits are dirty. For example, if only 0x2 is dirty and the
					// model is not frozen, this read supplies the paused value.
					if (viewModel != null) {
						viewModelPaused = viewModel.isPaused();
				}

					if((dirtyFlags & 0x15L) != 0) {
						if(viewModelPaused){
								dirtyFlags |= 0x10000L;
						}
						else {
								dirtyFlags |= 0x8000L;
						}
					}
				viewModelPausedNot = !viewModelPaused;
		}
		if ((dirtyFlags & 0x17L) != 0) {
				// Frozen forces true. Otherwise the result is "not paused".
				viewModelFrozenOrNotPaused = ((viewModelFrozen) ? (true) : (viewModelPausedNot));

					if((dirtyFlags & 0x17L) != 0) {
						if(viewModelFrozenOrNotPaused){
								dirtyFlags |= 0x400L;
						}
						else {
								dirtyFlags |= 0x200L;
						}
					}
				// For example, not frozen and paused gives VISIBLE, while playing (not paused) or
				// frozen gives GONE.
				playButtonViewModelFrozenOrNotPausedViewGONEViewVISIBLE = ((viewModelFrozenOrNotPaused) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
		}
		if ((dirtyFlags & 0x17L) != 0) {
			// The previous button always shares the play button's visibility.
			this.playButton.setVisibility(playButtonViewModelFrozenOrNotPausedViewGONEViewVISIBLE);
			this.previousButton.setVisibility(playButtonViewModelFrozenOrNotPausedViewGONEViewVISIBLE);
		}
		if ((dirtyFlags & 0x13L) != 0) {
			ImageViewBindingAdapter.setImageDrawable(this.nextButton, nextButtonViewModelFrozenDrawable);
			this.closeButton.setVisibility(closeButtonViewModelFrozenViewGONEViewVISIBLE);
		}
		if ((dirtyFlags & 0x15L) != 0) {
			// The next button's icon (frozen, 0x13) and its visibility (paused, 0x15) are applied
			// under separate masks.
			this.nextButton.setVisibility(nextButtonViewModelPausedViewVISIBLEViewGONE);
		}
		if ((dirtyFlags & 0x19L) != 0) {
			// setAlpha exists only from API level 11, but setClickable is applied on every level.
			if(getBuildSdkInt() >= 11) {
			this.closeButton.setAlpha(intToFloatViewModelInProgress05101);
			}
			this.closeButton.setClickable(viewModelInProgress);
		}
	}
}
