/*
 * Shows one round of a superset or circuit: each row is one exercise's set, titled by the entry of
 * the titles list at the same index, with its subsets in a nested RecyclerView driven by a new
 * SubsetResultAdapter. Each row is labelled first, middle or last by position, and the label is
 * handed to the subset adapter, which uses it to trim the connecting lines.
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
import com.torrebex.android.model.WorkoutTimeline.Set;
import com.torrebex.android.model.WorkoutTimeline.Subset;

import java.util.List;

import member.android.trxshop.R;

class SupersetListAdapter extends RecyclerView.Adapter<SupersetListAdapter.SupersetViewHolder> {

    private SubsetResultAdapter subsetAdapter;
    private List<Set> supersets;
    /**
     * Parallel to supersets by index; it needs an entry for every set.
     */
    private List<String> titles;
    private WorkoutTimeline.GroupType groupType;

    public SupersetListAdapter(List<Set> sets, List<String> subtitles, WorkoutTimeline.GroupType type) {
        supersets = sets;
        titles = subtitles;
        groupType = type;
    }

    @Override
    public SupersetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workout_result_super_list, parent, false);

        return new SupersetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SupersetViewHolder holder, int position) {
        List<WorkoutTimeline.Subset> subsets = supersets.get(position).getSubsets();

        // Position 0 is always "first", even when it is also the only row; for three sets the
        // labels run first, middle, last.
        String subsetType = "middle";
        if (position == 0) subsetType = "first";
        else if (position == supersets.size() - 1) subsetType = "last";

        bindSubsetList(holder.subsetList, subsets, titles.get(position), groupType, subsetType);

        holder.getBinding().setVariable(283, String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        return supersets.size();
    }

    /**
     * Every position is its own view type, so a holder and its nested list stay with one row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class SupersetViewHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;
        private RecyclerView subsetList;

        public SupersetViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            subsetList = (RecyclerView) itemView.findViewById(R.id.result_subset_list_super);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

    }

    /**
     * Uses the four-argument constructor so the label reaches the subset adapter; each bind builds
     * a new adapter and layout manager, and the field keeps only the latest.
     */
    private void bindSubsetList(RecyclerView view, List<Subset> subsets, String title, WorkoutTimeline.GroupType groupType, String position) {
        subsetAdapter = new SubsetResultAdapter(subsets, title, groupType, position);

        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(subsetAdapter);
    }
}
