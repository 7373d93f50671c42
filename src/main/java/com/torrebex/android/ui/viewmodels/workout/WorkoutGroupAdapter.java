/*
 * Lists exercise groups as rows drawn like a vertical timeline. Each row has its set count, a
 * SUPERSET or CIRCUIT label, group decorations for multi-exercise groups, and a nested
 * RecyclerView of the group's exercises. A tap handled by a nested list reports its group's
 * position to the OnGroupClickListener.
 */
package com.torrebex.android.ui.viewmodels.workout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.h.adapters.ExerciseSetAdapter;
import com.torrebex.android.model.Exercise;
import com.torrebex.android.model.ExerciseGroup;

import java.util.List;

import member.android.trxshop.R;

public class WorkoutGroupAdapter extends RecyclerView.Adapter<WorkoutGroupAdapter.GroupViewHolder> {
    /**
     * Held by reference, so changes made by the caller appear only after the caller notifies this
     * adapter.
     */
    private List<ExerciseGroup> groups;
    private OnGroupClickListener listener;

    public interface OnGroupClickListener {
        void onGroupClick(int position);
    }

    public WorkoutGroupAdapter(List<ExerciseGroup> groups, OnGroupClickListener listener) {
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_review_group_item, parent, false);
        return new GroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        List<Exercise> exercises = groups.get(position).getExercises();

        // The set count comes from the first exercise only, so each group needs at least one
        // exercise. In a superset of three exercises with 4 sets each, the row shows "4".
        String sets = String.valueOf(exercises.get(0).getSets().size());
        holder.getBinding().setVariable(283, sets);

        // The type's string form is compared below and is also passed to ExerciseSetAdapter.
        String type = groups.get(position).getGroupType().toString();

        // Types other than superset and circuit get an empty label.
        if (type.equals(ExerciseGroup.GroupType.EXERCISE_GROUP_TYPE_SUPERSET.toString())) {
            holder.getBinding().setVariable(147, "SUPERSET");
        } else if (type.equals(ExerciseGroup.GroupType.EXERCISE_GROUP_TYPE_CIRCUIT.toString())) {
            holder.getBinding().setVariable(147, "CIRCUIT");
        } else {
            holder.getBinding().setVariable(147, "");
        }

        // These views are shown for multi-exercise groups and hidden for single-exercise groups.
        if(exercises.size() > 1){
            holder.groupTypeWrapper.setVisibility(View.VISIBLE);
            holder.rightVerticalLine.setVisibility(View.VISIBLE);
            holder.blueCircle.setVisibility(View.VISIBLE);
        } else {
            holder.groupTypeWrapper.setVisibility(View.GONE);
            holder.rightVerticalLine.setVisibility(View.GONE);
            holder.blueCircle.setVisibility(View.GONE);
        }

        // The connecting line is hidden under the last row only.
        if(position == groups.size() - 1){
            holder.verticalLine.setVisibility(View.GONE);
        } else {
            holder.verticalLine.setVisibility(View.VISIBLE);
        }

        // A new nested adapter and layout manager are built on every bind, so a recycled holder
        // gets a fresh list for its new group.
        setupList(holder.recyclerView, position, type);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * The click listener captures the bind-time position, so it reports the row that this nested
     * list was bound for.
     */
    private void setupList(RecyclerView recyclerView, final int position, String type) {
        List<Exercise> exercises = groups.get(position).getExercises();
        ExerciseSetAdapter adapter = new ExerciseSetAdapter(exercises, type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupClick(position);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // Setting the adapter replaces any nested adapter left over from the recycled row's
        // previous group.
        recyclerView.setAdapter(adapter);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;
        private LinearLayout groupTypeWrapper;
        private LinearLayout blueCircle;
        private View verticalLine;
        private View rightVerticalLine;
        private RecyclerView recyclerView;

        /**
         * Finds the decoration views once per holder, so each bind only toggles their visibility;
         * the binding carries the text variables.
         */
        public GroupViewHolder(View itemView) {
            super(itemView);
            this.binding = DataBindingUtil.bind(itemView);
            groupTypeWrapper = (LinearLayout) itemView.findViewById(R.id.group_type_wrapper);
            blueCircle = (LinearLayout) itemView.findViewById(R.id.blue_circle);
            verticalLine = (View) itemView.findViewById(R.id.vertical_line);
            rightVerticalLine = (View) itemView.findViewById(R.id.right_vertical_line);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.workout_list_group_item_reyclerview);
        }

        public ViewDataBinding getBinding() {
            return this.binding;
        }
    }
}
