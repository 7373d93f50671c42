/*
 * Shows a legal notice whose title and body come from string resource ids passed in the fragment
 * arguments under TITLE_KEY and LEGAL_NOTICE_KEY. The layout binds the fragment so that its back
 * button can call onBackClick, which finishes the activity.
 */
package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.SettingsHeaderBinding;

import member.android.trxshop.R;

public class SettingsLegalNoticeFragment extends BaseFragment {

    public static String TITLE_KEY = "legalNoticeTitle";
    public static String LEGAL_NOTICE_KEY = "legalNoticeInformation";

    private SettingsHeaderBinding binding;
    int titleRes;
    int legalTextRes;
    private TextView titleView;
    private TextView legalTextView;

    public void onBackClick(View view) {
        this.getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.settings_legal_notice_fragment, container, false);

        binding.setFragment(this);

        //Parse and set title and legal Text
        titleRes = this.getArguments().getInt(TITLE_KEY, 0);
        // getArguments() must not be null, so the fragment has to be created with an arguments
        // Bundle; a missing key gives 0.
        legalTextRes = this.getArguments().getInt(LEGAL_NOTICE_KEY, 0);

        titleView = binding.getRoot().findViewById(R.id.settings_legal_notice_fragment_title);
        // The int overload of setText treats the value as a string resource id, not as text.
        titleView.setText(titleRes);

        legalTextView = binding.getRoot().findViewById(R.id.settings_legal_notice_fragment_legal_text_view);
        legalTextView.setText(legalTextRes);

        return binding.getRoot();
    }

}
