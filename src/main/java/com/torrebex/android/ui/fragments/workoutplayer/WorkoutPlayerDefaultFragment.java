/*
 * Builds the default workout player screen: a header and a stats fragment in either the portrait
 * or the landscape containers, a GPS status fragment, and a heart-rate graph fed from the session
 * view model. setViewModel creates the graph fragment, and onCreateView hands that graph to the
 * header; the property callback then writes to the same graph. refreshLayout adds the header and
 * stats fragments to the containers for the current orientation and switches visibility and
 * fullscreen mode. clearLayout pops the child back stack and removes both fragments. A rotation
 * through setOrientation clears the layout, refreshes it and adds the GPS fragment again. The
 * callback is registered in onCreateView and removed in onDestroyView.
 */
package com.torrebex.android.ui.fragments.workoutplayer;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import com.torrebex.android.binding.FooterButtonBinding;
import com.torrebex.android.managers.ZoneProfileManager;
import com.torrebex.android.model.BlockStep;
import com.torrebex.android.model.UserProfile3;
import com.torrebex.android.ui.fragments.GpsStatusFragment;
import com.torrebex.android.ui.fragments.HRGraphFragment;
import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

import java.util.ArrayList;

import member.android.trxshop.R;

public class WorkoutPlayerDefaultFragment extends WorkoutPlayerBaseFragment {
    private FooterButtonBinding binding;
    private WorkoutHeaderFragment headerFragment;
    private StatsFragment statsFragment;
    /**
     * Created in setViewModel; shared with the header and updated by the property callback.
     */
    private HRGraphFragment hrGraphFragment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.workout_player_fragment_default,
                container, false);

        // A view created again (back from the menu) first drops the fragments added for the old
        // view, which the child manager would otherwise show again beside the new ones.
        if (headerFragment != null) {
            clearLayout();
        }
        // New instances for each view, so the next clearLayout removes exactly the fragments added
        // for this view.
        headerFragment = new WorkoutHeaderFragment();
        statsFragment = new StatsFragment();
        headerFragment.configure(viewModel, hrGraphFragment);
        statsFragment.setViewModel(viewModel);


        binding.setViewModel(viewModel);
        // Read from the configuration so that refreshLayout picks the containers for the screen as
        // it is now.
        this.orientation = getResources().getConfiguration().orientation;
        addGpsFragment();
        refreshLayout();

        if (viewModel != null) {
            viewModel.addOnPropertyChangedCallback(viewModelListener);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (viewModel != null) {
           viewModel.removeOnPropertyChangedCallback(viewModelListener);
        }
    }

    private void addGpsFragment() {
        //Show the GPS status
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replace swaps out any GPS fragment already in the container instead of stacking a second
        // one.
        ft.replace(R.id.gps_fragment, new GpsStatusFragment());
        // The back-stack entry lets the popBackStackImmediate in clearLayout undo this
        // transaction.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void setViewModel(WorkoutSessionViewModel _viewModel) {
        super.setViewModel(_viewModel);

        // A new graph on every call, given the zones, progress mode and segments of the model just
        // passed.
        hrGraphFragment = new HRGraphFragment();
        UserProfile3 profile = ZoneProfileManager.getInstance().getZoneProfile();
        // Without a zone profile, the graph gets no zones, no progress setting and no segments.
        if (profile != null) {
            hrGraphFragment.setZones(profile.getRunZones(), profile.getBikeZones(), _viewModel.getTotalTime());
            // Progress is shown only when the workout is neither free format nor calibrating; for
            // example, a calibrating session gets setShowProgress(false).
            hrGraphFragment.setShowProgress(_viewModel.isFreeFormatWorkout() || _viewModel.isCalibrating() ? false : true);
            hrGraphFragment.setSegments(_viewModel.getWorkoutBlocks());
        }
    }

    @Override
    synchronized void refreshLayout() {
        //Change the header views depending on the orientation
        View headerLandscape = binding.getRoot().findViewById(R.id.header_fragment_land);
        View statsLandscape = binding.getRoot().findViewById(R.id.stats_fragment_land);
        View headerPortrait = binding.getRoot().findViewById(R.id.header_fragment);
        View statsPortrait = binding.getRoot().findViewById(R.id.stats_fragment);
        View rootView = getActivity().getWindow().getDecorView();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //Insert the header and stats fragments and adjust the header's view visibilities
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // These calls use add, not replace, so they depend on clearLayout having removed the
            // same instances first; adding a fragment that is already added fails.
            ft.add(R.id.header_fragment_land, headerFragment);
            ft.add(R.id.stats_fragment_land, statsFragment);
            ft.commit();

            // Runs the adds now instead of on a later main-thread pass, so the fragments are
            // attached when this method returns and a following clearLayout can remove them.
            fm.executePendingTransactions();
            //Change visibility of views
            headerLandscape.setVisibility(View.VISIBLE);
            statsLandscape.setVisibility(View.VISIBLE);
            headerPortrait.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the portrait stats view measured, so its width can
            // still size the lock area below.
            statsPortrait.setVisibility(View.INVISIBLE);

            //Hide the status bar
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

            //Resize the lock button layout to match the stats layout
            LinearLayout lockArea = (LinearLayout) binding.getRoot().findViewById(R.id.player_locked_wrapper);
            // If the portrait stats view has not been laid out yet, wait for its first layout.
            if (statsPortrait.getWidth() > 0) {
                lockArea.getLayoutParams().width = statsPortrait.getWidth();
                lockArea.requestLayout();
            } else {
                statsPortrait.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (v.getWidth() > 0) {
                            // The listener removes itself at the first non-zero width, so later
                            // layout passes do not resize the lock area again.
                            v.removeOnLayoutChangeListener(this);
                            lockArea.getLayoutParams().width = v.getWidth();
                            lockArea.requestLayout();
                        }
                    }
                });
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //Portrait mode, so add to the portrait views and switch all them on
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            ft.add(R.id.header_fragment, headerFragment);
            ft.add(R.id.stats_fragment, statsFragment);
            ft.commit();
            fm.executePendingTransactions();

            //Change visibility of views
            headerLandscape.setVisibility(View.GONE);
            statsLandscape.setVisibility(View.GONE);
            headerPortrait.setVisibility(View.VISIBLE);
            statsPortrait.setVisibility(View.VISIBLE);
            //Clear the system UI flags
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    synchronized void clearLayout() {
        //Remove all the header fragments
        FragmentManager fm = getChildFragmentManager();
        // Popping with a null name and INCLUSIVE undoes every back-stack entry, which removes the
        // GPS fragments added by addGpsFragment.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction ft = fm.beginTransaction();
        // Header and stats were added without a back-stack entry, so they need an explicit remove;
        // both fields must already hold fragments.
        ft.remove(headerFragment);
        ft.remove(statsFragment);
        ft.commit();
        fm.executePendingTransactions();
    }

    @Override
    public void setOrientation(int _orientation) {
        // Unlike the base version, this also adds the GPS fragment again, because the back-stack
        // pop in clearLayout removed it.
        if (_orientation != orientation) {
            orientation = _orientation;
            clearLayout();
            refreshLayout();
            addGpsFragment();
        }
    }

    private final Observable.OnPropertyChangedCallback viewModelListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (propertyId == 67) {
                // For property 67, the graph gets fresh segments and its selected zone is the
                // number of upcoming blocks: three upcoming blocks select 3, and a null list
                // selects 0.
                hrGraphFragment.updateSegments(viewModel.getTotalTime(), viewModel.getWorkoutBlocks());
                ArrayList<BlockStep> upcomingBlocks = viewModel.getUpcomingBlocks();
                int selected = upcomingBlocks == null ? 0 : upcomingBlocks.size();
                hrGraphFragment.selectZone(selected);
            } else if (propertyId == 34) {
                // For property 34, one heart-rate point is added at the current elapsed time.
                hrGraphFragment.addPoint(viewModel.getElapsedTime(), viewModel.getHeartRate(), viewModel.isUseHourFormat());
            }
        }
    };
}
