/*
 * Binds the workout audio settings screen to two variables. A fragment supplies only the back
 * button's click handler, and an AutoPauseViewModel, registered for change events, drives two
 * switches, the visibility of a stats section, and the switches' change listeners. Setters and
 * change callbacks set bits in a shared mDirtyFlags word under the object's lock, and
 * executeBindings takes those bits, reads only the affected values and writes only the affected
 * views. Listener objects are kept in fields and reused, each pointed at the current fragment or
 * view model, so that user input on the views goes back to them.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.torrebex.android.ui.fragments.WorkoutAudioSettingsFragment;
import com.torrebex.android.ui.viewmodels.AutoPauseViewModel;

import member.android.trxshop.R;

public class SettingsWorkoutAudioDefaultFragmentBinding extends SettingsBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 6 to 9 hold the seek bar and three buttons found by id, and executeBindings never
     * writes them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.audio_coach_volume, 6);
        sViewsWithIds.put(R.id.settings_workout_audio_default_fragment_ondemand_stats_button, 7);
        sViewsWithIds.put(R.id.settings_workout_audio_default_fragment_periods_stats_button, 8);
        sViewsWithIds.put(R.id.settings_workout_audio_default_fragment_event_stats_button, 9);
    }
    // views
    private final View mStatsSectionView;
    /**
     * This layout and mStatsSectionView are held here rather than in the base class, and
     * executeBindings shows or hides the two together.
     */
    private final RelativeLayout mStatsSectionLayout;
    private final RelativeLayout mRoot;
    // listeners
    private FragmentClickListener mFragmentClickListener;
    /**
     * These fields and mFragmentClickListener start null, get created on the first pass that has a
     * non-null target, and are then reused.
     */
    private SwitchCheckedListener mSwitchListener;
    private VolumeCheckedListener mVolumeListener;
    /**
     * Every bit starts set until the constructor's invalidateAll replaces the word with 32.
     */
    private long mDirtyFlags = -1L;

    public SettingsWorkoutAudioDefaultFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SettingsWorkoutAudioDefaultFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots, and only the view model takes one, in slot 0,
        // because setFragment registers nothing.
        super(bindingComponent, root, 1
            , (android.widget.SeekBar) bindings[6]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.Switch) bindings[5]
            , (android.widget.Switch) bindings[2]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            );
        this.optionButton.setTag(null);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mStatsSectionView = (android.view.View) bindings[3];
        this.mStatsSectionView.setTag(null);
        this.mStatsSectionLayout = (android.widget.RelativeLayout) bindings[4];
        this.mStatsSectionLayout.setTag(null);
        this.pushSwitch.setTag(null);
        this.soundSwitch.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 32 is 0x20, which every mask in executeBindings includes. Bits 0x1 and 0x2 stand
                // for the view model and the fragment, and 0x4 to 0x10 stand for three view model
                // properties.
                mDirtyFlags = 32;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // 135 selects the fragment and 4 the view model, and any other id returns false.
            if (135 == variableId) {
                setFragment((WorkoutAudioSettingsFragment) variable);
            }
            else if (4 == variableId) {
                setViewModel((AutoPauseViewModel) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(WorkoutAudioSettingsFragment fragment) {
        // The fragment is stored without being observed, so only a new setFragment call rebinds
        // the back button, and a change inside the fragment does not.
        this.fragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }
    @Override
    public void setViewModel(AutoPauseViewModel viewModel) {
        // Registering in slot 0 routes this model's property changes to onFieldChange, and
        // registering null drops the old model's registration.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((AutoPauseViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps property ids to bits. Id 0 (all) sets 0x1, 195 sets 0x4, 22 sets 0x8 and 23 sets 0x10,
     * and true makes the base class schedule a rebind.
     */
    private boolean onViewModelChanged(AutoPauseViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 195: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 22: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 23: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags in one locked step means changes made during this pass
            // set fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        boolean viewModelEnabled = false;
        boolean viewModelStatsVisibleViewEmpty = false;
        boolean viewModelEnabledInt = false;
        int viewModelStatsVisibleViewEmptyInt8Int0 = 0;
        com.torrebex.android.binding.SettingsWorkoutAudioDefaultFragmentBinding.FragmentClickListener fragmentClickListener = null;
        com.torrebex.android.ui.fragments.WorkoutAudioSettingsFragment fragment = this.fragment;
        com.torrebex.android.binding.SettingsWorkoutAudioDefaultFragmentBinding.SwitchCheckedListener switchCheckedListener = null;
        int viewModelStatsVisibleViewEmptyInt81 = 0;
        com.torrebex.android.ui.viewmodels.AutoPauseViewModel viewModel = this.viewModel;
        com.torrebex.android.binding.SettingsWorkoutAudioDefaultFragmentBinding.VolumeCheckedListener volumeCheckedListener = null;

        // 0x22 is the fragment bit plus the full-rebind bit. With a null fragment the local
        // listener stays null, and the click handler is cleared below.
        if ((dirtyFlags & 0x22) != 0) {
            if (fragment != null) {
                // listener objects are created once and rebound to the current fragment
                if (mFragmentClickListener == null) {
                    mFragmentClickListener = new FragmentClickListener();
                }
                fragmentClickListener = mFragmentClickListener.setFragment(fragment);
            }
        }
        // 0x3d joins 0x20 with the view model bits 0x1, 0x4, 0x8 and 0x10 but not the fragment bit
        // 0x2, so a new fragment skips every view model read.
        if ((dirtyFlags & 0x3d) != 0) {
            // Listeners depend only on which model is set, so only 0x1 or a full rebind reattaches
            // them, and a property change does not.
            if ((dirtyFlags & 0x21) != 0) {
                if (viewModel != null) {
                    // listener objects are created once and rebound to the current view model
                    if (mSwitchListener == null) {
                        mSwitchListener = new SwitchCheckedListener();
                    }
                    switchCheckedListener = mSwitchListener.setViewModel(viewModel);
                    if (mVolumeListener == null) {
                        mVolumeListener = new VolumeCheckedListener();
                    }
                    volumeCheckedListener = mVolumeListener.setViewModel(viewModel);
                }
            }
            // Bit 0x4, from property 195, drives soundSwitch's checked state, and a null model
            // leaves it false.
            if ((dirtyFlags & 0x25) != 0) {
                if (viewModel != null) {
                    // read viewModel.interruptAutoPauseEnabled
                    viewModelEnabledInt = viewModel.isInterruptAutoPauseEnabled();
                }
            }
            // For example, autoPauseAvailable false gives GONE to both the stats view and its
            // layout, so they take no space, while true gives VISIBLE to both.
            if ((dirtyFlags & 0x29) != 0) {
                if (viewModel != null) {
                    // read viewModel.autoPauseAvailable
                    viewModelStatsVisibleViewEmpty = viewModel.isAutoPauseAvailable();
                }
                if((dirtyFlags & 0x29) != 0) {
                    if(viewModelStatsVisibleViewEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read viewModel.autoPauseAvailable ? View.VISIBLE : View.GONE
                    viewModelStatsVisibleViewEmptyInt8Int0 = ((viewModelStatsVisibleViewEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.autoPauseAvailable ? View.VISIBLE : View.GONE
                    viewModelStatsVisibleViewEmptyInt81 = ((viewModelStatsVisibleViewEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Bit 0x10, from property 23, drives pushSwitch's checked state, and a null model
            // leaves it unchecked.
            if ((dirtyFlags & 0x31) != 0) {
                if (viewModel != null) {
                    // read viewModel.autoPauseEnabled
                    viewModelEnabled = viewModel.isAutoPauseEnabled();
                }
            }
        }
        if ((dirtyFlags & 0x22) != 0) {

            // A null listener here removes any earlier back-button handler.
            this.optionButton.setOnClickListener(fragmentClickListener);
        }
        if ((dirtyFlags & 0x29) != 0) {

            this.mStatsSectionView.setVisibility(viewModelStatsVisibleViewEmptyInt8Int0);
            this.mStatsSectionLayout.setVisibility(viewModelStatsVisibleViewEmptyInt81);
        }
        if ((dirtyFlags & 0x31) != 0) {

            this.pushSwitch.setChecked(viewModelEnabled);
        }
        if ((dirtyFlags & 0x21) != 0) {

            // With the attribute-change listener null, each switch gets only its checked listener.
            // pushSwitch feeds setAutoPauseEnabled and soundSwitch feeds
            // setInterruptAutoPauseEnabled, the same properties they display, and a null model
            // clears both.
            CompoundButtonBindingAdapter.setListeners(this.pushSwitch, volumeCheckedListener, null);
            CompoundButtonBindingAdapter.setListeners(this.soundSwitch, switchCheckedListener, null);
        }
        if ((dirtyFlags & 0x25) != 0) {

            this.soundSwitch.setChecked(viewModelEnabledInt);
        }
    }
    // Listener Stub Implementations
    public static class FragmentClickListener implements android.view.View.OnClickListener{
        private WorkoutAudioSettingsFragment value;
        /**
         * Returns null for a null fragment, so the caller can hand that straight to the view to
         * clear its handler. Otherwise it returns this same object, now pointing at the new
         * fragment.
         */
        public FragmentClickListener setFragment(WorkoutAudioSettingsFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on to the fragment's back handler.
            this.value.onBackClicked(arg0);
        }
    }
    /**
     * Sends soundSwitch's checked changes, with the button and its new state, to
     * setInterruptAutoPauseEnabled on the view model it was last given, and setViewModel returns
     * null for a null model as setFragment does above.
     */
    public static class SwitchCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener{
        private com.torrebex.android.ui.viewmodels.AutoPauseViewModel value;
        public SwitchCheckedListener setViewModel(com.torrebex.android.ui.viewmodels.AutoPauseViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            this.value.setInterruptAutoPauseEnabled(arg0, arg1);
        }
    }
    /**
     * Sends pushSwitch's checked changes, with the button and its new state, to
     * setAutoPauseEnabled on the current view model.
     */
    public static class VolumeCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener{
        private com.torrebex.android.ui.viewmodels.AutoPauseViewModel value;
        public VolumeCheckedListener setViewModel(com.torrebex.android.ui.viewmodels.AutoPauseViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            this.value.setAutoPauseEnabled(arg0, arg1);
        }
    }
}
