/*
 * Hosts a calendar screen with a week list and a month grid as child fragments, showing one and
 * hiding the other. onCreate builds one CalendarViewModel from the host activity and the fragment
 * arguments, hands it to both children, and reuses any children the child fragment manager
 * restored. onCreateView binds the toggle buttons and applies the view model's weekMode, so
 * onCreate must run first. A day click in the month grid moves the view model a month forward and
 * a long click moves it a month back; the grid refreshes once that month has loaded. onDestroy
 * disposes the view model.
 */
package com.torrebex.android.ui.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.FragmentButtonsBinding;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.viewmodels.CalendarViewModel;

import member.android.trxshop.R;

public class CalendarFragment extends BaseFragment<CalendarViewModel> {
    private final String logTag = "CalendarFragment";

    /**
     * Presenter set on the layout binding. The week and month buttons call it, and onCreateView
     * calls it with a null view to apply the starting mode.
     */
    public interface ViewToggleListener {
        void onWeekSelected(View view);
        void onMonthSelected(View view);
    }

    private View weekButton = null;
    private View monthButton = null;
    private CalendarListFragment weekFragment = null;
    private CalendarMonthFragment monthFragment = null;
    /**
     * Given to the month fragment in onCreate. Both callbacks use the monthFragment field, which
     * onCreate sets before handing this listener over.
     */
    private CalendarMonthFragment.CalendarListener toggleListener = new CalendarMonthFragment.CalendarListener() {
        @Override
        public void onDayClick(View view) {
            if (viewModel != null) {
                // Refresh waits for the loaded callback, so the grid redraws with the new month's
                // data rather than the old.
                viewModel.nextMonth(new CalendarViewModel.OnMonthLoadedListener() {
                    @Override
                    public void onMonthLoaded() {
                        monthFragment.refresh();
                    }
                });
            }
        }

        @Override
        public void onDayLongClick(View view) {
            viewModel.previousMonth(new CalendarViewModel.OnMonthLoadedListener() {
                @Override
                public void onMonthLoaded() {
                    monthFragment.refresh();
                }
            });
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new CalendarViewModel(getActivity(), getArguments());
        FragmentManager fm = getChildFragmentManager();
        // After a configuration change the child manager may restore the children in their
        // containers. Looking them up by container id finds them, so they are not added a second
        // time.
        weekFragment = (CalendarListFragment) fm.findFragmentById(R.id.calendar_week_fragment);
        monthFragment = (CalendarMonthFragment) fm.findFragmentById(R.id.calendar_month_fragment);

        // Add both fragments unless they were restored
        FragmentTransaction transaction = fm.beginTransaction();
        if (weekFragment == null) {
            weekFragment = new CalendarListFragment();
            transaction.add(R.id.calendar_week_fragment, weekFragment);
        }
        // Done for restored and new children alike, since a restored child has no view model until
        // it is set here.
        weekFragment.setViewModel(viewModel);
        if (monthFragment == null) {
            monthFragment = new CalendarMonthFragment();
            transaction.add(R.id.calendar_month_fragment, monthFragment);
        }
        monthFragment.setData(viewModel, toggleListener);
        transaction.commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(logTag, "onCreateView");
        FragmentButtonsBinding binding = DataBindingUtil.inflate(inflater, R.layout.calendar_fragment, container, false);
        binding.setPresenter(viewToggleListener);
        View view = binding.getRoot();

        weekButton = view.findViewById(R.id.calendar_button_week);
        monthButton = view.findViewById(R.id.calendar_button_month);

        // Must come after both buttons are found, because the toggle listener selects them
        // directly.
        if (viewModel.weekMode) {
            viewToggleListener.onWeekSelected(null);
        } else {
            viewToggleListener.onMonthSelected(null);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        viewModel.dispose();
        super.onDestroy();
    }

    /**
     * Each choice updates the button selection and swaps the visible child. Both buttons must
     * already be found, as onCreateView does before calling it.
     */
    ViewToggleListener viewToggleListener = new ViewToggleListener() {
        @Override
        public void onWeekSelected(View view) {
            weekButton.setSelected(true);
            monthButton.setSelected(false);
            switchFragment(weekFragment, monthFragment);
        }

        @Override
        public void onMonthSelected(View view) {
            weekButton.setSelected(false);
            monthButton.setSelected(true);
            switchFragment(monthFragment, weekFragment);
        }
    };

    /**
     * Hide and show go in one transaction, so the two children change together. A null fragment is
     * left out of the transaction.
     */
    private void switchFragment(Fragment toShow, Fragment toHide) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (toHide != null) {
            transaction.hide(toHide);
        }
        if (toShow != null) {
            transaction.show(toShow);
        }
        transaction.commit();
    }
}
