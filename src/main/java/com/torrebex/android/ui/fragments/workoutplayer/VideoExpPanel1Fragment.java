/*
 * Builds the first panel of the video workout player. It picks a portrait or landscape layout,
 * binds the session view model to it, and puts a small zone indicator fragment into the layout's
 * zone_indicator container. configure has to run before onCreateView, since both the layout choice
 * and the bound model are read only there.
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

import com.torrebex.android.binding.PlayerBaseBinding;
import com.torrebex.android.binding.ZoneProgressBinding;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

import member.android.trxshop.R;

public class VideoExpPanel1Fragment extends BaseFragment {

    private WorkoutSessionViewModel viewModel;
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    public void configure(WorkoutSessionViewModel viewModel, int orientation) {
        this.viewModel = viewModel;
        this.orientation = orientation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Any orientation other than PORTRAIT selects the landscape layout, including the initial
        // ORIENTATION_UNDEFINED.
        int layout = (orientation == Configuration.ORIENTATION_PORTRAIT) ? R.layout.workout_player_fragment_video_exp_panel_1 : R.layout.workout_player_fragment_video_exp_panel_1_land;
        ViewDataBinding binder = DataBindingUtil.inflate(inflater, layout, container, false);
        // The two layouts produce different generated binding classes, so the model is set through
        // whichever type was inflated. A binding of any other type gets no model.
        if(binder instanceof PlayerBaseBinding) {
            ((PlayerBaseBinding) binder).setViewModel(viewModel);
        }
        else if(binder instanceof ZoneProgressBinding) {
            ((ZoneProgressBinding) binder).setViewModel(viewModel);
        }
        // getFragmentManager returns the manager this fragment itself belongs to, so the indicator
        // and its back stack entry go there and not into a child manager.
        FragmentManager fragManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragManager.beginTransaction();
        ZoneIndicatorFragment hrGrFrag = new SmallZoneIndicatorFragment();
        fragmentTransaction.replace(R.id.zone_indicator, hrGrFrag);
        fragmentTransaction.addToBackStack(null);
        // Setting the model after replace but before commit is enough, because commit only
        // schedules the transaction and the indicator's view is created later.
        hrGrFrag.setViewModel(viewModel);
        fragmentTransaction.commit();


        return binder.getRoot();
    }

}
