/*
 * Lists the view model's non-rest results in a RecyclerView through a ResultListAdapter. setData
 * stores the view model, selected index and row click listener that the adapter receives. setData
 * must be called before onCreateView, because onCreateView reads the view model without a null
 * check.
 */
package com.torrebex.android.ui.fragments.workoutresults;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.h.adapters.ResultListAdapter;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import member.android.trxshop.R;

public class WorkoutResultsListFragment extends BaseFragment {

    private WorkoutResultsViewModel viewModel;
    private ResultListAdapter.ItemClickListener rowListener;
    private RecyclerView recyclerView;
    private ResultListAdapter adapter;
    /**
     * The index is passed to the adapter as given; -1 is used until setData supplies another
     * value.
     */
    private int index = -1;

    public void setData(WorkoutResultsViewModel viewModel, int index, ResultListAdapter.ItemClickListener rowListener) {
        this.viewModel = viewModel;
        this.rowListener = rowListener;
        this.index = index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.workout_result_list_fragment, container,
                false);

        recyclerView = (RecyclerView)view.findViewById(R.id.result_data_list);
        // A new adapter is built on each view creation from the current non-rest results.
        adapter = new ResultListAdapter(viewModel.getNonRestResults(),
                index, rowListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }

}
