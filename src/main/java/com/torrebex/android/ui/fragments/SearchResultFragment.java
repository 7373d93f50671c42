/*
 * Shows search results in a RecyclerView and reports item taps and requests for more results to a
 * SearchResultListener. The view is created empty. showSearch or showQuery then builds a
 * SearchResultAdapter, from a term and category or from a CoachModel, so they must be called after
 * onCreateView. setItems and setLoading pass data and loading state to that adapter and do nothing
 * before one exists.
 */
package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.CoachModel;
import com.torrebex.android.ui.viewmodels.listview.ListItemViewModel;
import com.torrebex.android.ui.viewmodels.listview.SearchResultAdapter;

import java.util.List;

import member.android.trxshop.R;

public class SearchResultFragment extends BaseFragment {
    private RecyclerView resultsView;
    private SearchResultAdapter resultsAdapter;
    private SearchResultListener listener;

    /**
     * Shared by both show methods; it asks for more results when the end of the list is in view.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager manager = (LinearLayoutManager)recyclerView.getLayoutManager();
            int visibleItemCount = manager.getChildCount();
            int totalItemCount = manager.getItemCount();
            int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            // True when the last visible row is the last item. Example: with 10 items, first
            // visible 4 and 6 visible, 4 + 6 >= 10, so onLoadMore(10) runs. A first position of
            // -1, as when no rows are laid out, is excluded. The check runs on every scroll
            // callback, so the listener can get repeated calls while the end stays in view.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && (firstVisibleItemPosition >= 0)) {
                // Load more
                if (listener != null) {
                    // The listener receives the current item count as its currentPage value.
                    listener.onLoadMore(totalItemCount);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.search_results_fragment, container, false);
        resultsView = (RecyclerView)view.findViewById(R.id.searchResultListView);

        return view;
    }

    /**
     * Does nothing until onCreateView has found the list. Each call replaces the adapter and the
     * layout manager.
     */
    public void showSearch(String term, String categoryId) {
        if (resultsView != null) {
            // Setup the list view
            resultsAdapter = new SearchResultAdapter(term, categoryId,
                    new SearchResultAdapter.OnResultClickListener() {
                        @Override
                        public void onResultClick(BaseModel item) {
                            if (listener != null) {
                                listener.onItemSelected(item);
                            }
                        }
                    });
            resultsView.setLayoutManager(new LinearLayoutManager(getActivity()));
            resultsView.setAdapter(resultsAdapter);

            // Add as a scroll listener
            resultsView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Same setup as showSearch, but the adapter is built from a coach model instead of a term and
     * category.
     */
    public void showQuery(CoachModel model) {
        if (resultsView != null) {
            // Setup the list view
            resultsAdapter = new SearchResultAdapter(model,
                    new SearchResultAdapter.OnResultClickListener() {
                @Override
                public void onResultClick(BaseModel item) {
                    if (listener != null) {
                        listener.onItemSelected(item);
                    }
                }
            });
            resultsView.setLayoutManager(new LinearLayoutManager(getActivity()));
            resultsView.setAdapter(resultsAdapter);

            // Add as a scroll listener
            resultsView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Passes the models to the adapter's addItems; ignored until a show method has created the
     * adapter.
     */
    public void setItems(List<ListItemViewModel> viewModels) {
        if (resultsAdapter != null) {
            resultsAdapter.addItems(viewModels);
        }
    }

    public void setLoading(boolean loading) {
        if (resultsAdapter != null) {
            resultsAdapter.setLoading(loading);
        }
    }

    public interface SearchResultListener<E> {
        void onItemSelected(E item);
        void onLoadMore(int currentPage);
    }

    /**
     * Stored as a raw type, and onItemSelected receives the BaseModel from the adapter's click
     * callback. While the listener is null, taps and load requests are dropped.
     */
    public void setResultListener(SearchResultListener listener) {
        this.listener = listener;
    }
}
