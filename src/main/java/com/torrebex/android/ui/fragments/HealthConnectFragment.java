/*
 * Offers a button that connects a health data provider through PartnerManager, with this fragment
 * as the PartnerCallback that receives the result. The fragment tag decides which button is shown:
 * the connect button for showConnectButtonTag, the active button otherwise. A click starts the
 * connection and shows a connecting label. onHealthResult then refreshes the labels and, on
 * success, selects the provider and notifies the parent fragment; on failure it shows an error
 * dialog.
 */
package com.torrebex.android.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torrebex.android.partner.PartnerCallback;
import com.torrebex.android.partner.PartnerManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import member.android.trxshop.R;

/**
 * This handles showing UI to connect with an samsung health
 *
 */
public class HealthConnectFragment extends BaseFragment implements View.OnClickListener, PartnerCallback {
    /**
     * onCreateView compares this against the fragment's tag, ignoring case.
     */
    public static String showConnectButtonTag = "show_connect_button";
    private Button activeButton;
    private Button connectButton;

    /**
     * This provider drives the connect call, the button labels and the analytics event name. It
     * starts as GoogleFit, and nothing in this class reassigns it.
     */
    private HealthService healthProvider = HealthService.GoogleFit;

    @Override
    public void onFitnessResult(PartnerCallback.FitnessService fitnessProvider, boolean success, int errorMessageId) {
    }

    /**
     * The healthProvider parameter hides the field; below, this.healthProvider selects the field,
     * not the provider reported by the callback.
     */
    @Override
    public void onHealthResult(HealthService healthProvider, boolean success, int errorMessageId) {
        // Updating first replaces the connecting label that onClick set.
        updateButtonStates();

        if (success) {
            PartnerManager.getInstance().selectHealthProvider(this.healthProvider);

            if (isAdded()) {
                // notify the parent that we are done connecting...
                Fragment fragment = getParentFragment();
                if (fragment != null) {
                    // The parent receives request code 12 and result code 1 with no data, and must
                    // recognise those values.
                    fragment.onActivityResult(12, 1, null);
                }
            } else {
                Logger.error("HealthConnectFragment", "Health connect callback (successful) on unattached fragment");
            }

        } else {
            if (getActivity() != null) {
                // An id of zero means no specific message was given, so the permission error
                // string is used instead.
                if (errorMessageId == 0) {
                    errorMessageId = R.string.steps_permission_not_allowed_error;
                }
                InfoDialog d = new InfoDialog(getActivity(), R.string.shealth_connect_error_title, errorMessageId);
                d.show();
            } else {
                Logger.error("HealthConnectFragment", "Health connect callback (failure) on null activity");
            }
        }

    }

    public void updateButtonStates() {
        // The isAdded guard is needed because getResources requires an attached fragment, and a
        // callback may arrive after detachment.
        if (isAdded()) {
            boolean isEnabled;
            int buttonstringId;

            if (healthProvider == HealthService.SHealth) {
                isEnabled = PartnerManager.getInstance().isHealthConnected(HealthService.SHealth);
                if (isEnabled) {
                    buttonstringId = R.string.shealth_connected_button_title;
                } else {
                    buttonstringId = R.string.shealth_not_connected_button_title;
                }
            } else {
                isEnabled = PartnerManager.getInstance().isHealthConnected(HealthService.GoogleFit);
                if (isEnabled) {
                    buttonstringId = R.string.google_fit_connected;
                } else {
                    buttonstringId = R.string.google_fit_title;
                }
            }

            String title = getResources().getString(buttonstringId);

            activeButton.setText(title);
            connectButton.setText(title);
            // Both buttons get the same label even though only one is visible. The connect button
            // is disabled while the provider reports connected.
            connectButton.setEnabled(!isEnabled);
        }

    }


    @Override
    public void onClick(View v) {
        // Passing this as the callback routes the outcome back to onHealthResult, which replaces
        // the connecting label set on the next line.
        PartnerManager.getInstance().connectHealth(getActivity(), healthProvider, HealthConnectFragment.this);
        connectButton.setText(getString(R.string.setup_equipment_connecting));
        Analytics.trackEvent(healthProvider == HealthService.SHealth ? "SignUp S Health" : "SignUp Google Fit");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.samsung_health_connect_fragment, container, false);

        boolean allowConnect = false;
        // A null tag, or any other tag, leaves allowConnect false, which shows the active button
        // and hides the connect button.
        if ((getTag() != null) && (getTag().equalsIgnoreCase(showConnectButtonTag))) {
            allowConnect = true;
        }

        activeButton = (Button) rootView.findViewById(R.id.shealth_active_button);
        activeButton.setOnClickListener(this);
        activeButton.setVisibility(allowConnect ? View.GONE : View.VISIBLE);

        connectButton = (Button) rootView.findViewById(R.id.shealth_connect_button);
        connectButton.setOnClickListener(this);
        connectButton.setVisibility(allowConnect ? View.VISIBLE : View.GONE);

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on resume picks up a connection state that changed while the fragment was
        // paused.
        updateButtonStates();
    }
}
