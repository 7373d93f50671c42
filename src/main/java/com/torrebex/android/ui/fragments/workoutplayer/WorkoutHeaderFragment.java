/*
 * Inflates the workout player header and binds the session view model as its player model. It then
 * fills the child containers: a new zone indicator every time, and an HR graph fragment only when
 * configure supplied one. configure has to be called before onCreateView, because the model and
 * the graph are read during view creation.
 */
package com.torrebex.android.ui.fragments.workoutplayer;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.VideoPlayerBinding;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.fragments.HRGraphFragment;
import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

import member.android.trxshop.R;

public class WorkoutHeaderFragment extends BaseFragment {

    private VideoPlayerBinding headerBinding;
    private WorkoutSessionViewModel viewModel;
    private HRGraphFragment hrGraphFragment;

    public void configure(WorkoutSessionViewModel viewModel, HRGraphFragment hrGraphFragment){
        this.viewModel = viewModel;
        this.hrGraphFragment = hrGraphFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        headerBinding = DataBindingUtil.inflate(inflater, R.layout.workout_player_header_default_fragment, container, false);
        headerBinding.setPlayerModel(viewModel);

        // The zone_indicator and hr_graph container ids used by setupChildFragments belong to the
        // header layout inflated just above.
        setupChildFragments();

        return headerBinding.getRoot();
    }

    private void setupChildFragments(){

        FragmentManager fragManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragManager.beginTransaction();
        ZoneIndicatorFragment zoneIndicatorFragment = new ZoneIndicatorFragment();
        // The model is set on the new indicator before the transaction runs, so the indicator
        // already has it when its view is created.
        zoneIndicatorFragment.setViewModel(viewModel);
        fragmentTransaction.replace(R.id.zone_indicator, zoneIndicatorFragment);
        fragmentTransaction.addToBackStack(null);

        // The graph is optional; with null, the hr_graph container stays as inflated.
        if(hrGraphFragment != null) {
            fragmentTransaction.replace(R.id.hr_graph, hrGraphFragment);
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
        // Runs the committed transaction immediately instead of leaving it queued on the child
        // manager.
        getChildFragmentManager().executePendingTransactions();
    }


}
