/*
 * Binds a circular stat layout to an ActivityViewModel. The seek bar shows the activity class as
 * progress, and the label shows the activity text, drawn at half opacity while the account is not
 * ready. The model is observed on local field 0. Its property changes set dirty bits, and
 * executeBindings reads those bits to update only the affected views.
 */
package com.torrebex.android.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torrebex.android.ui.viewmodels.userstats.ActivityViewModel;

import member.android.trxshop.R;

public class StatCircleBinding extends CircularSeekBarBinding {
	
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
	static {
		sViewsWithIds.put(R.id.stat_title, 3);
		sViewsWithIds.put(R.id.info_button, 4);
	}
	private final android.widget.RelativeLayout mboundView0;
	private long dirtyFlags = -1L ;
	public StatCircleBinding(DataBindingComponent bindingComponent, View root)
	{
		// Five slots: 0 is the root, 1 and 2 are the tagged seek bar and label, and 3 and 4 are
		// the id-mapped title and info button.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}
	private StatCircleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings )
	{
		super(bindingComponent, root, 1
				, (com.torrebex.android.ui.widgets.CircularSeekBar) bindings[1]
				, (android.widget.TextView) bindings[2]
				, (android.widget.ImageButton) bindings[4]
				, (android.widget.TextView) bindings[3]
		);
		this.seekBar.setTag(null);
		this.label.setTag(null);
		this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
		this.mboundView0.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x10 is included in each of the masks 0x13, 0x15 and 0x19, so this refreshes all
				// three views.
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
		// Id 376 matches the notifyPropertyChanged call in setViewModel. Any other id is rejected.
		if (376 == variableId) {
			setViewModel((ActivityViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setViewModel(ActivityViewModel ViewModel) {
		// Registering on local field 0 routes the model's property changes to onChangeViewModel
		// below.
		updateRegistration(0, ViewModel);
		this.viewModel = ViewModel;
		synchronized(this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(376);
		super.requestRebind();
	}
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeViewModel((ActivityViewModel) object, fieldId);
		}
		return false;
	}
	/**
	 * fieldId 0 (all properties) dirties the whole model. Otherwise 12 maps to 0x2 (progress), 164
	 * to 0x4 (alpha) and 13 to 0x8 (text).
	 */
	private boolean onChangeViewModel(ActivityViewModel object, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					dirtyFlags |= 0x1L;
			}
			return true;
		}
		if (fieldId == 12) {
			synchronized(this) {
					dirtyFlags |= 0x2L;
			}
			return true;
		}
		if (fieldId == 164) {
			synchronized(this) {
					dirtyFlags |= 0x4L;
			}
			return true;
		}
		if (fieldId == 13) {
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
		synchronized(this) {
			// Copying and clearing under the lock keeps changes made during this pass for the next
			// one.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		float viewModelEnabledF0F5F1 = 0;
		int androidDatabindingViewDataBindingSafeUnboxViewModelActivityClassInt0 = 0;
		ActivityViewModel viewModel = this.viewModel;
		java.lang.String viewModelActivityText = null;

		if ((dirtyFlags & 0x1fL) != 0) {
					if ((dirtyFlags & 0x13L) != 0) {
						// safeUnbox turns a null Integer, from a null model or a null activity
						// class, into 0, so the progress resets to 0.
						androidDatabindingViewDataBindingSafeUnboxViewModelActivityClassInt0 = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.getActivityClass() : null);
					}
					if ((dirtyFlags & 0x15L) != 0) {
						// A null model or a null Boolean unboxes to false, which gives the dimmed
						// alpha.
						boolean androidDatabindingViewDataBindingSafeUnboxViewModelEnabled = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.isAccountReady() : null);
						if((dirtyFlags & 0x15L) != 0) {
							if(androidDatabindingViewDataBindingSafeUnboxViewModelEnabled){
									dirtyFlags |= 0x40L;
							}
							else{
									dirtyFlags |= 0x20L;
							}
						}
						// For example, an account that is ready gives alpha 1.0f, and one that is
						// not gives 0.5f.
						viewModelEnabledF0F5F1 = ((androidDatabindingViewDataBindingSafeUnboxViewModelEnabled) ? 1.0f : 0.5f);
					}
					if ((dirtyFlags & 0x19L) != 0 && viewModel != null) {
						// With a null model the text stays null when it is applied below.
						viewModelActivityText = viewModel.getActivityText();
					}
		}
		if ((dirtyFlags & 0x13L) != 0) {
			this.seekBar.setProgress(androidDatabindingViewDataBindingSafeUnboxViewModelActivityClassInt0);
		}
		// setAlpha exists only from API level 11, so older platforms keep the label's current
		// alpha.
		if ((dirtyFlags & 0x15L) != 0 && getBuildSdkInt() >= 11) {
			this.label.setAlpha(viewModelEnabledF0F5F1);
		}
		if ((dirtyFlags & 0x19L) != 0) {
			TextViewBindingAdapter.setText(this.label, viewModelActivityText);
		}
	}
}
