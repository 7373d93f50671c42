/*
 * Tells the user the device is unsupported and offers two ways on. The learn-more button opens an
 * augmented reality information web page. The continue button proceeds without a device by
 * reporting a connection with a null device to a host Activity that implements
 * ConnectionCallbacks.
 */
package com.tellalin.bosewearableui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import member.android.trxshop.R;

/**
 * Shows UI for <i>unsupported</i> or <i>unknown</i> devices.
 */
public class UnsupportedDeviceFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unsupported_device, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.learnMoreButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openArLearnMore();
            }
        });
        view.findViewById(R.id.continueWithoutButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = UnsupportedDeviceFragment.this.getActivity();
                if (activity instanceof ConnectionCallbacks) {
                    ((ConnectionCallbacks) activity).onDeviceConnected(null);
                }
            }
        });
    }

    private void openArLearnMore() {
        // The intent names no package, so whichever app handles web links opens the page.
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://www.audio-vendor.example/en_us/augmented_reality.html")));
    }

}
