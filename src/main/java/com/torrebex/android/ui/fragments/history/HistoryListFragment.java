/*
 * Shows the workout history held by HistoryViewModel in a RecyclerView and keeps it in step with
 * the model's paged server loads. Swipe-to-refresh asks for offset 0. Scrolling down to the last
 * row asks for a page at the current row count and shows a spinner footer row meanwhile. The model
 * reports each change through onHistoryChanged, which calls populateList: the first call with a
 * list present builds the adapter and scroll listener, and later calls merge the model's workouts
 * into the adapter's rows. Tapping a row opens its results, and a long press asks before deleting
 * it, with deleteInProgress shared between the two handlers.
 */
package com.torrebex.android.ui.fragments.history;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.Program;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.ui.activities.WorkoutResultsActivity;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.HistoryViewModel;
import com.torrebex.android.ui.widgets.dialogs.AlertBoxDialog;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import java.util.ArrayList;
import java.util.List;

import member.android.trxshop.R;

public class HistoryListFragment extends BaseFragment<HistoryViewModel> {
    /**
     * View types returned by getItemViewType: ordinary workout rows versus the single loading
     * footer kept after the last workout.
     */
    private static final int DATA_ITEM_TYPE = 0;
    private static final int LOAD_VIEW_ITEM_TYPE = 234;

    private RecyclerView list;
    HistoryAdapter adapter;
    /**
     * True while the delete confirmation dialog is open; row taps are ignored until yes or no
     * clears it.
     */
    boolean deleteInProgress = false;
    SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.history_list_fragment, container,
                false);

        list = root.findViewById(R.id.historyListView);

        // Registered on every view creation and cleared in onDestroyView, so model changes only
        // reach this fragment while its views exist.
        viewModel.setCallback(new HistoryViewModel.HistoryListener() {
            @Override
            public void onHistoryChanged(boolean setFilter) {
                // A true flag means a server page arrived; then the spinner and the loading row
                // are cleared. Every change rebuilds the rows.
                if (setFilter) {
                    refreshLayout.setRefreshing(false);
                    adapter.setLoading(false);
                }
                populateList();
            }
        });

        refreshLayout = root.findViewById(R.id.swipe_refresh);
        // When fetchServerPage reports false, or there is no model, the spinner stops at once;
        // otherwise it stays on until onHistoryChanged(true) clears it.
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if(viewModel != null) {
                            if(!viewModel.fetchServerPage(0))
                                refreshLayout.setRefreshing(false);
                        }
                        else
                            refreshLayout.setRefreshing(false);
                    }
                }
        );
        refreshLayout.setColorSchemeResources(R.color.linkFGColor);

        // On the first pass adapter is still null and list is set, so this call builds and
        // attaches the adapter.
        populateList();
        return root;
    }

    @Override
    public void onDestroy() {
        viewModel = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes the next onCreateView build a fresh adapter and scroll
        // listener for the new RecyclerView instead of merging into one tied to the old view.
        adapter = null;
        list = null;
        refreshLayout = null;
        // Don't let any more callbacks happen
        viewModel.setCallback((HistoryViewModel.HistoryListener) null);
    }


    /**
     * Once the adapter exists there are three cases: an empty adapter takes every workout; if the
     * model's first workout is no longer the adapter's first row, the rows are rebuilt from
     * scratch; otherwise only the workouts after the adapter's last row are appended. Exceptions
     * from the merge are caught and printed, so a failed merge does not end the screen.
     */
    public void populateList() {
        if(adapter != null) {
            try {
                ArrayList<Workout3> workouts = viewModel.getWorkouts();

                if (workouts != null) {
                    List<HistoryViewModel.WorkoutItem> items = new ArrayList<HistoryViewModel.WorkoutItem>();

                    if (adapter.getItemCount() == 0) {
                        for (Workout3 workout : workouts) {
                            items.add(viewModel.new WorkoutItem(workout));
                        }
                    } else if (workouts.indexOf(adapter.firstItem()) != 0) {
                        // Clearing first keeps the rebuilt rows from being appended after the old
                        // ones.
                        adapter.clear();
                        for (Workout3 workout : workouts) {
                            items.add(viewModel.new WorkoutItem(workout));
                        }
                    } else {
                        // Get only those that were not already added.
                        // We add the ones after the lastItem which is what was previously added.
                        List<Workout3> adds = workouts.subList(
                                workouts.indexOf(adapter.lastItem()) + 1,
                                workouts.size());

                        // Example: the adapter holds 20 rows, ending with the model's workout at
                        // index 19, and the model now has 35, so subList(20, 35) yields only the
                        // 15 new workouts.
                        for (Workout3 workout : adds) {
                            items.add(viewModel.new WorkoutItem(workout));
                        }
                    }
                    adapter.addItems(items);
                }

                adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else if (list != null) {
            // First build: every workout becomes a row, then the layout manager, the adapter and
            // the endless-scroll listener are attached once.
            adapter = new HistoryAdapter();
            List<HistoryViewModel.WorkoutItem> items = new ArrayList<HistoryViewModel.WorkoutItem>();

            for (Workout3 workout : viewModel.getWorkouts()) {
                items.add(viewModel.new WorkoutItem(workout));
            }

            adapter.addItems(items);

            list.setLayoutManager(new LinearLayoutManager(
                    getActivity()));
            list.setAdapter(adapter);
            list.addOnScrollListener(
                    new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // Only a downward scroll can reach the end, so upward or zero movement
                            // is ignored.
                            if(dy <= 0)
                                return;

                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int total = layoutManager.getItemCount();
                            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                            synchronized (this) {
                                // total includes the footer row, and the loadingMore check blocks
                                // new requests while the footer shows, so scroll frames near the
                                // end don't request the same page again. Example: 20 rows with
                                // position 19 visible calls fetchServerPage(20).
                                if(!adapter.loadingMore && lastVisibleItem >= (total -1)) {
                                    if(viewModel.fetchServerPage(total)) {
                                        // Show the loading row from a posted task
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.setLoading(true);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * Holds WorkoutItem rows plus a footer at position items.size() while loadingMore is true;
     * each position method checks for that footer before indexing items.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            private ViewDataBinding binding;

            public HistoryViewHolder(View v) {
                super(v);
                // Retrieve the binding attached to the row in the list
                binding = DataBindingUtil.bind(v);
            }

            public ViewDataBinding getBinding() {
                return binding;
            }
        }

        private List<HistoryViewModel.WorkoutItem> items = new ArrayList<>();
        /**
         * When true, getItemCount is one more than items and the extra last position is the
         * progress footer.
         */
        private boolean loadingMore = false;

        /**
         * Lets populateList tell whether the model's list still starts with the same workout; null
         * when empty.
         */
        private Workout3 firstItem() {
            if(items.size() > 0)
                return items.get(0).getWorkout();
            return null;
        }

        /**
         * Null when empty.
         */
        private Workout3 lastItem() {
            if(items.size() > 0)
                return items.get(items.size() - 1).getWorkout();
            return null;
        }

        private void clear() {
            items.clear();
        }

        /**
         * Appends without checking for duplicates; populateList decides which workouts are new.
         */
        private void addItems(List<HistoryViewModel.WorkoutItem> newItems) {
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size() + (loadingMore ? 1 : 0);
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            if(loadingMore && position == items.size()) {
                // load more is still showing
                return;
            }

            HistoryViewModel.WorkoutItem item = items.get(position);

            // Assign the Workout to the variable we set up in the XML
            holder.getBinding()
                  .setVariable(
                          // The first parameter is the binding variable id
                          230,
                          item
                  );
        }

        /**
         * Acts and notifies only on a real change, so repeated calls with the same value do
         * nothing; the footer is inserted or removed at items.size(), which is its position.
         */
        private void setLoading(boolean isLoading) {
            if(isLoading && !loadingMore) {
                loadingMore = true;
                notifyItemInserted(items.size());
            }
            else if(!isLoading && loadingMore) {
                loadingMore = false;
                notifyItemRemoved(items.size());
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Uses the same footer test as onBindViewHolder, so the footer position gets the
            // progress layout in onCreateViewHolder.
            if(loadingMore && position == items.size()) {
                return LOAD_VIEW_ITEM_TYPE;
            }
            return DATA_ITEM_TYPE;
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view;

            // Only data rows get tap and long-press handlers; the footer is a bare progress
            // layout.
            if(viewType == DATA_ITEM_TYPE) {
                // Create a new view.
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.history_cell, parent, false);

                final RecyclerView recycler = (RecyclerView) parent;

                view.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is read when the tap happens, not when the view was
                                // created, because a recycled view shows different rows over time.
                                int pos = recycler.getChildAdapterPosition(v);
                                if (!deleteInProgress) {
                                    Workout3 workout = items.get(pos).getWorkout();
                                    openWorkout(workout);
                                }
                            }
                        }
                );

                view.setOnLongClickListener(
                        new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                final int pos = recycler.getChildAdapterPosition(v);

                                // Don't delete the manual workout
                                if(Program.isManualType(items.get(pos).getWorkout().getStringOr("sku", "")))
                                    return false;

                                // Set before the dialog opens. This listener returns false, so the
                                // long press is not consumed and the release may still arrive as a
                                // tap, which the click handler then ignores.
                                deleteInProgress = true;

                                final AlertBoxDialog dialog = new AlertBoxDialog(getActivity(),
                                        R.string.confirm_delete_results_message);

                                dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Uses the row index captured at the long press: the row
                                        // leaves the adapter, the model deletes the workout by its
                                        // session, and populateList syncs the rows with the
                                        // model's list again.
                                        BaseModel workout = items.remove(pos).getWorkout();
                                        viewModel.deleteWorkout(workout.getString("session"));
                                        populateList();
                                        deleteInProgress = false;
                                        dialog.dismiss();
                                    }
                                });

                                dialog.setNegativeButton(R.string.no, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteInProgress = false;
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();

                                return false;
                            }
                        }
                );
            }
            else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_result_progress, parent, false);
            }

            // Attach the binding to this row
            return new HistoryViewHolder(view);
        }

    }

    /**
     * Must be called before onCreateView, which registers the history callback on this model.
     */
    public void setViewModel(HistoryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * An incomplete first-beat workout only gets an info dialog, a manual-type workout does
     * nothing, and any other opens WorkoutResultsActivity in review mode keyed by its session.
     */
    private void openWorkout(Workout3 workout) {
        if(workout.isFirstBeat() && !workout.isComplete())
            new InfoDialog(getActivity(), null, getString(R.string.calibration_workout_not_completed)).show();
        else if(!Program.isManualType(workout.getStringOr("sku", ""))) {
            Bundle args = new Bundle();
            args.putSerializable("session", workout.getString("session"));
            args.putBoolean("is_review", true);
            navigateTo(WorkoutResultsActivity.class, args);
        }
    }
}
