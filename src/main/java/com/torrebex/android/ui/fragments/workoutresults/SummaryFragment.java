/*
 * Shows the workout-results summary by binding its layout to the view model owned by the hosting
 * WorkoutResultsActivity.
 */
package com.torrebex.android.ui.fragments.workoutresults;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.ViewModelButtonsBindingBase;
import com.torrebex.android.ui.activities.WorkoutResultsActivity;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import member.android.trxshop.R;

public class SummaryFragment extends BaseFragment {
    private ViewModelButtonsBindingBase binding;

    private WorkoutResultsViewModel viewModel;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cached, so a later onCreateView on the same instance reuses it
        // instead of inflating again.
        if (rootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.workout_results_summary_fragment, container, false);
            rootView = binding.getRoot();
        }

        // The host is cast to WorkoutResultsActivity, so the fragment must live in that activity.
        // While detached, the binding keeps its previous view model.
        if (getActivity() != null) {
            viewModel = ((WorkoutResultsActivity) getActivity()).getViewModel();
            binding.setViewModel(viewModel);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        this.viewModel = null;
        super.onDestroy();
    }
}
