/*
 * Shows the calibration panel for workout results. Its two click handlers set the shared results
 * view model's adjusted flag to false or true. The layout is bound to both this fragment and the
 * view model, which lets its views call onDisableClick and onEnableClick. The view is inflated
 * once and returned again on later onCreateView calls. The view model comes from the hosting
 * WorkoutResultsActivity and is cleared in onDestroy.
 */
package com.torrebex.android.ui.fragments.workoutresults;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.ResultsButtonsBinding;
import com.torrebex.android.ui.activities.WorkoutResultsActivity;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import member.android.trxshop.R;

public class WorkoutResultsCalibrationFragment extends BaseFragment {


    private View rootView;
    private WorkoutResultsViewModel viewModel;
    private ResultsButtonsBinding binding;


    public void onDisableClick(View v) {
        viewModel.setAdjusted(false);
    }

    public void onEnableClick(View v) {
        viewModel.setAdjusted(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Later calls return the cached view without inflating again, so the binding and view
        // model set here stay in place.
        if (rootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.workout_results_calibration_fragment, container,
                    false);
            binding.setFragment(this);
            rootView = binding.getRoot();

            // With no host activity, the view model is not bound and stays null.
            if (getActivity() != null) {
                viewModel = ((WorkoutResultsActivity) getActivity()).getViewModel();
                binding.setViewModel(viewModel);
            }

        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        viewModel = null;
        super.onDestroy();
    }
}
