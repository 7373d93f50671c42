/*
 * Shows the heart-rate zone bar of a workout session. Each of six zone rows gets its number, a
 * border and a color from the matching entry of the view model's zoneStates, plus a heart-rate
 * readout on rows whose state calls for one. initViews caches the colors and row views and must
 * run before updateZones; SmallZoneIndicatorFragment reuses both and overrides updateZones. The
 * view model is watched for property changes between onStart and onStop, and a matching change
 * redraws every row.
 */
package com.torrebex.android.ui.fragments.workoutplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;

import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

import java.util.ArrayList;
import java.util.Locale;

import member.android.trxshop.R;

public class ZoneIndicatorFragment extends BaseFragment {
    /**
     * Package-private so the subclass reads the same cached colors; initViews fills all of them.
     */
    int targetZoneColor;
    int overZoneColor;
    int underZoneColor;
    int inZoneColor;
    int inZoneTextColor;
    int noZoneTextColor;
    int defaultZoneColor;
    int currentZoneTextColor;

    public ZoneIndicatorFragment() {

    }

    /**
     * Set through setViewModel. onStart does nothing when it is null, so updateZones and the
     * callback run only once a model is set.
     */
    WorkoutSessionViewModel viewModel24;
    public void setViewModel(WorkoutSessionViewModel model) {
        viewModel24 = model;
    }

    /**
     * Six rows, where index i matches zoneStates.get(i). Row 0 is hidden on every update.
     */
    ArrayList<View> zoneViews;

    void initViews(View view)
    {
        // get colors and cache
        targetZoneColor = ContextCompat.getColor(getActivity(), R.color.zoneIndicatorTargetZoneColor);
        underZoneColor = ContextCompat.getColor(getActivity(), R.color.zoneIndicatorUnderZoneColor);
        overZoneColor = ContextCompat.getColor(getActivity(), R.color.zoneIndicatorOverZoneColor);
        // defaultZoneColor and currentZoneTextColor resolve the same color resource.
        defaultZoneColor = ContextCompat.getColor(getActivity(), R.color.zoneIndicatorDefaultZoneFGColor);
        inZoneColor = ContextCompat.getColor(getActivity(), R.color.zoneIndicatorInZoneColor);
        inZoneTextColor = ContextCompat.getColor(getActivity(), R.color.zoneIndicatorInZoneFGColor);
        currentZoneTextColor = ContextCompat.getColor(getActivity(), R.color.zoneIndicatorDefaultZoneFGColor);
        noZoneTextColor = ContextCompat.getColor(getActivity(), R.color.zoneIndicatorNoZoneFGColor);

        // A new list is built on each call, so rows from an earlier view are replaced when the
        // view is recreated.
        zoneViews = new ArrayList<>();
        zoneViews.add(view.findViewById(R.id.zone_0_wrapper));
        zoneViews.add(view.findViewById(R.id.zone_1_wrapper));
        zoneViews.add(view.findViewById(R.id.zone_2_wrapper));
        zoneViews.add(view.findViewById(R.id.zone_3_wrapper));
        zoneViews.add(view.findViewById(R.id.zone_4_wrapper));
        zoneViews.add(view.findViewById(R.id.zone_5_wrapper));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.workout_player_zone_indicator_default_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (viewModel24 != null) {
            // Drawing before registering shows the current state at once; later changes arrive
            // through the callback.
            updateZones();
            viewModel24.addOnPropertyChangedCallback(propertyChangedCallback);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (viewModel24 != null) {
            // This pairs with the registration in onStart, so no redraws are requested while the
            // fragment is stopped.
            viewModel24.removeOnPropertyChangedCallback(propertyChangedCallback);
        }
    }

    void updateZones() {
        for (int i = 0; i < zoneViews.size(); i++) {
            View zoneView = zoneViews.get(i);
            zoneView.setVisibility(i==0?View.GONE:View.VISIBLE);
            TextView zoneLabel = (TextView) zoneView.findViewById(R.id.zone_label);
            View bpmWrapper = zoneView.findViewById(R.id.bpm_wrapper);
            TextView bpmLabel = (TextView) zoneView.findViewById(R.id.bpm_label);
            ImageView heartIcon = (ImageView)zoneView.findViewById(R.id.heart_icon);
            int color = defaultZoneColor;
            // displayedState decides whether the row's heart-rate readout is visible. TARGET_ZONE
            // and unlisted states leave it INVISIBLE, which keeps its space.
            boolean displayedState = false;
            boolean target = false;
            boolean inZone = false;
            boolean noZone = false;

            // Without an activity the state is not read: the color stays default, no border is
            // set, and the readout is shown.
            if (getActivity() != null) {
                switch (this.viewModel24.zoneStates.get(i)) {
                    case TARGET_ZONE:
                        color = targetZoneColor;
                        target = true;
                        break;
                    case CURRENT_ZONE:
                        displayedState = true;
                        noZone = true;
                        color = currentZoneTextColor;
                        break;
                    case ABOVE_ZONE:
                        color = overZoneColor;
                        displayedState = true;
                        break;
                    case BELOW_ZONE:
                        displayedState = true;
                        color = underZoneColor;
                        break;
                    case IN_ZONE:
                        color = inZoneColor;
                        displayedState = true;
                        inZone = true;
                        target = true;
                        break;
                    case NO_ZONE:
                        displayedState = true;
                        noZone = true;
                        color = currentZoneTextColor;
                        break;
                    default:
                }
            } else {
                displayedState = true;
            }
            if (zoneLabel != null) {
                // Locale.ENGLISH keeps the zone number in ASCII digits, so row 3 shows "3"
                // whatever the device locale.
                zoneLabel.setText(String.format(Locale.ENGLISH, "%1$d", i));
                // IN_ZONE takes priority, then CURRENT_ZONE or NO_ZONE; other rows get an outline
                // only when targeted and otherwise no background (resource 0).
                if (inZone) {
                    zoneLabel.setBackgroundResource(R.drawable.target_in_zone_border);
                    zoneLabel.setTextColor(inZoneTextColor);
                } else if (noZone) {
                    zoneLabel.setBackgroundResource(R.drawable.target_no_zone_border);
                    zoneLabel.setTextColor(noZoneTextColor);
                }
                else {
                    zoneLabel.setTextColor(color);
                    zoneLabel.setBackgroundResource(target?R.drawable.target_zone_border:0);
                }
            }
            // The readout is updated only on rows that contain all three views, and it uses the
            // row's own color.
            if (bpmLabel != null && bpmWrapper != null && heartIcon != null) {
                bpmLabel.setText(this.viewModel24.getHeartRateText());
                bpmLabel.setTextColor(color);
                heartIcon.setColorFilter(color);
                bpmWrapper.setVisibility(displayedState?View.VISIBLE:View.INVISIBLE);
                heartIcon.setVisibility(displayedState?View.VISIBLE:View.INVISIBLE);
            }
        }
        // when zone 0 is below, in, current or without a zone, show the heart rate on zone 1
        WorkoutSessionViewModel.ZoneState currentState = this.viewModel24.zoneStates.get(0);
        // This runs after the loop, so it overrides what the loop set for row 1. For example, with
        // zone 0 BELOW_ZONE and zone 1 TARGET_ZONE, row 1's readout is shown in underZoneColor
        // instead of staying hidden.
        if (currentState == WorkoutSessionViewModel.ZoneState.BELOW_ZONE
                || currentState == WorkoutSessionViewModel.ZoneState.IN_ZONE
                || currentState == WorkoutSessionViewModel.ZoneState.NO_ZONE
                || currentState == WorkoutSessionViewModel.ZoneState.CURRENT_ZONE) {
            View zoneView = zoneViews.get(1);
            View bpmWrapper = zoneView.findViewById(R.id.bpm_wrapper);
            TextView bpmLabel = (TextView) zoneView.findViewById(R.id.bpm_label);
            ImageView heartIcon = (ImageView)zoneView.findViewById(R.id.heart_icon);
            if (bpmWrapper != null) {
                bpmWrapper.setVisibility(View.VISIBLE);
            }
            if (bpmLabel != null) {
                bpmLabel.setTextColor(underZoneColor);
            }
            if (heartIcon != null) {
                heartIcon.setColorFilter(underZoneColor);
                heartIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private final Observable.OnPropertyChangedCallback propertyChangedCallback =
            new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    // Only this property id triggers a redraw; all other changes are ignored.
                    if (propertyId == 71) {
                        updateZones();
                    }
                }
            };
}
