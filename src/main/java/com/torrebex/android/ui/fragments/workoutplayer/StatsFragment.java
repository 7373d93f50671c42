/*
 * Inflates the stats layout through data binding and hands it the workout session view model once,
 * when the view is created. setViewModel has to be called before onCreateView, because a later
 * call does not reach a binding that already exists.
 */
package com.torrebex.android.ui.fragments.workoutplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.ToolbarButtonsBinding;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

import member.android.trxshop.R;

public class StatsFragment extends BaseFragment {

    private ToolbarButtonsBinding binding;
    private WorkoutSessionViewModel viewModel;

    public void setViewModel(WorkoutSessionViewModel viewModel){
        this.viewModel = viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.workout_player_stats_default_fragment, container, false);
        binding.setViewModel(viewModel);

        return binding.getRoot();
    }
}
