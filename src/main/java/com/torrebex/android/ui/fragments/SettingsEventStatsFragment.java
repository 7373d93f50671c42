/*
 * A settings screen with a mile-split switch backed by a SplitsViewModel created in onCreateView.
 * Flipping the switch updates the view model at once. closeScreen saves the setting under
 * "event_stats" and then asks the PEARBaseActivity to go back. It runs from either the back button
 * in the layout or the hardware back key, which the focused root view catches in onResume.
 */
package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.SettingsSwitchBinding;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.viewmodels.SplitsViewModel;

import member.android.trxshop.R;

public class SettingsEventStatsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnKeyListener {

    private SplitsViewModel viewModel = null;
    private SettingsSwitchBinding binding;
    Switch mileSplitSwitch = null;

    public void onBackClick(View view) {
        closeScreen();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        viewModel.setSplitsEnabled(checked);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.viewModel = new SplitsViewModel(getActivity());

        // Inflate the layout
        binding = DataBindingUtil.inflate(inflater, R.layout.settings_event_stats_fragment, container, false);
        binding.setViewModel(this.viewModel);
        binding.setFragment(this);
        binding = DataBindingUtil.bind(binding.getRoot());
        View root = binding.getRoot();

        mileSplitSwitch = (Switch)root.findViewById(R.id.settings_event_stats_mile_split_switch);
        // The listener is set in code, so each toggle changes the view model immediately but is
        // saved only when the screen closes.
        mileSplitSwitch.setOnCheckedChangeListener(this);

        return binding.getRoot();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ( (keyCode ==  android.view.KeyEvent.KEYCODE_BACK) )
        {
            closeScreen();
            // Consumes every back key event so the system back action does not run in place of
            // closeScreen.
            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        View view = getView();
        // The root must be focusable and focused to receive key events; this is repeated on every
        // resume.
        view.setFocusableInTouchMode( true );
        view.requestFocus();
        view.setOnKeyListener( this );
    }

    public void closeScreen() {
        viewModel.persistSplitsSetting("event_stats");
        ((PEARBaseActivity) getActivity()).goBack();
    }
}
