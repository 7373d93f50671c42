/*
 * Shows the calibration settings screen: onCreate sets the activity layout, then places a new
 * SettingsCalibrationsFragment into the layout's settings_calibrations_fragment container through
 * the inherited replaceFragment helper.
 */
package com.torrebex.android.ui.activities;

import android.os.Bundle;

import com.torrebex.android.ui.fragments.SettingsCalibrationsFragment;

import member.android.trxshop.R;

public class SettingsCalibrationActivity extends PEARBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_calibration_activity);

        SettingsCalibrationsFragment fragment = new SettingsCalibrationsFragment();
        getFragmentManager();
        replaceFragment(fragment, R.id.settings_calibrations_fragment, false);
    }


}
