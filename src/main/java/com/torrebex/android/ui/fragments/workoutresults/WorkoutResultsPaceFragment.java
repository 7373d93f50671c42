/*
 * Shows pace results: a pace graph fragment, a score bar and view model bindings. The race flag
 * selects between two layouts. On first view creation, each workout set from the view model
 * becomes a graph segment. A segment gets its start time, duration, target zone and a pace result:
 * above, below or in range. In single-zone mode the result comes from comparing paces, otherwise
 * from comparing zones. The score bar is refreshed on every onStart that has a view model.
 */
package com.torrebex.android.ui.fragments.workoutresults;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.ProgressLoadingBinding;
import com.torrebex.android.binding.ProgressSummaryBinding;
import com.torrebex.android.model.BlockStep;
import com.torrebex.android.ui.activities.WorkoutResultsActivity;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.fragments.workoutplayer.PaceIndicatorFragment;
import com.torrebex.android.ui.fragments.workoutplayer.WorkoutPlayerPaceGraphFragment;
import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import java.util.ArrayList;

import member.android.trxshop.R;

public class WorkoutResultsPaceFragment extends BaseFragment {

    private ProgressSummaryBinding binding;
    private ProgressLoadingBinding raceBinding;
    private WorkoutPlayerPaceGraphFragment paceGraph;
    private WorkoutResultsViewModel viewModel;
    private View rootView;
    /**
     * Must be set before the first onCreateView. After the view is cached, changing it has no
     * effect.
     */
    public boolean raceMode = false;

    /**
     * Builds the pace graph segments from the workout sets
     */
    private ArrayList<WorkoutPlayerPaceGraphFragment.Segment> createPaceSegments() {
        // Update the data set for the graph
        ArrayList<WorkoutPlayerPaceGraphFragment.Segment> segments = new ArrayList<>();

        // This instance is used only to create segments. It is never added to the screen.
        WorkoutPlayerPaceGraphFragment ppg = new WorkoutPlayerPaceGraphFragment();

        // Running start offset of each segment, in the same units as the sets' durations.
        int time = 0;

        for (BlockStep bs : viewModel.getSets()) {
            int duration = bs.getInt("duration");
            int targetPaceZone = bs.getInt("target_pace_zone");
            int avgPaceZone = bs.getInt("avg_pace_zone");

            PaceIndicatorFragment.PaceZone paceZoneResult = PaceIndicatorFragment.PaceZone.DEFAULT;

            // Single-zone mode compares raw paces. Note that rp holds target_pace and tp holds
            // result_pace. A result of 5.5 against a target of 5.0 gives ABOVE_RANGE, and equal
            // values give IN_RANGE.
            if (viewModel.singleZone) {
                // Compare target and result pace scores
                double rp = bs.getDouble("target_pace");
                double tp = bs.getDouble("result_pace");

                if (tp > rp) {
                    paceZoneResult = PaceIndicatorFragment.PaceZone.ABOVE_RANGE;
                } else if (tp < rp) {
                    paceZoneResult = PaceIndicatorFragment.PaceZone.BELOW_RANGE;
                } else {
                    paceZoneResult = PaceIndicatorFragment.PaceZone.IN_RANGE;
                }
            } else {
                // A target zone of 0 or less keeps DEFAULT. Otherwise, an average zone of 4
                // against a target of 3 gives ABOVE_RANGE.
                if (targetPaceZone > 0) {
                    if (avgPaceZone == targetPaceZone)
                        paceZoneResult = PaceIndicatorFragment.PaceZone.IN_RANGE;
                    else if (avgPaceZone > targetPaceZone)
                        paceZoneResult = PaceIndicatorFragment.PaceZone.ABOVE_RANGE;
                    else
                        paceZoneResult = PaceIndicatorFragment.PaceZone.BELOW_RANGE;
                }
            }
            // Durations of 60 and 120 produce segments starting at 0 and 60, leaving time at 180.
            WorkoutPlayerPaceGraphFragment.Segment segment = ppg.createSegment(time, duration, targetPaceZone, paceZoneResult);
            segments.add(segment);
            time += duration;
        }

        return segments;

    }

    private void updateScoreBar() {
        ProgressBar scoreBar = (ProgressBar)rootView.findViewById(R.id.workout_score_graph);

        int score = viewModel.getGrade();
        scoreBar.setProgress(score);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            // Both layouts must contain a fragment with id pace_graph_fragment, because it is
            // looked up the same way in each branch.
            if (raceMode) {
                raceBinding = DataBindingUtil.inflate(inflater, R.layout.workout_results_race_pace_fragment, container,
                        false);
                rootView = raceBinding.getRoot();
                paceGraph = (WorkoutPlayerPaceGraphFragment)getFragmentManager().findFragmentById(R.id.pace_graph_fragment);

                if (getActivity() != null) {
                    viewModel = ((WorkoutResultsActivity)getActivity()).getViewModel();
                    paceGraph.setData(viewModel.getDurationSeconds(), createPaceSegments());

                    raceBinding.setViewModel(viewModel);
                }
            } else {
                binding = DataBindingUtil.inflate(inflater, R.layout.workout_results_pace_fragment, container,
                        false);
                rootView = binding.getRoot();
                paceGraph = (WorkoutPlayerPaceGraphFragment)getFragmentManager().findFragmentById(R.id.pace_graph_fragment);

                if (getActivity() != null) {
                    viewModel = ((WorkoutResultsActivity)getActivity()).getViewModel();
                    paceGraph.setData(viewModel.getDurationSeconds(), createPaceSegments());

                    binding.setViewModel(viewModel);
                }
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        viewModel = null;
        paceGraph = null;

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // viewModel is null when there is no host activity or after onDestroy, and the score bar
        // is then left unchanged.
        if (viewModel != null) {
            updateScoreBar();
        }
    }
}
