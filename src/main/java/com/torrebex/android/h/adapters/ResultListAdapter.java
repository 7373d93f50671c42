/*
 * Lists workout exercise groups in one of two modes chosen by the selected index given at
 * construction. With a negative index it shows one summary row per group, with a title, the
 * truncated score and, for supersets and circuits, the joined exercise titles, and reports clicks
 * by adapter position to the ItemClickListener. With an index of zero or more it shows a single
 * row whose nested RecyclerView holds that group's sets: a NestedSetListAdapter of per-round set
 * groups for supersets and circuits, or a SetListAdapter of the first exercise's sets otherwise.
 */
package com.torrebex.android.h.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.model.WorkoutTimeline;
import com.torrebex.android.model.WorkoutTimeline.ExerciseGroup;
import com.torrebex.android.model.WorkoutTimeline.Exercise;
import com.torrebex.android.model.WorkoutTimeline.Set;
import com.torrebex.android.pear.util.Logger;

import java.util.ArrayList;
import java.util.List;

import member.android.trxshop.R;

/**
 * A adapter for presenting groups for a workout within a list.
 */
public class ResultListAdapter extends RecyclerView.Adapter<ResultListAdapter.ResultViewHolder> {

    private List<ExerciseGroup> groups;
    private SetListAdapter setListAdapter;
    private NestedSetListAdapter nestedListAdapter;
    /**
     * Negative means summary mode; zero or more is the index into groups of the group to expand.
     * Nothing here changes it after construction, so switching modes needs a new adapter.
     */
    private int expandedIndex = -1;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        public void onItemClick(int position);
    }

    public ResultListAdapter(List<ExerciseGroup> items, int selectedIndex, ItemClickListener clickListener) {
        groups = items;
        expandedIndex = selectedIndex;
        itemClickListener = clickListener;
    }

    /**
     * Creates a new instance of the default view holder.
     */
    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Are we currently displaying an individual group?
        if (expandedIndex >= 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nested_results_list, parent, false);
            return new ResultViewHolder(view);
        }

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workout_results_exercises_item_list, parent, false);

        // The parent must be the RecyclerView itself for this cast; the clicked row's position is
        // looked up when the click happens rather than captured at creation.
        final RecyclerView recyclerView = (RecyclerView) parent;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemPosition = recyclerView.getChildAdapterPosition(v);

                Logger.log("ResultListAdapter", "Click position : " + itemPosition);

                // The listener may be null, in which case the click is only logged.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemPosition);
                }
            }
        });

        return new ResultViewHolder(view);
    }

    /**
     * Updates the data in the View Holder when it is being bound.
     */
    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        // Check which mode we are currently in. Are we viewing an individual group?
        ExerciseGroup group = groups.get(position);

        if (expandedIndex >= 0) {

            // In expanded mode the only position is 0, so this checks that the first exercise of
            // the selected group has at least one set.
            if (groups.get(expandedIndex).getExercises().get(0).getSets().size() > position) {
                String groupType = groups.get(expandedIndex).getType().name();

                List<Exercise> exercises = groups.get(expandedIndex).getExercises();
                int subsetSize = exercises.get(0).getSets().size();

                List<List<Set>> setGroups = new ArrayList<>();
                List<List<String>> groupExerciseTitles = new ArrayList<>();

                // Transposes exercises by set index: round i holds set i of every exercise. With
                // exercise A having sets a1, a2 and B having b1, b2, setGroups becomes [[a1, b1],
                // [a2, b2]] and each titles list is [A, B]. Every exercise needs at least as many
                // sets as the first one.
                for (int exerciseSet = 0; exerciseSet < subsetSize; exerciseSet++) {

                    List<Set> subsets = new ArrayList<>();
                    List<String> titles = new ArrayList<>();

                    for (int exercise = 0; exercise < exercises.size(); exercise++) {
                        titles.add(exercises.get(exercise).getString("title"));
                        subsets.add(exercises.get(exercise).getSets().get(exerciseSet));
                    }

                    groupExerciseTitles.add(titles);
                    setGroups.add(subsets);
                }

                // Supersets and circuits show rounds across exercises; any other type shows only
                // the first exercise's sets under its title.
                if (groupType.equals("GROUP_TYPE_SUPERSET") || groupType.equals("GROUP_TYPE_CIRCUIT")) {
                    bindNestedList(holder.nestedList, setGroups, groupExerciseTitles, groups.get(expandedIndex).getType());
                } else {
                    bindSetList(holder.nestedList, exercises.get(0).getSets(), exercises.get(0).getString("title"), groups.get(expandedIndex).getType());
                }
            }
        } else {

            if (groups.size() > position) {
                String groupType = groups.get(position).getType().name();

                Exercise exercise = groups.get(position).getExercises().get(0);

                // The cast truncates the score: 12.7 becomes "12".
                String points = String.valueOf((int) group.getDouble("score"));
                String title = exercise.getString("title");

                // The divider is only ever made visible; each position is its own view type, so
                // the holder is not reused at another position.
                if (position == groups.size() - 1) {
                    holder.divider.setVisibility(View.VISIBLE);
                }

                List<Exercise> exercises = groups.get(position).getExercises();

                if (groupType.equals("GROUP_TYPE_SUPERSET") || groupType.equals("GROUP_TYPE_CIRCUIT")) {
                    holder.getBinding().setVariable(119, joinTitles(exercises));
                    // For grouped types the row title becomes the group label and the exercise
                    // names go to binding variable 119 instead.
                    title = groupType.equals("GROUP_TYPE_SUPERSET") ? "Superset" : "Circuit";

                }

                holder.getBinding().setVariable(120, title);
                holder.getBinding().setVariable(371, points);
            }
        }
    }

    /**
     * Each title is prefixed with ", "; substring(1) drops the first comma and trim the following
     * space, so [Row, Press] gives "Row, Press". The list must not be empty, as substring(1) on an
     * empty string throws.
     */
    private String joinTitles(List<Exercise> exercises) {
        StringBuffer s = new StringBuffer();

        for (int i = 0; i < exercises.size(); i++) {
            s.append(", " + exercises.get(i).getString("title"));
        }

        return (s.toString().substring(1)).trim();
    }

    @Override
    public int getItemCount() {
        // Expanded mode has exactly one row, which holds the nested list.
        return expandedIndex >= 0 ? 1 : groups.size();
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;
        private View divider;
        private RecyclerView nestedList;

        public ResultViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            divider = itemView.findViewById(R.id.divider);
            nestedList = (RecyclerView) itemView.findViewById(R.id.result_nested_list);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Each bind builds a new adapter and layout manager; the field keeps only the latest one.
     */
    private void bindSetList(RecyclerView view, List<Set> sets, String title, WorkoutTimeline.GroupType groupType) {
        setListAdapter = new SetListAdapter(sets, title, groupType);

        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(setListAdapter);
    }

    /**
     * Same pattern as bindSetList: the nested list gets a new adapter per bind and the field
     * refers only to the last one.
     */
    private void bindNestedList(RecyclerView view, List<List<Set>> supersets, List<List<String>> titles, WorkoutTimeline.GroupType groupType) {
        nestedListAdapter = new NestedSetListAdapter(supersets, titles, groupType);

        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(nestedListAdapter);
    }
}
