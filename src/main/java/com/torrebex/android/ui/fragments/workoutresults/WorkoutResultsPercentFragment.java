/*
 * Shows a result panel through two observable binding objects, both inner classes that read the
 * fragment's index and view model whenever the layout asks for a value. An index of 0 or more
 * shows one result from the view model: its title, splits, reps and pounds labels, and per-result
 * score. A negative index shows the workout summary: the comment, results summaries, exercises and
 * rounds labels, and the overall score. bindResult must be called before the binding evaluates its
 * getters, because they use the view model without null checks.
 */
package com.torrebex.android.ui.fragments.workoutresults;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.WorkoutResultsBinding2;
import com.torrebex.android.ui.activities.WorkoutResultFragment;
import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import member.android.trxshop.R;

public class WorkoutResultsPercentFragment extends WorkoutResultFragment {

    /**
     * -1 selects the summary form in every getter below.
     */
    private int index = -1;
    private WorkoutResultsBinding2 binding;
    private WorkoutResultsViewModel viewModel;
    public static String TIME_KEY = "time";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // New binding objects are created on each view creation. They keep no values of their own
        // and read the fragment's fields when the layout evaluates them.
        binding = DataBindingUtil.inflate(inflater, R.layout.workout_percent_panel_fragment, container, false);

        binding.setViewModel(new ResultLabelBindings());
        binding.setFragment(new PercentPanelBindings());

        return binding.getRoot();
    }

    /**
     * Only stores the model and index. The bindings pick them up the next time the layout reads
     * their getters.
     */
    public void bindResult(WorkoutResultsViewModel model, int index) {
        this.viewModel = model;
        this.index = index;
    }

    public class ResultLabelBindings extends BaseObservable {

        /**
         * An indexed result gets the "Time: " label only when the view model reports a type at
         * that index; otherwise the label is null. The summary shows the comment instead.
         */
        public String getTimeLabel() {
            String label = null;

            if (index >= 0) {
                label = viewModel.hasTypeAt(index) ? "Time: " : null;
            } else {
                label = viewModel.comment;
            }

            return label;
        }

        /**
         * An indexed result is labelled as reps, and the summary as exercises.
         */
        public String getCountLabel() {
            String label = null;

            if (index >= 0) {
                label = getString(R.string.reps_result_screen);
            } else {
                label = getString(R.string.exrcises_result_screen);
            }

            return label;
        }

        /**
         * An indexed result is labelled in pounds, and the summary in rounds.
         */
        public String getUnitLabel() {
            String label = null;

            if (index >= 0) {
                label = getString(R.string.pounds_result_screen);
            } else {
                label = getString(R.string.rounds_result_screen);
            }

            return label;
        }

        public String getResultValue() {
            if (index >= 0) {
                // For an indexed result, the value is that result's title. The shared
                // viewModel.comment is left as it is for summary panels.
                return viewModel.getResultTitle(index);
            }

            return viewModel.comment;
        }

        public String getSubtitle() {
            String label = null;

            // The summary form never has a subtitle. An indexed result gets one only when the view
            // model reports a type at that index.
            if (index >= 0 && viewModel.hasTypeAt(index)) {
                label = viewModel.getTotalTimeText(index);
            }

            return label;
        }

        /**
         * Splits 0 and 1 of the indexed result fill the first and second values. The summary uses
         * getResultsSummary with false here and true in getSecondValue.
         */
        public String getFirstValue() {
            String label = null;

            if (index >= 0) {
                label = viewModel.getResultSplit(index, 0);
            } else {
                label = viewModel.getResultsSummary(false);
            }

            return label;
        }

        public String getSecondValue() {
            String label = null;

            if (index >= 0) {
                label = viewModel.getResultSplit(index, 1);
            } else {
                label = viewModel.getResultsSummary(true);
            }

            return label;
        }
    }

    public class PercentPanelBindings extends BaseObservable {

    	public String getPercentText() {
    		// The score is joined to the percent string resource, so a score of 85 shows as 85
    		// followed by that suffix.
    		return index >=0 ? viewModel.getResultScore(index) + getString(R.string.result_screen_percent) : viewModel.getScore() + getString(R.string.result_screen_percent);
    	}

        /**
         * The same score as the text above, as a number for views that take an int.
         */
        public int getPercent() {
            return index >= 0 ? viewModel.getResultScore(index) : viewModel.getScore();
        }
    }
}
