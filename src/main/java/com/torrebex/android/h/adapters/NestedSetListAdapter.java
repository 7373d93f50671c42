/*
 * Shows a superset or circuit as a list of rounds: each row takes one inner list of sets and the
 * title list at the same index, and fills its nested RecyclerView with a new SupersetListAdapter.
 * The row also gets its one-based round number through data binding, and the last row shows its
 * divider.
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

import java.util.List;

import member.android.trxshop.R;

class NestedSetListAdapter extends RecyclerView.Adapter<NestedSetListAdapter.NestedSupersetViewHolder> {

    /**
     * Holds only the adapter built by the most recent bind; each row's RecyclerView keeps its own.
     */
    private SupersetListAdapter superListAdapter;
    /**
     * supersetTitles must have an entry for every index of supersetGroups, or binding that row
     * throws.
     */
    private List<List<Set>> supersetGroups;
    private List<List<String>> supersetTitles;
    private WorkoutTimeline.GroupType groupType;

    public NestedSetListAdapter(List<List<Set>> supersets, List<List<String>> titles, WorkoutTimeline.GroupType type) {
        supersetGroups = supersets;
        supersetTitles = titles;
        groupType = type;
    }

    @Override
    public NestedSupersetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workout_set_list_item, parent, false);

        return new NestedSupersetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NestedSupersetViewHolder holder, int position) {
        List<Set> sets = supersetGroups.get(position);

        bindSuperList(holder.superList, sets, supersetTitles.get(position), groupType);

        // Nothing here hides the divider again; since getItemViewType gives each position its own
        // type, a holder is rebound only to the position it was made for.
        if (position == supersetGroups.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.getBinding().setVariable(283, String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        return supersetGroups.size();
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView pools holders per
     * position and never hands one position's holder to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class NestedSupersetViewHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;
        private View divider;
        private RecyclerView superList;

        public NestedSupersetViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            divider = itemView.findViewById(R.id.divider);
            TextView percentView = itemView.findViewById(R.id.pounds_percent);
            superList = (RecyclerView) itemView.findViewById(R.id.result_subset_list);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

    }

    /**
     * A fresh adapter and layout manager are set on every bind, replacing whatever the nested list
     * showed before.
     */
    private void bindSuperList(RecyclerView view, List<Set> sets, List<String> titles, WorkoutTimeline.GroupType groupType) {
        superListAdapter = new SupersetListAdapter(sets, titles, groupType);

        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(superListAdapter);
    }
}
