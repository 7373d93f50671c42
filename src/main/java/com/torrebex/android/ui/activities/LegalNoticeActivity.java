/*
 * Shows SettingsLegalNoticeFragment in its own screen, passing every extra of the launching intent
 * to the fragment as its arguments.
 */
package com.torrebex.android.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.torrebex.android.ui.fragments.SettingsLegalNoticeFragment;

import member.android.trxshop.R;

public class LegalNoticeActivity extends PEARBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legal_notice_activity);

        FragmentManager fm = getFragmentManager();
        Fragment noticeFragment = new SettingsLegalNoticeFragment();
        noticeFragment.setArguments(getIntent().getExtras());
        replaceFragment(noticeFragment, R.id.settings_legal_notice_fragment, false);
    }
}
