/*
 * Shows history statistics through a data-bound layout and keeps a four-button time frame bar in
 * step with the HistoryViewModel's gym time frame. setViewModel must run before onCreateView: it
 * stores the model and subscribes to its property changes, and onCreateView binds the model and
 * resets its time frame to week only when one is present. Each change of the watched property
 * reselects the buttons.
 */
package com.torrebex.android.ui.fragments.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import com.torrebex.android.binding.ButtonBarBinding;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.HistoryViewModel;

import member.android.trxshop.R;

public class HistoryStatsFragment extends BaseFragment {
    ButtonBarBinding binding;

    HistoryViewModel viewModel12;

    private void updateTimeFrameButtons() {
        // Does nothing once the view is destroyed, because binding is null after onDestroyView.
        if(binding != null && viewModel12 != null) {
            HistoryViewModel.TimeFrame gymTimeFrame = viewModel12.getGym();

            // Button one is day, button three week, button two month and button four year; a time
            // frame matching none of them leaves all four unselected.
            binding.mButtonOne.setSelected(
                    HistoryViewModel.TimeFrame.USER_STATS_TIME_FRAME_DAY == gymTimeFrame
            );
            binding.mButtonThree.setSelected(
                    HistoryViewModel.TimeFrame.USER_STATS_TIME_FRAME_WEEK == gymTimeFrame
            );
            binding.mButtonTwo.setSelected(
                    HistoryViewModel.TimeFrame.USER_STATS_TIME_FRAME_MONTH == gymTimeFrame
            );
            binding.mButtonFour.setSelected(
                    HistoryViewModel.TimeFrame.USER_STATS_TIME_FRAME_YEAR == gymTimeFrame
            );
        }
    }

    private Observable.OnPropertyChangedCallback viewModelListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // 349 is the binding id of the gym time frame property
            if(propertyId == 349)
                updateTimeFrameButtons();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.history_stats_fragment,
                container, false);

        if(viewModel12 != null) {
            binding.setViewModel(viewModel12);
            // Every view creation resets the gym time frame to week.
            viewModel12.setGym(null, HistoryViewModel.TimeFrame.USER_STATS_TIME_FRAME_WEEK);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Stores the model and subscribes viewModelListener to its property changes.
     */
    public void setViewModel(HistoryViewModel viewModel) {
        this.viewModel12 = viewModel;
        this.viewModel12.addOnPropertyChangedCallback(viewModelListener);
    }
}
