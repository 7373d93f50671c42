/*
 * Shows the sets of a single exercise, one row per set, each with its one-based set number and a
 * nested RecyclerView filled by a new SubsetResultAdapter holding that set's subsets, the exercise
 * title and the group type. It uses the three-argument SubsetResultAdapter constructor, which
 * leaves the round label unset, so the group type given here must not be superset or circuit. The
 * last row shows its divider.
 */
package com.torrebex.android.h.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.model.WorkoutTimeline;
import com.torrebex.android.model.WorkoutTimeline.Set;
import com.torrebex.android.model.WorkoutTimeline.Subset;

import java.util.List;

import member.android.trxshop.R;

public class SetListAdapter extends RecyclerView.Adapter<SetListAdapter.SetViewHolder> {

    private SubsetResultAdapter subsetAdapter;
    private List<Set> subsets;
    private String title;
    /**
     * Passed unchanged to every subset adapter, where it decides how the connecting lines are
     * drawn.
     */
    WorkoutTimeline.GroupType groupType;

    public SetListAdapter(List<Set> setList, String subtitle, WorkoutTimeline.GroupType type) {
        subsets = setList;
        title = subtitle;
        groupType = type;
    }

    @Override
    public SetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workout_set_list_item, parent, false);

        return new SetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SetViewHolder holder, int position) {
        List<Subset> subsets1 = subsets.get(position).getSubsets();

        bindSubsetList(holder.subsetList, subsets1, title, groupType);

        // Only turns the divider on; getItemViewType gives each position its own type, so the
        // holder is not reused at a different position.
        if (position == subsets.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.getBinding().setVariable(283, String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        return subsets.size();
    }

    /**
     * One view type per position keeps each holder, and the nested list it holds, tied to a single
     * set.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class SetViewHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;
        private View divider;
        private RecyclerView subsetList;

        public SetViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            divider = itemView.findViewById(R.id.divider);
            TextView percentView = itemView.findViewById(R.id.pounds_percent);
            subsetList = (RecyclerView) itemView.findViewById(R.id.result_subset_list);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

    }

    /**
     * Replaces the nested list's adapter and layout manager on every bind; the subsetAdapter field
     * refers only to the last one built.
     */
    private void bindSubsetList(RecyclerView view, List<WorkoutTimeline.Subset> subsets, String title, WorkoutTimeline.GroupType groupType) {
        subsetAdapter = new SubsetResultAdapter(subsets, title, groupType);

        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(subsetAdapter);
    }
}
