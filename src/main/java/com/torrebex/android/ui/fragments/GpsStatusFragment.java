/*
 * Shows GPS signal quality as three dots, or as a single off dot, based on
 * LocationStateViewModel.getGpsState. onCreateView creates the view model, registers a property
 * callback, and draws the dots once. After that, they are redrawn only when the change
 * notification carries property id 146. The view model is cleared in onDestroyView, and the
 * callback is removed in onDestroy.
 */
package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.Observable;

import com.torrebex.android.sensors.SensorDevice;
import com.torrebex.android.ui.viewmodels.LocationStateViewModel;

import member.android.trxshop.R;

/**
 * This handles the UI for displaying GPS status
 *
 */
public class GpsStatusFragment extends BaseFragment<LocationStateViewModel> {
    private ImageView dotOne;
    private ImageView dotTwo;
    private ImageView dotThree;
    private ImageView dotOff;


    public GpsStatusFragment() {
        super();

        View.OnClickListener imageButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
    }

    private void updateDotVisibility() {
        // viewModel is the BaseFragment field assigned in onCreateView before this first runs.
        SensorDevice.SignalQuality gpsState = viewModel.getGpsState();

        if (gpsState == SensorDevice.SignalQuality.STATE_OFF) {
                dotOne.setVisibility(View.GONE);
                dotTwo.setVisibility(View.GONE);
                dotThree.setVisibility(View.GONE);
                dotOff.setVisibility(View.VISIBLE);

        } else {
                // Each dot is enabled once the level passes its index. For example, a value of 3
                // gives level 2, which enables dotOne and dotTwo and disables dotThree. A value of
                // 1 gives level 0, so all three dots show but are disabled.
                int signalLevel = gpsState.getValue() - 1; //state: 1 + level
                dotOne.setVisibility(View.VISIBLE);
                dotTwo.setVisibility(View.VISIBLE);
                dotThree.setVisibility(View.VISIBLE);
                dotOff.setVisibility(View.GONE);
                dotOne.setEnabled(signalLevel > 0);
                dotTwo.setEnabled(signalLevel > 1);
                dotThree.setEnabled(signalLevel > 2);
        }

    }

    /**
     * Notifications for any other property id are ignored, so only id 146 triggers a redraw.
     */
    private  Observable.OnPropertyChangedCallback gpsStateListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable dataBinderBase, int i) {
            switch (i) {
                case 146: // GPS state property id
                    updateDotVisibility();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gps_fragment, container, false);

        dotOne = (ImageView)rootView.findViewById(R.id.gps_dot_1);
        dotTwo = (ImageView)rootView.findViewById(R.id.gps_dot_2);
        dotThree = (ImageView)rootView.findViewById(R.id.gps_dot_3);
        dotOff = (ImageView)rootView.findViewById(R.id.gps_dot_off);

        // The view model is recreated each time the view is created and cleared when the view is
        // destroyed. Only the latest instance's callback is removed in onDestroy.
        viewModel = new LocationStateViewModel(getActivity());
        viewModel.addOnPropertyChangedCallback(gpsStateListener);
        // The dots are drawn once here so they match the current state before any change
        // notification arrives.
        updateDotVisibility();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model is cleared here, but its callback stays registered until onDestroy
        // removes it.
        viewModel.onCleared();
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment that is destroyed without its view ever being created.
        if (viewModel != null) {
            viewModel.removeOnPropertyChangedCallback(gpsStateListener);
        }
        super.onDestroy();
    }
}
