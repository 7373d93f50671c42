/*
 * Builds the second panel of the video workout player. It chooses the portrait or landscape layout
 * from the configured orientation, binds the session view model to it, and adds a GPS status
 * fragment inside the panel. configure has to run before onCreateView, because both values are
 * read only during view creation.
 */
package com.torrebex.android.ui.fragments.workoutplayer;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.binding.NavBinding;
import com.torrebex.android.binding.PlayerControlsBinding;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.fragments.GpsStatusFragment;
import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

import member.android.trxshop.R;

public class VideoExpPanel2Fragment extends BaseFragment {

    private WorkoutSessionViewModel viewModel;
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    public void configure(WorkoutSessionViewModel viewModel, int orientation) {
        this.viewModel = viewModel;
        this.orientation = orientation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Any orientation other than PORTRAIT selects the landscape layout, including the default
        // ORIENTATION_UNDEFINED.
        int layout = (orientation == Configuration.ORIENTATION_PORTRAIT) ? R.layout.workout_player_fragment_video_exp_panel_2 : R.layout.workout_player_fragment_video_exp_panel_2_land;
        ViewDataBinding binder = DataBindingUtil.inflate(inflater, layout, container, false);
        // Each layout yields its own generated binding class, so the model is handed over through
        // whichever one was inflated.
        if(binder instanceof NavBinding) {
            ((NavBinding) binder).setViewModel(viewModel);
        }
        else if(binder instanceof PlayerControlsBinding) {
            ((PlayerControlsBinding) binder).setViewModel(viewModel);
        }

        // The child manager scopes the GPS fragment to this panel, and the gps_fragment container
        // belongs to the layout inflated above. The commit is not followed by
        // executePendingTransactions, so the GPS fragment is attached asynchronously.
        FragmentManager fragManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragManager.beginTransaction();
        GpsStatusFragment gps = new GpsStatusFragment();
        fragmentTransaction.replace(R.id.gps_fragment, gps);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        return binder.getRoot();
    }
}
