/*
 * Shows a notice that the device's features are unsupported, with a single continue button that
 * reports a connection with a null device to the host Activity.
 */
package com.tellalin.bosewearableui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import member.android.trxshop.R;

/**
 * Shows UI for <i>unsupported</i> device features.
 */
public class UnsupportedFeaturesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unsupported_features, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.continueWithoutButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = UnsupportedFeaturesFragment.this.getActivity();
                // The callback is skipped when the host does not implement ConnectionCallbacks,
                // and the button then has no effect.
                if (activity instanceof ConnectionCallbacks) {
                    ((ConnectionCallbacks) activity).onDeviceConnected(null);
                }
            }
        });
    }

}
