/*
 * Shows the current pace against a target pace: a signed clock-style difference or an on-pace
 * label, the target pace with its unit label, a zone icon and a zone text color. onCreateView
 * calls bindViews once, which builds the zone-to-resource lists and picks KM or MILES from metric.
 * updatePace stores the latest values and redraws only once the views exist. setMetric therefore
 * has to be called before onCreateView to affect the units and the unit label.
 */
package com.torrebex.android.ui.fragments.workoutplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrebex.android.pear.util.DistanceUnit;
import com.torrebex.android.pear.util.UnitFormatter;
import com.torrebex.android.ui.fragments.BaseFragment;

import java.util.ArrayList;

import member.android.trxshop.R;

public class PaceIndicatorFragment extends BaseFragment {
    private PaceZone zone = PaceZone.DEFAULT;
    private double pace = 0;
    private double targetPace = 0;
    private boolean metric = false;
    /**
     * Chosen once in bindViews from metric and passed to every formatClock call in updatePace.
     */
    private DistanceUnit units;

    // views
    private TextView targetPaceText;
    private TextView targetPaceUnit;
    private TextView currentPaceText;
    private ImageView paceIndicator;

    // indexed by PaceZone ordinal
    private ArrayList<Integer> paceIconIds;
    private ArrayList<Integer> paceColorIds;

    private void bindViews(View root) {

        // Each list needs one entry per PaceZone constant, in declaration order, because
        // updatePace indexes both lists with zone.ordinal(). A zone without entries here makes get
        // throw IndexOutOfBoundsException.
        paceIconIds = new ArrayList<Integer>();
        paceIconIds.add(R.drawable.pace_indicator_none); // PaceZone.DEFAULT
        paceIconIds.add(R.drawable.pace_indicator_above); // PaceZone.ABOVE_RANGE
        paceIconIds.add(R.drawable.pace_indicator_on); // PaceZone.IN_RANGE
        paceIconIds.add(R.drawable.pace_indicator_under); // PaceZone.BELOW_RANGE

        paceColorIds = new ArrayList<Integer>();
        paceColorIds.add(R.color.zoneIndicatorDefaultZoneFGColor); // PaceZone.DEFAULT
        paceColorIds.add(R.color.zoneIndicatorOverZoneColor); // PaceZone.ABOVE_RANGE
        paceColorIds.add(R.color.zoneIndicatorInZoneColor); // PaceZone.IN_RANGE
        paceColorIds.add(R.color.zoneIndicatorUnderZoneColor); // PaceZone.BELOW_RANGE

        paceIndicator = root.findViewById(R.id.pace_indicator_img);

        targetPaceText = root.findViewById(R.id.target_pace);
        targetPaceUnit = root.findViewById(R.id.target_pace_unit);
        currentPaceText = root.findViewById(R.id.current_pace);
        units = metric ? DistanceUnit.KM : DistanceUnit.MILES;

        targetPaceUnit.setText(metric ? R.string.units_target_pace_metric : R.string.units_target_pace_imperial);
    }
    public void setMetric(boolean isMetric) {
        this.metric = isMetric;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.workout_player_pace_indicator_fragment, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Before the view is created only the values are kept.
     */
    public void updatePace(double avgPace, double targetPace, PaceZone zone) {
        this.pace = avgPace;
        this.targetPace = targetPace;
        this.zone = zone;
        // currentPaceText is set only in bindViews, so null means the view does not exist yet.
        // onCreateView does not redraw the stored values; they appear on the first updatePace call
        // after the view is created.
        if (currentPaceText == null) {
            return;
        }

        // The difference stays 0 when either pace is zero or negative, so a missing reading shows
        // a zero difference rather than the raw pace.
        double diffPace = 0;
        if (pace > 0 && targetPace > 0) {
            diffPace = pace - targetPace;
        }
        String paceZoneStr = getString(R.string.on_pace);
        if (zone != PaceZone.IN_RANGE) {
            // A pace below the target gets "+ " and a pace above it gets "- ". For example, 5.5
            // against 6.0 gives diff -0.5, so the text is "+ " followed by the formatted 0.5. Only
            // the magnitude is passed to formatClock.
            paceZoneStr = diffPace < 0 ? "+ " : "- ";
            paceZoneStr += UnitFormatter.formatClock(Math.abs(diffPace), units, "00:00");
        }
        currentPaceText.setText(paceZoneStr);
        targetPaceText.setText(UnitFormatter.formatClock(targetPace, units, "00:00"));
        paceIndicator.setImageResource(paceIconIds.get(zone.ordinal()));
        currentPaceText.setTextColor(ContextCompat.getColor(getActivity(), paceColorIds.get(zone.ordinal())));
    }

    /**
     * bindViews relies on this declaration order for paceIconIds and paceColorIds. Reordering the
     * constants changes which icon and color each zone gets.
     */
    public enum PaceZone {
        DEFAULT,
        ABOVE_RANGE,
        IN_RANGE,
        BELOW_RANGE
    }
}
