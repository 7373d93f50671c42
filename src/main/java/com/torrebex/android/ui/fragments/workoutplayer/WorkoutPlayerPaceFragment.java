/*
 * Builds the pace-based player screen: stats, GPS status, a pace graph of the workout's blocks and
 * a pace indicator, all driven by the session view model. onCreateView creates each child fragment
 * only when its field is still null, so a recreated view keeps the same graph and indicator, while
 * the GPS fragment is replaced every time. The property callback is registered in onCreateView and
 * removed in onDestroyView. It calls updateGraph, which selects the current block on property 67
 * and, on both 67 and 34, moves the progress bar, the zone colour and the indicator.
 */
package com.torrebex.android.ui.fragments.workoutplayer;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import com.torrebex.android.binding.WorkoutBottomBarBinding;
import com.torrebex.android.model.BlockStep;
import com.torrebex.android.ui.fragments.GpsStatusFragment;

import java.util.ArrayList;

import member.android.trxshop.R;

public class WorkoutPlayerPaceFragment extends WorkoutPlayerBaseFragment {
    final private DisplayMetrics metrics2 = new DisplayMetrics();
    private WorkoutBottomBarBinding binding;
    private WorkoutPlayerPaceGraphFragment graphFragment;
    private PaceIndicatorFragment paceIndicatorFragment;
    private StatsFragment statsFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.workout_player_fragment_pace,
                container, false);

        // viewModel is used below without a null check, so setViewModel must come before this view
        // is created.
        binding.setViewModel(viewModel);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (statsFragment == null) {
            statsFragment = new StatsFragment();
            statsFragment.setViewModel(viewModel);
            ft.add(R.id.stats_fragment, statsFragment);
            // Only the transaction that adds the stats fragment goes on the back stack.
            ft.addToBackStack(null);
        }
        ft.replace(R.id.gps_fragment, new GpsStatusFragment());
        ft.commit();

        // A committed transaction cannot be committed again
        ft = fm.beginTransaction();

        if (graphFragment == null) {
            graphFragment = new WorkoutPlayerPaceGraphFragment();
            // graphFragment is assigned on the line above because buildSegments creates its
            // segments through it. The data is stored and drawn at the graph's first layout.
            graphFragment.setData(viewModel.getTotalTime(), buildSegments(viewModel.getWorkoutBlocks()));
            ft.add(R.id.pace_graph_fragment, graphFragment);
        }

        if (paceIndicatorFragment == null) {
            paceIndicatorFragment = new PaceIndicatorFragment();
            paceIndicatorFragment.setMetric(viewModel.isMetricUnits());
            ft.add(R.id.pace_indicator_fragment, paceIndicatorFragment);
        }

        // Commits even after the host's state has been saved, at the cost that these adds may be
        // lost when the state is restored.
        ft.commitAllowingStateLoss();


        Activity activity = getActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics2);

        viewModel.addOnPropertyChangedCallback(viewModelListener);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        viewModel.removeOnPropertyChangedCallback(viewModelListener);
    }

    private ArrayList<WorkoutPlayerPaceGraphFragment.Segment> buildSegments(ArrayList<BlockStep> workoutBlocks) {
        ArrayList<WorkoutPlayerPaceGraphFragment.Segment> list = new ArrayList<WorkoutPlayerPaceGraphFragment.Segment>();

        // Starts add up block by block: durations 60, 120 and 30 give starts 0, 60 and 180,
        // covering 210 units.
        int start = 0;
        for (BlockStep step : workoutBlocks) {
            int duration = step.getInt("duration");
            // The target pace zone becomes the segment's lane, and every segment starts in the
            // DEFAULT zone.
            int targetLane = step.getInt("target_pace_zone");
            WorkoutPlayerPaceGraphFragment.Segment segment =
                    graphFragment.createSegment(start, duration, targetLane, PaceIndicatorFragment.PaceZone.DEFAULT);

            list.add(segment);
            start += duration;
        }
        return list;
    }

    private void updateGraph(int blockIdx) {
        // A negative index, as sent for property 34, keeps the current selection.
        if (blockIdx >= 0) {
            graphFragment.setSelectedSegment(blockIdx);
        }
        graphFragment.setProgress(viewModel.getElapsedTime());
        graphFragment.setZone(viewModel.getPaceZone());
        // The indicator gets current pace, target pace and zone together, matching the colour just
        // set on the graph.
        paceIndicatorFragment.updatePace(viewModel.getCurrentPace(), viewModel.getTargetPace(), viewModel.getPaceZone());
    }

    private final Observable.OnPropertyChangedCallback viewModelListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (propertyId == 67) {
                updateGraph(viewModel.getBlockId());
            } else if (propertyId == 34) {
                updateGraph(-1);
            }
        }
    };
}
