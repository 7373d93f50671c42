/*
 * Shows a calendar as a vertical list with one row per entry that the view model reports through
 * getWeekCount and getWeek, and each row is bound to the first item of its day. setViewModel must
 * run before onCreateView, because onCreateView registers a week-loaded listener on the model that
 * refreshes the whole adapter. onDestroyView removes that listener and drops the adapter and root
 * view. Each row handles a tap that opens a workout review, its start button, a long press that
 * begins a drag of the day's first item, and drag events. A drop reschedules onto the date of the
 * row it lands on.
 */
package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.launch.WorkoutStartHelper;
import com.torrebex.android.model.ScheduledSession;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.viewmodels.CalendarViewModel;

import member.android.trxshop.R;

public class CalendarListFragment extends BaseFragment {

    /**
     * Shared by the adapter and every row listener. It is null until setViewModel is called.
     */
    private CalendarViewModel viewModel;
    /**
     * Null before onCreateView, after onDestroyView, and when the layout has no list view. The
     * week listener checks for this before refreshing.
     */
    private CalendarListAdapter adapter;
    private View rootView;

    /**
     * Counts and row contents are read from the view model on every call, so nothing is cached
     * here. A reload only needs notifyDataSetChanged.
     */
    public class CalendarListAdapter extends RecyclerView.Adapter<CalendarListAdapter.CalendarListViewHolder> {

        public class CalendarListViewHolder extends RecyclerView.ViewHolder {
            private ViewDataBinding binding;

            public CalendarListViewHolder(View v) {
                super(v);
                binding = DataBindingUtil.bind(v);
            }

            public ViewDataBinding getBinding() {
                return binding;
            }
        }

        public int getItemCount() {
            // With no model set, the count is zero, so the list stays empty and no rows are
            // created.
            if (viewModel != null) {
                return viewModel.getWeekCount();
            }

            return 0;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, used together with setHasStableIds(true). An id
            // therefore belongs to a row slot, and it stays the same across reloads even when the
            // day shown there changes.
            return position;
        }

        @Override
        public void onBindViewHolder(CalendarListViewHolder holder, int position) {
            if (viewModel != null) {
                CalendarViewModel.CalendarDay day = viewModel.getWeek(position);
                // For a null day nothing is set, and a recycled holder keeps the values from its
                // previous binding.
                if (day != null) {
                    // Only the day's first item is shown and acted on here. The click, start,
                    // long-press and drag handlers all use index 0 too.
                    CalendarViewModel.CalendarItem item = day.getItem(0);
                    holder.getBinding().setVariable(286, item);
                    holder.getBinding().setVariable(89, Integer.valueOf(day.getCellType()));
                    holder.getBinding().setVariable(88, day.getWeekdayName());
                    holder.getBinding().setVariable(87, day.getDayNumber());
                }
            }
        }

        @Override
        public CalendarListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_list_item, parent, false);
            // The parent is kept so that each handler can look up the row's current adapter
            // position when it fires. A position captured at creation would go stale once the
            // holder is recycled for another row.
            final RecyclerView recyclerView = (RecyclerView)parent;

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = recyclerView.getChildAdapterPosition(view);
                    CalendarViewModel.CalendarDay day = viewModel.getWeek(position);
                    if ( day == null )
                        return;

                    CalendarViewModel.CalendarItem item = day.getItem(0);
                    if (item == null)
                        return;

                    Object obj = item.getItem();
                    if (obj instanceof Workout2) {
                        Workout2 workout = (Workout2) obj;
                        // Manual entries open nothing on tap.
                        if (workout.isManualEntry())
                            return;

                        // Three string fields of the workout are passed on. The host activity must
                        // be a PEARBaseActivity, or the cast throws ClassCastException.
                        WorkoutStartHelper.openWorkoutReview(workout.getString("plan_workout_id"), workout.getString("sku"), workout.getString("id"), (PEARBaseActivity) getActivity());
                    }
                    else if ( obj instanceof ScheduledSession ) {
                    }
                }
            });

            Button btnStart = (Button) v.findViewById(R.id.calendar_start_item);
            if (btnStart != null) {
                btnStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This uses the row v and not the clicked button, because
                        // getChildAdapterPosition needs a direct child of the RecyclerView and the
                        // button sits inside the row.
                        int position = recyclerView.getChildAdapterPosition(v);
                        CalendarViewModel.CalendarDay day = viewModel.getWeek(position);
                        if (day != null) {
                            CalendarViewModel.CalendarItem item = day.getItem(0);
                            if ( item != null )
                                item.onStartClicked((PEARBaseActivity)getActivity());
                        }
                    }
                });
            }

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = recyclerView.getChildAdapterPosition(view);
                    CalendarViewModel.CalendarDay day = viewModel.getWeek(position);

                    if (day != null) {
                        CalendarViewModel.CalendarItem item = day.getItem(0);

                        if (item != null) {
                            viewModel.beginDrag(item, view);
                        }
                    }

                    // Returning true consumes the long press even when nothing was dragged, so no
                    // ordinary click follows it.
                    return true;
                }
            });

            // The listener returns true for every action, including ACTION_DRAG_STARTED. The
            // platform needs that answer to keep sending this row the later events of the drag.
            v.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View view, DragEvent dragEvent) {
                        int action = dragEvent.getAction();

                        switch (action) {
                            // The row restores its divider background first. rescheduleWorkout
                            // receives only the target date; the item being moved is the one that
                            // was passed to beginDrag on the long press.
                            case DragEvent.ACTION_DROP: {
                                view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bottom_divider));
                                view.invalidate();
                                int position = recyclerView.getChildAdapterPosition(view);
                                CalendarViewModel.CalendarDay day = viewModel.getWeek(position);
                                if (day != null) {
                                    viewModel.rescheduleWorkout(day.getDate());
                                }
                                break;
                            }

                            // DRAG_ENDED reaches every row that accepted the drag, so each one
                            // clears its highlight even when the drop landed on another row or was
                            // cancelled.
                            case DragEvent.ACTION_DRAG_ENDED: {
                                view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bottom_divider));
                                view.invalidate();
                                break;
                            }

                            // While a drag hovers over a row, that row turns white until it is
                            // exited, dropped on, or the drag ends.
                            case DragEvent.ACTION_DRAG_ENTERED: {
                                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whiteColor));
                                view.invalidate();

                                break;
                            }

                            case DragEvent.ACTION_DRAG_EXITED: {
                                view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bottom_divider));
                                view.invalidate();

                                break;

                            }
                        }

                    return true;
                }
            });

            return new CalendarListViewHolder(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.calendar_list_fragment, container, false);

        RecyclerView recyclerView = rootView.findViewById(R.id.calendar_list_view);
        if (recyclerView != null) {

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new CalendarListAdapter();
            // This pairs with getItemId returning the position.
            adapter.setHasStableIds(true);

            recyclerView.setAdapter(adapter);
        }

        // viewModel must already be set through setViewModel, or this dereference throws.
        viewModel.setWeekListener(new CalendarViewModel.OnWeekLoadedListener() {
            @Override
            public void onWeekLoaded() {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
        rootView = null;
        // This detaches the listener so that later week loads no longer reach a fragment whose
        // view is gone.
        viewModel.setWeekListener(null);
    }

    public void setViewModel(CalendarViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
