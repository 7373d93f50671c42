/*
 * Binds a workout audio settings layout to a fragment and an AutoPauseViewModel. Setters and
 * observed property changes OR bits into dirtyFlags and request a rebind. executeBindings then
 * snapshots and clears those bits and updates only the views whose inputs changed. The fragment
 * supplies click listeners for two buttons. The view model supplies the checked state and change
 * listeners of two switches, plus the visibility of a stats layout. Listener wrapper objects are
 * cached in fields and reused on later binds by pointing them at the current fragment or model.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.torrebex.android.ui.fragments.WorkoutAudioSettingsFragment;
import com.torrebex.android.ui.viewmodels.AutoPauseViewModel;

import member.android.trxshop.R;

public class AudioCoachSettingsBinding extends SettingsFragmentBinding {
	
	/**
	 * Null because the layout includes no other binding layouts.
	 */
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps view ids to slots in the bindings array: slots 6 to 12 are found by id, while slots 0
	 * to 5 are found by their binding tags. That is why mapBindings is asked for 13 slots.
	 */
	private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
	static {
		sViewsWithIds.put(R.id.title_wrapper, 6);
		sViewsWithIds.put(R.id.workout_title, 7);
		sViewsWithIds.put(R.id.footer_bar, 8);
		sViewsWithIds.put(R.id.audio_coach_volume, 9);
		sViewsWithIds.put(R.id.settings_workout_audio_default_fragment_ondemand_stats_button, 10);
		sViewsWithIds.put(R.id.settings_workout_audio_default_fragment_periods_stats_button, 11);
		sViewsWithIds.put(R.id.settings_workout_audio_default_fragment_event_stats_button, 12);
	}
	/**
	 * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x20
	 * before any bind runs.
	 */
	private long dirtyFlags = -1L ;
	private final RelativeLayout mboundView0;
	private final Button settingsButton;
	private final RelativeLayout statsLayout;
	public AudioCoachSettingsBinding(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
	}
	private AudioCoachSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings )
	{
		// Passes one observed-field slot (local field 0, the view model) and the mapped views in
		// the base constructor's parameter order, which is not slot order.
		super(bindingComponent, root, 1
				, (android.widget.SeekBar) bindings[9]
				, (android.widget.Button) bindings[1]
				, (android.widget.LinearLayout) bindings[8]
				, (android.widget.Switch) bindings[5]
				, (android.widget.Switch) bindings[3]
				, (android.widget.Button) bindings[12]
				, (android.widget.Button) bindings[10]
				, (android.widget.Button) bindings[11]
				, (android.widget.LinearLayout) bindings[6]
				, (android.widget.TextView) bindings[7]
		);
		// Clears the binding tags that were only needed to locate these views during mapBindings.
		this.button.setTag(null);
		this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.settingsButton = (Button) bindings[2];
		this.settingsButton.setTag(null);
		this.statsLayout = (RelativeLayout) bindings[4];
		this.statsLayout.setTag(null);
		this.notificationSwitch.setTag(null);
		this.soundSwitch.setTag(null);
		setRootTag(root);
		// Marks everything dirty so the first executeBindings sets every bound view.
		invalidateAll();
	}
	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Bit 0x20 is part of every mask tested in executeBindings (0x21, 0x22, 0x25,
				// 0x29, 0x31 and 0x3d), so this refreshes all views. Other bits: 0x1 is the model
				// as a whole, 0x2 is the fragment, and 0x4, 0x8 and 0x10 are single model
				// properties.
				dirtyFlags = 0x20L;
		}
		requestRebind();
	}
	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// Any bit still set means a rebind has been requested but has not yet run.
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}
	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Ids 135 and 4 are the ones the setters pass to notifyPropertyChanged. Any other id
		// returns false so the caller knows the variable is not part of this layout.
		if (135 == variableId) {
			setFragment((com.torrebex.android.ui.fragments.WorkoutAudioSettingsFragment) variable);
		}
		else if (4 == variableId) {
			setViewModel((com.torrebex.android.ui.viewmodels.AutoPauseViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setFragment(WorkoutAudioSettingsFragment Fragment) {
		// The fragment is not observed (no updateRegistration call), so only replacing it triggers
		// a rebind, through bit 0x2.
		this.fragment = Fragment;
		synchronized(this) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(135);
		super.requestRebind();
	}
	@Override
	public void setViewModel(AutoPauseViewModel ViewModel) {
		// Registers the new model on local field 0 and drops the previous one, so the model's
		// property changes arrive in onFieldChange.
		updateRegistration(0, ViewModel);
		this.viewModel = ViewModel;
		synchronized(this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(4);
		super.requestRebind();
	}
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Only local field 0 is ever registered, so every other id is ignored.
		switch (localFieldId) {
			case 0 :
				return onChangeViewModel((AutoPauseViewModel) object, fieldId);
		}
		return false;
	}
	/**
	 * fieldId 0 means all properties changed and dirties the whole model (0x1). Ids 195, 22 and 23
	 * dirty only the views that depend on them. Returning true asks the base class to schedule a
	 * rebind.
	 */
	private boolean onChangeViewModel(AutoPauseViewModel object, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
					dirtyFlags |= 0x1L;
			}
			return true;
		}
		if (fieldId == 195) {
			synchronized(this) {
					dirtyFlags |= 0x4L;
			}
			return true;
		}
		if (fieldId == 22) {
			synchronized(this) {
					dirtyFlags |= 0x8L;
			}
			return true;
		}
		if (fieldId == 23) {
			synchronized(this) {
					dirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}
	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Snapshotting and clearing under the lock means changes that arrive during this pass
			// set fresh bits for the next pass instead of being lost.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		int viewModelAutoPauseAvailableViewVISIBLEViewGONE = 0;
		boolean viewModelAutoPauseAvailable = false;
		boolean androidDatabindingViewDataBindingSafeUnboxViewModelAutoPauseEnabled = false;
		ViewModelCheckListener androidDatabindingViewDataBindingSafeUnboxViewModelInterruptAutoPauseEnabledAsTextViewBindingAdapterOnCheckedChangeRootandroidDatabindingViewDataBindingSafeUnboxViewModelInterruptAutoPauseEnabledAsTextViewBindingAdapterOnCheckedChange = null;
		WorkoutAudioSettingsFragment fragment = this.fragment;
		ViewModelSwitchListener androidDatabindingViewDataBindingSafeUnboxViewModelAutoPauseEnabledAsTextViewBindingAdapterOnCheckedChange = null;
		boolean androidDatabindingViewDataBindingSafeUnboxViewModelInterruptAutoPauseEnabled = false;
		ActionClickListener fragmentOnAnnounceClickedAndroidViewViewOnClickListener;
		ViewClickListener fragmentOnBackClickedAndroidViewViewOnClickListener;
		AutoPauseViewModel viewModel = this.viewModel;

		// Without a fragment both listeners stay null, which removes the click listeners at the
		// apply step below.
		if ((dirtyFlags & 0x22L) != 0 && fragment != null) {
			// Reuses the cached wrapper and retargets it. setValue returns the wrapper itself here
			// because the fragment is known to be non-null.
			fragmentOnAnnounceClickedAndroidViewViewOnClickListener = (((fragmentOnAnnounceClickedAndroidViewViewOnClickListenerMFragmentnull == null) ? (fragmentOnAnnounceClickedAndroidViewViewOnClickListenerMFragmentnull = new ActionClickListener()) : fragmentOnAnnounceClickedAndroidViewViewOnClickListenerMFragmentnull).setValue(fragment));
			fragmentOnBackClickedAndroidViewViewOnClickListener = (((fragmentOnBackClickedAndroidViewViewOnClickListenerMFragmentnull1 == null) ? (fragmentOnBackClickedAndroidViewViewOnClickListenerMFragmentnull1 = new ViewClickListener()) : fragmentOnBackClickedAndroidViewViewOnClickListenerMFragmentnull1).setValue(fragment));
		}
		else {
			fragmentOnAnnounceClickedAndroidViewViewOnClickListener = null;
			fragmentOnBackClickedAndroidViewViewOnClickListener = null;
		}
		// 0x3d is the union of the bits any model-derived value depends on: 0x1, 0x4, 0x8, 0x10
		// and 0x20.
		if ((dirtyFlags & 0x3dL) != 0) {
					if ((dirtyFlags & 0x25L) != 0) {
						if (viewModel != null) {
							// Property 195 (bit 0x4) feeds the sound switch's checked state. With
							// a null model it stays false.
							androidDatabindingViewDataBindingSafeUnboxViewModelInterruptAutoPauseEnabled = viewModel.isInterruptAutoPauseEnabled();
						}
					}
					if ((dirtyFlags & 0x29L) != 0) {
							if (viewModel != null) {
								viewModelAutoPauseAvailable = viewModel.isAutoPauseAvailable();
							}
						if((dirtyFlags & 0x29L) != 0) {
							if(viewModelAutoPauseAvailable) {
									dirtyFlags |= 0x80L;
							}
							else {
									dirtyFlags |= 0x40L;
							}
						}
							// With a null model, or when auto-pause is not available, the stats
							// layout becomes GONE. For example, isAutoPauseAvailable() returning
							// true gives VISIBLE.
							viewModelAutoPauseAvailableViewVISIBLEViewGONE = ((viewModelAutoPauseAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
					}
					// The listeners depend only on which model is bound, so they are rebuilt only
					// on a model swap or invalidateAll (0x21) and not on single property changes.
					// With a null model both stay null and the switches lose their listeners.
					if ((dirtyFlags & 0x21L) != 0) {

								if (viewModel != null) {
									androidDatabindingViewDataBindingSafeUnboxViewModelInterruptAutoPauseEnabledAsTextViewBindingAdapterOnCheckedChangeRootandroidDatabindingViewDataBindingSafeUnboxViewModelInterruptAutoPauseEnabledAsTextViewBindingAdapterOnCheckedChange = (((viewModelInterruptAutoPauseEnabledAsTextViewBindingAdapterOnCheckedChangeRoot == null) ? (viewModelInterruptAutoPauseEnabledAsTextViewBindingAdapterOnCheckedChangeRoot = new ViewModelCheckListener()) : viewModelInterruptAutoPauseEnabledAsTextViewBindingAdapterOnCheckedChangeRoot).setValue(viewModel));
									androidDatabindingViewDataBindingSafeUnboxViewModelAutoPauseEnabledAsTextViewBindingAdapterOnCheckedChange = (((viewModelAutoPauseEnabledAsTextViewBindingAdapterOnCheckedChange == null) ? (viewModelAutoPauseEnabledAsTextViewBindingAdapterOnCheckedChange = new ViewModelSwitchListener()) : viewModelAutoPauseEnabledAsTextViewBindingAdapterOnCheckedChange).setValue(viewModel));
								}
					}
					if ((dirtyFlags & 0x31L) != 0) {
							if (viewModel != null) {
								// Property 23 (bit 0x10) feeds the notification switch's checked
								// state.
								androidDatabindingViewDataBindingSafeUnboxViewModelAutoPauseEnabled = viewModel.isAutoPauseEnabled();
							}
					}
		}
		if ((dirtyFlags & 0x22L) != 0) {
			// The back action goes on button, and the announce action goes on settingsButton.
			this.button.setOnClickListener(fragmentOnBackClickedAndroidViewViewOnClickListener);
			this.settingsButton.setOnClickListener(fragmentOnAnnounceClickedAndroidViewViewOnClickListener);
		}
		if ((dirtyFlags & 0x29L) != 0) {
			this.statsLayout.setVisibility(viewModelAutoPauseAvailableViewVISIBLEViewGONE);
		}
		if ((dirtyFlags & 0x31L) != 0) {
			this.notificationSwitch.setChecked(androidDatabindingViewDataBindingSafeUnboxViewModelAutoPauseEnabled);
		}
		if ((dirtyFlags & 0x21L) != 0) {
			// The third argument is null, so only the checked-change listener is installed on each
			// switch.
			CompoundButtonBindingAdapter.setListeners(this.notificationSwitch, androidDatabindingViewDataBindingSafeUnboxViewModelAutoPauseEnabledAsTextViewBindingAdapterOnCheckedChange, null);
			CompoundButtonBindingAdapter.setListeners(this.soundSwitch, androidDatabindingViewDataBindingSafeUnboxViewModelInterruptAutoPauseEnabledAsTextViewBindingAdapterOnCheckedChangeRootandroidDatabindingViewDataBindingSafeUnboxViewModelInterruptAutoPauseEnabledAsTextViewBindingAdapterOnCheckedChange, null);
		}
		if ((dirtyFlags & 0x25L) != 0) {
			this.soundSwitch.setChecked(androidDatabindingViewDataBindingSafeUnboxViewModelInterruptAutoPauseEnabled);
		}
	}
	/**
	 * Forwards notification switch toggles to setAutoPauseEnabled. setValue returns null for a
	 * null model, so the caller installs no listener rather than one that would dereference null.
	 */
	public static class ViewModelSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener{
		private com.torrebex.android.ui.viewmodels.AutoPauseViewModel value;
		public ViewModelSwitchListener setValue(com.torrebex.android.ui.viewmodels.AutoPauseViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
			this.value.setAutoPauseEnabled(arg0, arg1); 
		}
	}
	/**
	 * Forwards sound switch toggles to setInterruptAutoPauseEnabled. Its null handling is the same
	 * as ViewModelSwitchListener.
	 */
	public static class ViewModelCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener{
		private com.torrebex.android.ui.viewmodels.AutoPauseViewModel value;
		public ViewModelCheckListener setValue(com.torrebex.android.ui.viewmodels.AutoPauseViewModel value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
			this.value.setInterruptAutoPauseEnabled(arg0, arg1); 
		}
	}
	/**
	 * Click wrapper for settingsButton that calls the fragment's onAnnounceClicked.
	 */
	public static class ActionClickListener implements android.view.View.OnClickListener{
		private com.torrebex.android.ui.fragments.WorkoutAudioSettingsFragment value;
		public ActionClickListener setValue(com.torrebex.android.ui.fragments.WorkoutAudioSettingsFragment value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.onAnnounceClicked(arg0); 
		}
	}
	/**
	 * Click wrapper for button that calls the fragment's onBackClicked.
	 */
	public static class ViewClickListener implements android.view.View.OnClickListener{
		private com.torrebex.android.ui.fragments.WorkoutAudioSettingsFragment value;
		public ViewClickListener setValue(com.torrebex.android.ui.fragments.WorkoutAudioSettingsFragment value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.onBackClicked(arg0); 
		}
	}
	/**
	 * Listener caches, created on the first bind that needs them and reused for the life of this
	 * binding.
	 */
	private com.torrebex.android.binding.AudioCoachSettingsBinding.ViewClickListener fragmentOnBackClickedAndroidViewViewOnClickListenerMFragmentnull1;
	private com.torrebex.android.binding.AudioCoachSettingsBinding.ViewModelCheckListener viewModelInterruptAutoPauseEnabledAsTextViewBindingAdapterOnCheckedChangeRoot;
	private com.torrebex.android.binding.AudioCoachSettingsBinding.ViewModelSwitchListener viewModelAutoPauseEnabledAsTextViewBindingAdapterOnCheckedChange;
	private com.torrebex.android.binding.AudioCoachSettingsBinding.ActionClickListener fragmentOnAnnounceClickedAndroidViewViewOnClickListenerMFragmentnull;
}
