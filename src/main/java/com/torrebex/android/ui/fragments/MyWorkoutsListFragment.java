/*
 * Shows a plan's workouts in a swipe-to-refresh RecyclerView, using a PlanWorkoutsViewModel passed
 * in through setViewModel. The view model's change listener drives refreshList. On first use,
 * refreshList builds the adapter and attaches it with a vertical linear layout; after that it only
 * notifies the adapter. The adapter lists pinned workouts first, then a filter header for à la
 * carte plans, then the other workouts. Each click handler looks up its item by the adapter
 * position at the time of the click. Delete and remove actions go through the view model and then
 * refresh the list.
 */
package com.torrebex.android.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrebex.android.ui.viewmodels.PlanWorkoutsViewModel;
import com.torrebex.android.ui.widgets.dialogs.AlertBoxDialog;
import com.torrebex.android.ui.widgets.dialogs.SelectItemDialog;

import member.android.trxshop.R;

public class MyWorkoutsListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private WorkoutListAdapter adapter;
    /**
     * Read by the swipe handler, the change listener and every adapter method.
     */
    private PlanWorkoutsViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_workouts_list_fragment, container, false);
        recyclerView = view.findViewById(R.id.my_workouts_list_view);
        setupSwipeRefresh(view);

        // Builds and attaches the adapter now that recyclerView is set, or only notifies it if it
        // already exists.
        refreshList();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing adapter matters because refreshList only builds and attaches an adapter when
        // adapter is null; keeping the old one would leave a recreated RecyclerView with no
        // adapter.
        adapter = null;
        recyclerView = null;
    }

    private void setupSwipeRefresh(View view) {
        final SwipeRefreshLayout swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewModel.refreshPlans();
                // Stops the spinner right after asking for a refresh instead of waiting for the
                // data to arrive.
                swipeRefresh.setRefreshing(false);
            }
        });
        swipeRefresh.setColorSchemeResources(R.color.linkFGColor);
    }

    /**
     * Must be called before the list refreshes or lays out rows, because the swipe handler,
     * getItemCount and getItemViewType use viewModel directly.
     */
    public void setViewModel(final PlanWorkoutsViewModel model) {
        viewModel = model;

        viewModel.setChangeListener(new PlanWorkoutsViewModel.ChangeListener() {
            @Override
            public void onDataChanged() {
                refreshList();
            }

            @Override
            public void onItemChanged(int position) {
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                } else {
                    // With no adapter yet, a change to one item falls back to refreshList, which
                    // creates the adapter if the RecyclerView exists.
                    refreshList();
                }
            }
        });
    }

    /**
     * Does nothing when neither adapter nor recyclerView exists, for example before onCreateView
     * or after onDestroyView.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else if (recyclerView != null) {
            adapter = new WorkoutListAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * getItemViewType works on absolute positions; to get a workout index, the other methods
     * subtract viewModel.getItemCount().
     */
    public class WorkoutListAdapter extends RecyclerView.Adapter<MyWorkoutsListFragment.WorkoutListAdapter.BindingViewHolder> {
        public class BindingViewHolder extends RecyclerView.ViewHolder {
            public ViewDataBinding getBinding() {
                return binding;
            }

            private ViewDataBinding binding;

            public BindingViewHolder(View view) {
                super(view);
                // Attaches the generated binding for the inflated layout, which onBindViewHolder
                // fills through setVariable.
                binding = DataBindingUtil.bind(view);
            }
        }

        @Override
        public int getItemCount() {
            // viewModel.getItemCount() is both part of the row total and the offset subtracted
            // from workout positions.
            return viewModel.getWorkoutCount() + viewModel.getItemCount();
        }

        @Override
        public void onBindViewHolder(BindingViewHolder holder, int position) {
            if (viewModel == null) {
                return;
            }

            int viewType = getItemViewType(position);

            if (viewType == 0) {
                // pinned entry
                PlanWorkoutsViewModel.WorkoutItem item = viewModel.getPinnedWorkout(position);
                if (item != null) {
                    // executePendingBindings applies the value at once instead of on the next
                    // frame, so a recycled cell does not briefly show the previous item.
                    holder.getBinding().setVariable(133, item.getTitle());
                    holder.getBinding().executePendingBindings();
                }
            } else if (viewType == 2) {
                holder.getBinding().setVariable(125, viewModel.getSelectedFilter());
                holder.getBinding().executePendingBindings();
            } else {
                // skip the pinned workouts and filter header
                position -= viewModel.getItemCount();
                PlanWorkoutsViewModel.WorkoutItem item = viewModel.getWorkout(position);
                if (item != null) {
                    holder.getBinding().setVariable(259, item);
                    holder.getBinding().executePendingBindings();
                }
            }
        }

        // 0 = pinned workout, 2 = filter header, 1 = workout
        @Override
        public int getItemViewType(int position) {
            // Example: with 2 pinned workouts, positions 0 and 1 are type 0. Position 2 is the
            // filter header only for a PLAN_ALACARTE plan, otherwise it is a workout. Positions 3
            // and later are type 1.
            int pinnedCount = viewModel.getPinnedCount();

            if (position < pinnedCount) {
                return 0; // pinned workout
            }

            if (viewModel.getPlanType() == PlanWorkoutsViewModel.PlanType.PLAN_ALACARTE && position == pinnedCount) {
                return 2; // filter header
            }

            return 1;
        }

        @Override
        public MyWorkoutsListFragment.WorkoutListAdapter.BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.my_workouts_fixed_cell, null, false);

                final RecyclerView recyclerView = (RecyclerView) parent;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resolves the position at click time rather than when the view is
                        // created, because a ViewHolder is reused for different positions.
                        int pos = recyclerView.getChildAdapterPosition(view);
                        PlanWorkoutsViewModel.WorkoutItem item = viewModel.getPinnedWorkout(pos);
                        if (item != null) {
                            item.onWorkoutClick(view);
                        }
                    }
                });
            } else if (viewType == 2) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.my_workouts_filter_header, null, false);

                final RecyclerView recyclerView = (RecyclerView) parent;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog opens on the current filter index, and picking an entry
                        // passes its index to selectFilter; no refresh is called here.
                        SelectItemDialog filterDialog = new SelectItemDialog(getActivity(), viewModel.getFilterNames(), viewModel.getSelectedFilterIndex());
                        filterDialog.setListener(new SelectItemDialog.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(Dialog dialog, int position) {
                                viewModel.selectFilter(position);
                            }
                        });
                        filterDialog.show();
                    }
                });
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.my_workout_cell, parent, false);

                final RecyclerView recyclerView = (RecyclerView) parent;
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        int pos = recyclerView.getChildAdapterPosition(view);
                        // Subtracting viewModel.getItemCount() turns the adapter position into a
                        // workout index, as onBindViewHolder does.
                        pos -= viewModel.getItemCount();
                        final PlanWorkoutsViewModel.WorkoutItem item = viewModel.getWorkout(pos);
                        if (item == null) {
                            return false;
                        }

                        // Returning false leaves the long press unconsumed, so no dialog appears
                        // for a missing item or when isNotProgramSku is false.
                        if (!viewModel.isNotProgramSku(item.getSku())) {
                            return false;
                        }

                        String message = String.format(getString(R.string.dialog_confirm_delete_workout), item.getTitle());
                        final AlertBoxDialog dialog = new AlertBoxDialog(getActivity(), message);
                        // The positive button calls updateSkuState and the neutral button calls
                        // removeWorkout; both then refresh the list and close the dialog.
                        dialog.setPositiveButton(R.string.dialog_library_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                viewModel.updateSkuState(item.getSku());
                                refreshList();
                                dialog.dismiss();
                            }
                        });
                        dialog.setNeutralButton(R.string.dialog_library_remove, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                viewModel.removeWorkout(item.getSku());
                                refreshList();
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                        // Returns true after showing the dialog, so the long press is marked as
                        // consumed.
                        return true;
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = recyclerView.getChildAdapterPosition(view);
                        pos -= viewModel.getItemCount();
                        PlanWorkoutsViewModel.WorkoutItem item = viewModel.getWorkout(pos);
                        if (item != null) {
                            item.onWorkoutClick(view);
                        }
                    }
                });

                // The cell's text block opens the workout's detail.
                final View row = view;
                view.findViewById(R.id.my_workouts_cell_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the row's position, not v's, because getChildAdapterPosition
                        // expects a direct child of the RecyclerView, and v is a view inside the
                        // cell.
                        PlanWorkoutsViewModel.WorkoutItem item = viewModel.getWorkout(recyclerView.getChildAdapterPosition(row) - viewModel.getItemCount());
                        if (item != null) {
                            item.onDetailClick(v);
                        }
                    }
                });
            }

            return new MyWorkoutsListFragment.WorkoutListAdapter.BindingViewHolder(view);
        }
    }
}
