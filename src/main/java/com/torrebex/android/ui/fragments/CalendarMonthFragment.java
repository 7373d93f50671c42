/*
 * Shows one month as a grid of day cells and, under it, a list of the entries for the picked day,
 * both read from a CalendarViewModel handed in through setData. Picking a cell, by tap or by
 * dragging an item over it, stores its index in selectedPosition, tells the view model, and
 * redraws the grid and the list. The list adapter reads selectedPosition to decide which day's
 * items to show. refresh() is the shared redraw path, called from setData, from onCreateView and
 * whenever the view model reports a loaded month. setData must run before onCreateView, because
 * onCreateView registers the month listener on viewModel3 without a null check.
 */
package com.torrebex.android.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.binding.CalendarBinding;
import com.torrebex.android.launch.WorkoutStartHelper;
import com.torrebex.android.model.ScheduledSession;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.viewmodels.CalendarViewModel;

import java.util.List;

import member.android.trxshop.R;

public class CalendarMonthFragment extends BaseFragment {
    private TextView titleView;
    private GridView gridView;
    private RecyclerView recyclerView;
    /**
     * Supplies the days, month name, selection, drag and drop; set only by setData.
     */
    private CalendarViewModel viewModel3;
    /**
     * Created lazily by refresh once the grid exists, and cleared in onDestroyView so that a new
     * view gets a fresh adapter.
     */
    private CalendarCellAdapter adapter;
    /**
     * Index of the picked cell in the month's day list, or -1 while nothing is picked; read by the
     * grid adapter, the list adapter and the view model.
     */
    private int selectedPosition = -1;

    public interface CalendarListener {
        void onDayClick(View view);
        void onDayLongClick(View view);
    }

    /**
     * Stays null until setData stores one.
     */
    CalendarListener listener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CalendarBinding binding = DataBindingUtil.inflate(inflater, R.layout.calendar_month_fragment, container, false);
        // The binding takes the listener as it is at inflate time, so a listener set by a later
        // setData call does not reach the layout.
        binding.setViewModel(listener);

        View fragment = binding.getRoot();

        titleView = (TextView) fragment.findViewById(R.id.calendar_month_title);

        gridView = (GridView) fragment.findViewById(R.id.calendar_calendar_view);

        recyclerView =
                (RecyclerView) fragment.findViewById(R.id.calendar_list_view);
        // The list view may be missing from the layout, so every later use of recyclerView checks
        // it for null.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            CalendarListAdapter listAdapter = new CalendarListAdapter();
            recyclerView.setAdapter(listAdapter);
        }

        // Fills the grid and title from whatever the view model already holds; the listener
        // registered next repeats this each time a month finishes loading.
        refresh();

        viewModel3.setMonthListener(new CalendarViewModel.OnMonthLoadedListener() {
            @Override
            public void onMonthLoaded() {
                refresh();
            }
        });

        return fragment;
    }

    @Override
    public void onDestroyView() {
        // Nulling the views makes refresh skip the grid, title and list while no view exists, and
        // dropping the adapter makes the next refresh build one for the new grid.
        super.onDestroyView();
        adapter = null;
        recyclerView = null;
        titleView = null;
        gridView = null;
        // Unhooked so that the view model no longer calls back into this fragment once its view is
        // gone.
        viewModel3.setMonthListener(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs only the first time the fragment is shown with nothing picked. If no day is today,
        // selectedPosition stays -1 and no cell is clicked.
        if (!hidden && selectedPosition == -1) {
            List<CalendarViewModel.CalendarDay> days = viewModel3.getMonthDays();

            // The loop does not stop at the first match, so if several days report isToday the
            // last one wins.
            for (CalendarViewModel.CalendarDay day: days) {
                if (day.isToday()) {
                    selectedPosition = adapter.getPosition(day);
                }
            }
            if (selectedPosition == -1) {
                return;
            }

            // Builds a fresh cell for the picked position and feeds it to performItemClick, which
            // runs the grid's click listener and so selectCell, the same as a user tap.
            View view = adapter.getView(selectedPosition, null, gridView);
            gridView.performItemClick(view, selectedPosition, adapter.getItemId(selectedPosition));
        }
    }

    /**
     * The first call that finds both a view model and a grid creates the cell adapter and wires
     * taps to selectCell. Later calls only notify the adapters and push selectedPosition back to
     * the view model. Title and list update on every call that has a view model; calls before
     * setData return at once.
     */
    public void refresh() {
        if (viewModel3 == null) {
            return;
        }

        // For example, if setData runs before onCreateView, gridView is still null and nothing is
        // built; the refresh inside onCreateView then creates the adapter.
        if (gridView != null && adapter == null) {
            adapter = new CalendarCellAdapter(getActivity(), viewModel3.getMonthDays());
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectCell(view, position);
                }
            });
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Sends the pick again after the data changes so that the view model's selection
            // matches the grid; this is skipped while nothing is picked.
            if (-1 != selectedPosition) {
                viewModel3.setSelectedIndex(selectedPosition);
            }
        }

        if (titleView != null) {
            titleView.setText(viewModel3.getMonthName());
        }

        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Works before or after the view exists, since refresh checks the view model and each view for
     * null.
     */
    public void setData(CalendarViewModel viewModel3, CalendarListener listener) {
        this.viewModel3 = viewModel3;
        this.listener = listener;

        refresh();
    }

    /**
     * selectedPosition is set first because both adapters read it while redrawing, so the grid
     * moves its highlight and the list switches to that day's items; the view model is told last.
     */
    private void selectCell(View view, int position) {
        selectedPosition = position;
        view.setSelected(true);

        adapter.notifyDataSetChanged();
        if (recyclerView != null) {
            RecyclerView.Adapter listAdapter = recyclerView.getAdapter();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }

        viewModel3.setSelectedIndex(position);
    }

    /**
     * Keeps no data of its own: every count, bind and click reads the day at selectedPosition from
     * the view model, so any notify after a new pick shows that day's items.
     */
    public class CalendarListAdapter extends
            RecyclerView.Adapter<CalendarListAdapter.CalendarListViewHolder> {

        public CalendarListAdapter() {
        }

        @Override
        public int getItemCount() {
            if (viewModel3 != null) {
                // With no view model or no day at selectedPosition the list is empty; a day
                // holding three items gives three rows.
                CalendarViewModel.CalendarDay day = viewModel3.getDay(selectedPosition);
                if (day != null) {
                    return day.getItemCount();
                }
            }
            return 0;
        }

        @Override
        public CalendarListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View contactView = inflater.inflate(R.layout.calendar_list_item, parent, false);

            // The parent is the RecyclerView itself, kept so that the handlers work out a row's
            // adapter position at click time, because rows are reused for other positions.
            final RecyclerView listView = (RecyclerView) parent;

            contactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    int position = listView.getChildAdapterPosition(view);
                    CalendarViewModel.CalendarDay day = viewModel3.getDay(selectedPosition);
                    if (day == null) {
                        return;
                    }

                    CalendarViewModel.CalendarItem item = day.getItem(position);
                    if (item != null) {
                        Object object = item.getItem();
                        if (object instanceof Workout2) {
                            Workout2 workout = (Workout2) object;
                            // Tapping a manual entry does nothing; any other workout opens its
                            // review using its plan_workout_id, sku and id strings.
                            if (workout.isManualEntry()) {
                                return;
                            }

                            WorkoutStartHelper.openWorkoutReview(
                                    workout.getString("plan_workout_id"),
                                    workout.getString("sku"),
                                    workout.getString("id"),
                                    (PEARBaseActivity) getActivity());
                        } else if (object instanceof ScheduledSession) {
                        }
                    }
                }
            });

            // A long press starts a drag of the row's item through the view model, and the grid
            // cells pick it up in their drag listeners. Returning true consumes the press, so the
            // tap handler does not also fire.
            contactView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = listView.getChildAdapterPosition(view);
                    CalendarViewModel.CalendarDay day = viewModel3.getDay(selectedPosition);
                    if (day != null) {
                        CalendarViewModel.CalendarItem item = day.getItem(position);
                        if (item != null) {
                            viewModel3.beginDrag(item, view);
                        }
                    }
                    return true;
                }
            });

            Button button = (Button) contactView.findViewById(R.id.calendar_start_item);
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the row view, not the button, because getChildAdapterPosition takes
                        // only a direct child of the RecyclerView.
                        int position = listView.getChildAdapterPosition(contactView);
                        CalendarViewModel.CalendarDay day = viewModel3.getDay(selectedPosition);
                        if (day != null) {
                            CalendarViewModel.CalendarItem item = day.getItem(position);
                            if (item != null) {
                                item.onStartClicked((PEARBaseActivity) getActivity());
                            }
                        }
                    }
                });
            }

            CalendarListViewHolder calendarListViewHolder = new CalendarListViewHolder(contactView);
            return calendarListViewHolder;
        }

        @Override
        public void onBindViewHolder(CalendarListViewHolder viewHolder, int position) {
            if (viewModel3 != null) {
                CalendarViewModel.CalendarDay day = viewModel3.getDay(selectedPosition);
                if (day != null) {
                    CalendarViewModel.CalendarItem item = day.getItem(position);
                    if (item != null) {
                        ViewDataBinding binding = viewHolder.getBinding();
                        binding.setVariable(286, item);
                    }
                }
            }
            ViewDataBinding binding = viewHolder.getBinding();
            binding.setVariable(89, View.GONE);
        }

        // Provide a direct reference to each of the views within a data item
        // Used to cache the views within the item layout for fast access
        public class CalendarListViewHolder extends RecyclerView.ViewHolder {

            private ViewDataBinding binding;

            public CalendarListViewHolder(View contactView) {
                super(contactView);
                // Binds the row once here so that onBindViewHolder only sets variables on this
                // cached binding.
                binding = DataBindingUtil.bind(contactView);
            }

            public ViewDataBinding getBinding() {
                return binding;
            }
        }
    }

    /**
     * Grid adapter over the month's CalendarDay list: it draws each cell's selected state and
     * background, and makes each cell a target for dragged items.
     */
    private class CalendarCellAdapter extends ArrayAdapter<CalendarViewModel.CalendarDay> {
        /**
         * Stays true until a cell is first drawn as selected; while it is true, today's cell is
         * highlighted even when another cell is picked.
         */
        private boolean firstLayout = true;
        public CalendarCellAdapter(Context context, List<CalendarViewModel.CalendarDay> calendarEntries) {
            super(context, R.layout.calendar_cell_item, calendarEntries);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(R.layout.calendar_cell_item, parent, false);
            }

            CalendarViewModel.CalendarDay day = getItem(position);
            if (day != null) {
                // Cells are recycled, so the selected state is set or cleared here for every day;
                // the background check below goes by isSelected.
                if (((firstLayout || selectedPosition == -1) && day.isToday()) || (position == selectedPosition)) {
                    view.setSelected(true);
                    view.setVisibility(View.VISIBLE);
                    firstLayout = false;
                } else {
                    view.setSelected(false);
                }
                // Binds whichever view is in hand, new or reused, on each call and hands it this
                // cell's day.
                ViewDataBinding binding = DataBindingUtil.bind(view);
                binding.setVariable(39, day);

                // Selected cells take the day's own background and all others lose theirs, so a
                // reused view keeps no old highlight.
                if (view.isSelected()) {
                    view.setSelected(true);
                    view.setBackground(day.getBackground());
                } else {
                    view.setBackground(null);
                }
            }

            // A new listener is set on every draw and captures this cell's day, so a reused view
            // always acts on the day it now shows.
            view.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View view, DragEvent dragEvent) {
                    switch (dragEvent.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            break;
                        case DragEvent.ACTION_DRAG_ENTERED:
                            // Entering a cell during a drag picks it, so the highlight and the
                            // list follow the drag as it passes over the grid.
                            int pos = adapter.getPosition(day);
                            selectCell(view, pos);
                            break;

                        case DragEvent.ACTION_DRAG_EXITED:
                            break;

                        case DragEvent.ACTION_DROP:
                            if (day != null) {
                                // Hands the drop date to the view model, which received the
                                // dragged item earlier through beginDrag.
                                viewModel3.dropItemOnDate(day.getDate());
                            }
                            break;

                        case DragEvent.ACTION_DRAG_ENDED:
                            break;
                        default:
                            break;

                    }

                    // Returning true, above all for ACTION_DRAG_STARTED, keeps this cell receiving
                    // the later events of the same drag, including the drop.
                    return true;
                }
            });

            return view;
        }
    }
}
