/*
 * Binds a settings row holding a button, a switch and a subtitle to two variables. A
 * SettingsEventStatsFragment (id 135) handles the button's clicks, and a SplitsViewModel (id 3)
 * supplies splitsEnabled for the switch and audioEventMessage for the subtitle. Setting either
 * variable marks its own dirty bit and schedules a rebind, but only the view model is observed,
 * through slot 0. executeBindings snapshots the bits, recomputes the listener, switch state and
 * subtitle for whichever masks are hit, then writes them.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.fragments.SettingsEventStatsFragment;
import com.torrebex.android.ui.viewmodels.SplitsViewModel;

import member.android.trxshop.R;

public class SettingsSwitchBinding2 extends SettingsSwitchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 7 are found by id. Slots 1 (button), 2 (switch) and 3 (subtitle) are found by
        // tag, and slot 0 is the root, giving the 8 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_wrapper, 4);
        sViewsWithIds.put(R.id.workout_title, 5);
        sViewsWithIds.put(R.id.footer_bar, 6);
        sViewsWithIds.put(R.id.settings_event_stats_mile_splits_container, 7);
    }
    // views
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final RelativeLayout settingsRoot;
    /**
     * Created on first use and kept, so a rebind swaps the fragment inside the same listener
     * rather than allocating a new one.
     */
    @Nullable
    private SettingsClickListener clickListener;

    // binding flag data
    private long mDirtyFlags = -1L;

    public SettingsSwitchBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private SettingsSwitchBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (Button) bindings[1]
                , (LinearLayout) bindings[6]
                , (Switch) bindings[2]
                , (RelativeLayout) bindings[7]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[5]
        );
        this.mButton.setTag(null);
        this.settingsRoot = (RelativeLayout) bindings[0];
        this.settingsRoot.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.mSwitch.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean viewModelSplitsEnabled = false;
        com.torrebex.android.ui.fragments.SettingsEventStatsFragment fragment = this.mFragment;
        com.torrebex.android.ui.viewmodels.SplitsViewModel viewModel = this.mViewModel;
        java.lang.String viewModelAudioEventMessage = null;
        SettingsClickListener fragmentSettingsClickListener = null;
        // Bits: 0x1 means the view model was set or all its properties changed, 0x2 the fragment
        // was set, 0x4 splitsEnabled changed, and 0x8 invalidateAll. For example, setFragment
        // alone sets 0x2; since 0x2 & 0x9 and 0x2 & 0xd are 0, the view model is not re-read.
        boolean dirtyFlagsHasAny = ((dirtyFlags & 0xaL) != 0) && fragment != null;
        if (dirtyFlagsHasAny) {
            // one listener instance is reused across rebinds
            if (clickListener == null) {
                clickListener = new SettingsClickListener();
            }
            fragmentSettingsClickListener = clickListener.setFragment(fragment);
        }
        dirtyFlagsHasAny = ((dirtyFlags & 0xdL) != 0);
        if (dirtyFlagsHasAny) {
            if (viewModel != null) {
                // read viewModel.splitsEnabled
                viewModelSplitsEnabled = viewModel.isSplitsEnabled();
            }
        }
        // The subtitle has no field bit of its own, so only a new view model, field id 0 or
        // invalidateAll refresh it.
        dirtyFlagsHasAny = ((dirtyFlags & 0x9L) != 0);
        if (dirtyFlagsHasAny) {
            if (viewModel != null) {
                // read viewModel.audioEventMessage
                viewModelAudioEventMessage = viewModel.getAudioEventMessage();
            }
        }

        // With a null fragment the local listener stays null, so setting the fragment to null
        // removes the button's click handler.
        if ((dirtyFlags & 0xaL) != 0) {
            this.mButton.setOnClickListener(fragmentSettingsClickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(subtitleText, viewModelAudioEventMessage);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // With a null view model the switch is unchecked and the subtitle text is null.
            this.mSwitch.setChecked(viewModelSplitsEnabled);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean wasBinded = true;
        if (135 == variableId) {
            setFragment((SettingsEventStatsFragment) variable);
        }
        else if (3 == variableId) {
            setViewModel((SplitsViewModel) variable);
        }
        else {
            wasBinded = false;
        }
        return wasBinded;
    }

    @Override
    public void setFragment(@Nullable SettingsEventStatsFragment fragment) {
        // The fragment is stored but not registered for callbacks, so only this setter triggers a
        // listener update.
        this.mFragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(135);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable SplitsViewModel viewModel) {
        // Slot 0 routes the view model's change callbacks into onFieldChange, and a new model or
        // null replaces the earlier registration.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int id, Object object, int fieldId) {
        switch (id) {
            case 0:
                return onViewModelChange((SplitsViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onViewModelChange(SplitsViewModel viewModel, int fieldId) {
        // Field 0 shares bit 0x1 with replacing the view model. Field 239 maps to 0x4, which only
        // the switch mask 0xd contains. Any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 239) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is included in all three masks, so a full invalidation rebuilds the listener and
            // re-reads both view-model properties.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public static class SettingsClickListener implements View.OnClickListener {
        private SettingsEventStatsFragment fragment;

        public SettingsClickListener setFragment(SettingsEventStatsFragment fragment) {
            this.fragment = fragment;

    // A null fragment yields null rather than a listener with nothing to call.
    return this.fragment == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Forwards each click on the bound button to the stored fragment's onBackClick.
            this.fragment.onBackClick(view);
        }
    }
}
