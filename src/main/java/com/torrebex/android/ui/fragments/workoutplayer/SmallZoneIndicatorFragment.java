/*
 * Renders a compact heart-rate zone bar. It reuses the parent's cached colors and six zone rows,
 * but inflates a small layout and replaces updateZones. Each visible row gets its number, a color
 * and a border from that zone's state in the view model. A single heart-rate label and heart icon
 * outside the rows are tinted with the color of the targeted zone.
 */
package com.torrebex.android.ui.fragments.workoutplayer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import member.android.trxshop.R;

public class SmallZoneIndicatorFragment extends ZoneIndicatorFragment {
    public SmallZoneIndicatorFragment() {

    }

    @Override
    protected void updateZones() {
        // This runs from onStart and from property-change callbacks; without a view there is
        // nothing to update.
        if (getView() == null) {
            return;
        }
        View bpmWrapper = getView().findViewById(R.id.bpm_wrapper);
        TextView bpmLabel = (TextView)getView().findViewById(R.id.bpm_label);
        ImageView heartIcon = (ImageView)getView().findViewById(R.id.heart_icon);

        // bpmColor stays defaultZoneColor unless some zone is TARGET_ZONE or IN_ZONE. When several
        // are, the highest index wins: zone 2 IN_ZONE and zone 4 TARGET_ZONE give targetZoneColor.
        int color = defaultZoneColor;
        int bpmColor = defaultZoneColor;
        for (int i = 0; i < zoneViews.size(); i++) {
            View zoneView = zoneViews.get(i);
            // Row 0 is never shown, but zoneStates.get(i) still pairs each row with the state at
            // the same index.
            zoneView.setVisibility(i==0?View.GONE:View.VISIBLE);

            TextView stateLabel = zoneView.findViewById(R.id.state_label);
            TextView zoneLabel = zoneView.findViewById(R.id.zone_label);

            Context context = getActivity();
            String zoneMessage = "";
            boolean target = false;
            boolean inZone = false;
            boolean noZone = false;

            switch (this.viewModel24.zoneStates.get(i)) {
                case TARGET_ZONE:
                    color = targetZoneColor;
                    zoneMessage = context.getString(R.string.zone_indicator_target_zone);
                    target = true;
                    break;
                case CURRENT_ZONE:
                    color = currentZoneTextColor;
                    zoneMessage = context.getString(R.string.zone_indicator_current_zone);
                    noZone = true;
                    break;
                case ABOVE_ZONE:
                    color = overZoneColor;
                    zoneMessage = context.getString(R.string.zone_indicator_current_zone);
                    break;
                case BELOW_ZONE:
                    color = underZoneColor;
                    zoneMessage = context.getString(R.string.zone_indicator_current_zone);
                    break;
                case IN_ZONE:
                    color = inZoneColor;
                    zoneMessage = context.getString(R.string.zone_indicator_in_zone);
                    inZone = true;
                    target = true;
                    break;
                case NO_ZONE:
                    color = currentZoneTextColor;
                    zoneMessage = context.getString(R.string.zone_indicator_current_zone);
                    noZone = true;
                    break;
                default:
                    color = defaultZoneColor;
            }
            if (zoneLabel != null) {
                zoneLabel.setText(String.format(Locale.ENGLISH, "%1$d", i));
                // Border priority: IN_ZONE uses the in-zone style, CURRENT_ZONE and NO_ZONE use
                // the no-zone style, target-only rows get an outline, and all other rows get no
                // background (resource 0).
                if (inZone) {
                    zoneLabel.setBackgroundResource(R.drawable.target_in_zone_border_small);
                    zoneLabel.setTextColor(inZoneTextColor);
                } else if (noZone) {
                    zoneLabel.setBackgroundResource(R.drawable.target_no_zone_border_small);
                    zoneLabel.setTextColor(noZoneTextColor);
                }
                else {
                    zoneLabel.setTextColor(color);
                    zoneLabel.setBackgroundResource(target?R.drawable.target_zone_border_small:0);
                }
            }
            if (stateLabel != null) {
                stateLabel.setText(zoneMessage);
                stateLabel.setTextColor(color);
                // The state message and color are set, but the label is always hidden in this
                // layout.
                stateLabel.setVisibility(View.GONE);
            }
            if (target) {
                bpmColor = color;
            }
        }
        // All three views must be present. The text is the view model's heart-rate text whichever
        // zone is targeted.
        if (bpmLabel != null && bpmWrapper != null && heartIcon != null) {
            bpmLabel.setText(this.viewModel24.getHeartRateText());
            bpmLabel.setTextColor(bpmColor);
            heartIcon.setColorFilter(bpmColor);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs after inflating so that the inherited colors and zoneViews list are
        // filled before updateZones reads them.
        View view = inflater.inflate(R.layout.workout_player_zone_indicator_small_fragment, container, false);
        initViews(view);
        return view;
    }
}
