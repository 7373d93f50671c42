/*
 * Shows heart rate results: an embedded HRGraphFragment, an overall score bar and five zone
 * indicators. On first view creation, the graph gets route points, zones, duration and sets from
 * the shared view model. On every onStart that has a view model, the zone graphs and score bar are
 * refreshed. The view is inflated once. onDestroy drops the view model and graph references, and a
 * later onCreateView does not restore them because the cached view skips setup.
 */
package com.torrebex.android.ui.fragments.workoutresults;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.ProgressBinding2;
import com.torrebex.android.ui.activities.WorkoutResultsActivity;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.fragments.HRGraphFragment;
import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import java.util.ArrayList;

import member.android.trxshop.R;

public class WorkoutResultsHeartRateFragment extends BaseFragment {

    private ProgressBinding2 binding;
    private HRGraphFragment graphFragment;
    private WorkoutResultsViewModel viewModel;
    private View rootView;

    /**
     * Refreshes the zone graphs first, then sets the score bar to the view model's grade.
     */
    private void updateScoreBar() {
        updateZoneGraphs();
        ProgressBar scoreBar = (ProgressBar)rootView.findViewById(R.id.workout_score_graph);

        int score = viewModel.getGrade();
        scoreBar.setProgress(score);
    }

    private void updateZoneGraphs() {
        // The views are looked up from the root on every call rather than stored.
        ArrayList<RelativeLayout> views = new ArrayList<RelativeLayout>();
        // Add a null for the first entry so we don't have to use indexes - 1 to get zones
        views.add(null);
        views.add((RelativeLayout)rootView.findViewById(R.id.score_indicator_zone_1));
        views.add((RelativeLayout)rootView.findViewById(R.id.score_indicator_zone_2));
        views.add((RelativeLayout)rootView.findViewById(R.id.score_indicator_zone_3));
        views.add((RelativeLayout)rootView.findViewById(R.id.score_indicator_zone_4));
        views.add((RelativeLayout)rootView.findViewById(R.id.score_indicator_zone_5));
        // Parallel to the views list. The 0 at index 0 is never read, because the loop starts at
        // 1.
        int[] ids = {0, R.drawable.workout_results_zone_graph_1, R.drawable.workout_results_zone_graph_2, R.drawable.workout_results_zone_graph_3, R.drawable.workout_results_zone_graph_4, R.drawable.workout_results_zone_graph_5};
        // Zone i uses view i, drawable i and the view model's split values for zone i.
        for (int i = 1; i < views.size(); i++) {
            RelativeLayout l = views.get(i);

            TextView zoneScore = (TextView)l.findViewById(R.id.score_value_text);
            ImageView zoneGraphBackground = (ImageView)l.findViewById(R.id.score_graph_bg);
            ImageView zoneGraphFill = (ImageView)l.findViewById(R.id.score_graph_fg);
            FrameLayout zoneGraphContainer = (FrameLayout)l.findViewById(R.id.score_graph_fg_container);

            zoneScore.setText(viewModel.getSplitPercentText(i));
            // The same zone drawable is used for the background and the fill. Only the fill
            // container's height differs.
            zoneGraphBackground.setImageDrawable(ContextCompat.getDrawable(binding.getRoot().getContext(), ids[i]));
            zoneGraphFill.setImageDrawable(ContextCompat.getDrawable(binding.getRoot().getContext(), ids[i]));
            // The multiplication comes before dividing by 100, so integer division does not round
            // small percentages down to zero. For example, 40% of a 200 px height gives 8000 / 100
            // = 80 px.
            int fillHeight = (viewModel.getSplitPercent(i) * getResources().getDimensionPixelSize(R.dimen.zone_score_text_height)) / 100;
            zoneGraphContainer.getLayoutParams().height = fillHeight;
            // Changing the layout params alone does not resize the view; requestLayout applies the
            // new height.
            zoneGraphContainer.requestLayout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.workout_results_heart_rate_fragment, container, false);

            rootView = binding.getRoot();

            // The graph is a child fragment declared in the layout and found by id. The calls
            // below need it to be present.
            graphFragment = (HRGraphFragment)getFragmentManager().findFragmentById(R.id.hr_graph);

            if (getActivity() != null) {
                viewModel = ((WorkoutResultsActivity) getActivity()).getViewModel();

                graphFragment.setZonesAndData(viewModel.getRoutePoints(), viewModel.getWorkoutZones(), viewModel.getZones(), viewModel.getDurationSeconds());
                graphFragment.setSegments(viewModel.getSets());
                // The graph is shown as finished results, so the live progress display is turned
                // off.
                graphFragment.setShowProgress(false);
                binding.setViewModel(viewModel);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        viewModel = null;
        graphFragment = null;

        super.onDestroy();
    }

    /**
     * Runs on every start, so the bars are redrawn each time the fragment becomes visible again.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (viewModel != null) {
            updateScoreBar();
        }
    }
}
