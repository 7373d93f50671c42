/*
 * Builds a table with one row per split time from the results view model. Each row shows the row
 * number, the split's own duration, a bar scaled against the longest split, and the running total
 * time. The last row shows the total distance and workout duration instead.
 */
package com.torrebex.android.ui.fragments.workoutresults;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.TableBinding;
import com.torrebex.android.pear.util.UnitFormatter;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import java.util.Collections;
import java.util.List;

import member.android.trxshop.R;

public class WorkoutResultsDistanceSplitFragment extends BaseFragment {

    private TableBinding binding;
    private double maxDistance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.workout_results_distance_split_fragment, container,
                false);
        View rootView = binding.getRoot();

        WorkoutResultsViewModel viewModel = (WorkoutResultsViewModel)getViewModel();

        TableLayout table = (TableLayout)rootView.findViewById(R.id.workout_results_distance_split_table);

        // Without a view model, the table is returned with no rows.
        if (viewModel != null) {
            viewModel.getUnits();
            List<Double> splitTimes = viewModel.getSplitTimes();
            double time = 0;
            // splitTimes must not be empty, because Collections.max throws NoSuchElementException
            // on an empty list. The maximum is the 100% mark for every bar.
            maxDistance = Collections.max(splitTimes);
            for (int i = 0; i < splitTimes.size(); i++) {
                // Running total of all splits up to and including this one. It feeds the summary
                // column of every row except the last.
                time += splitTimes.get(i);
                // Add a row for each item
                TableRow tr = (TableRow)inflater.inflate(R.layout.workout_results_distance_split_table_row, table, false);
                // Find the items
                TextView number = (TextView)tr.findViewById(R.id.workout_results_distance_split_col1);
                TextView twoMinute = (TextView)tr.findViewById(R.id.workout_results_distance_split_col2);
                ProgressBar bar = (ProgressBar)tr.findViewById(R.id.workout_results_distance_split_col3);
                TextView summaryMinute = (TextView)tr.findViewById(R.id.workout_results_distance_split_col4);
                // Update the item values
                if (i == splitTimes.size() - 1) {
                    // The last row shows the total distance and duration
                    number.setText(viewModel.getDistanceDisplay());
                    summaryMinute.setText(viewModel.getDurationText());
                } else {
                    number.setText(String.valueOf(i+1));
                    summaryMinute.setText(UnitFormatter.formatDuration(time));
                }
                // This column always shows the single split, even on the last row.
                twoMinute.setText(UnitFormatter.formatDuration(splitTimes.get(i)));
                // The bar shows this split as a percentage of the longest split. For example, a
                // split of 90 with a maximum of 120 gives 9000 / 120 = 75.
                bar.setProgress((int)((splitTimes.get(i)*100)/maxDistance));
                table.addView(tr);
            }
        }

        return rootView;
    }

}
