/*
 * Shows a list of cards backed by the fragment's HomeViewModel in a RecyclerView. onCreateView
 * inflates the layout, registers a listener on the view model and calls updateCards, which builds
 * the CardsAdapter on first use and afterwards only tells it the data changed. The listener sends
 * each later onCardsUpdated through that same method. onDestroyView clears the adapter and list
 * references and unregisters the listener, so a recreated view gets a fresh adapter and the view
 * model stops calling into a destroyed view.
 */
package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.binding.ToggleButtonsBinding;
import com.torrebex.android.ui.viewmodels.HomeViewModel;
import com.torrebex.android.ui.viewmodels.cards.CardsAdapter;

import member.android.trxshop.R;

public class HomeFragment extends BaseFragment
{
    private CardsAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Held in a field so the same instance can be registered in onCreateView and cleared in
     * onDestroyView.
     */
    private HomeViewModel.CardUpdateListener viewModelListener = new HomeViewModel.CardUpdateListener()
    {
        @Override
        public void onCardsUpdated()
        {
            updateCards();
        }
    };

    public HomeFragment()
    {}

    /**
     * Update cards in the card list
     */
    private void updateCards()
    {
        // The adapter is null before the first call and after onDestroyView; if recyclerView is
        // also null because no view exists yet, the call does nothing.
        if (adapter != null)
        {
            // Just update data
            adapter.notifyDataSetChanged();
        } else
        {
            // Setup cards for screen
            if (null != recyclerView)
            {
                adapter = new CardsAdapter("HomeFragment", (HomeViewModel)getViewModel());
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        ToggleButtonsBinding binding = DataBindingUtil.inflate(inflater, R.layout.home_fragment, container, false);
        // Both flags are set to true before the root view is taken, so the bound toggle starts
        // enabled and checked.
        Boolean mEnabled = true;
        Boolean mChecked = true;
        binding.setEnabled(mEnabled);
        binding.setChecked(mChecked);
        View view = binding.getRoot();

        recyclerView = (RecyclerView)view.findViewById(R.id.home_card_view);
        HomeViewModel viewModel = (HomeViewModel)getViewModel();
        if (null != viewModel)
        {
            viewModel.setCardUpdateListener(viewModelListener);
        }

        // Runs after the listener is registered, so the first adapter is built from the view
        // model's current data and later updates reach it.
        updateCards();
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Nulling both fields makes the first updateCards after a new onCreateView create a new
        // adapter for the new RecyclerView.
        adapter = null;
        recyclerView = null;

        HomeViewModel viewModel = (HomeViewModel)getViewModel();
        if (null != viewModel)
        {
            viewModel.setCardUpdateListener(null);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

    }
}
