/*
 * Fills one result row per subset with the completed weight or intensity, completed against
 * planned reps, the one-based subset number and a title, and hides parts of the connecting lines
 * so rows read as a chain. For superset and circuit groups the lines follow a round label given by
 * the four-argument constructor; for other group types they follow the row's place in this list.
 */
package com.torrebex.android.h.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.model.WorkoutTimeline;
import com.torrebex.android.model.WorkoutTimeline.Subset;

import java.util.List;

import member.android.trxshop.R;

/**
 * Adapter that shows the subsets of a set as result rows.
 */
public class SubsetResultAdapter extends RecyclerView.Adapter<SubsetResultAdapter.SubsetViewHolder> {

    private List<Subset> sets;
    private WorkoutTimeline.GroupType groupType;
    private String subtitle;
    /**
     * Round label such as "first" or "last", set only by the four-argument constructor; it stays
     * null otherwise, so a superset or circuit type needs that constructor or binding throws.
     */
    private String position;

    public SubsetResultAdapter(List<Subset> subsets, String title, WorkoutTimeline.GroupType type) {
        sets = subsets;
        subtitle = title;
        groupType = type;
    }

    public SubsetResultAdapter(List<Subset> subsets, String title, WorkoutTimeline.GroupType type, String groupPosition) {
        sets = subsets;
        subtitle = title;
        groupType = type;
        position = groupPosition;
    }

    @Override
    public int getItemCount() {
        return sets.size();
    }

    @Override
    public SubsetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workout_results_item, parent, false);

        return new SubsetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SubsetViewHolder holder, int position) {
        Subset subsetDetails = sets.get(position);

        // Get points to display
        String pounds = String.valueOf(subsetDetails.getDouble("completed_weight"));
        // Both counts are truncated to int: 8.0 completed of 10.0 planned gives "8/10". The weight
        // stays a double string such as "45.0".
        String points = String.valueOf((int) subsetDetails.getDouble("completed_reps")) + "/" + String.valueOf((int) subsetDetails.getDouble("reps"));

        holder.getBinding().setVariable(120, subtitle);

        if (groupType.toString().equals("GROUP_TYPE_SUPERSET") || groupType.toString().equals("GROUP_TYPE_CIRCUIT")) {
            // this.position is the round label field; the parameter named position is the row
            // index and shadows it. "first" hides the upper line, "last" the lower one, and any
            // other label keeps both.
            if (this.position.equals("first")) {
                holder.verticalTop.setVisibility(View.GONE);
            } else if (this.position.equals("last")) {
                holder.verticalBottom.setVisibility(View.GONE);
            }
        } else if (sets.size() > 1) {
            if (position == 0) {
                holder.verticalTop.setVisibility(View.GONE);
            } else if (position == sets.size() - 1) {
                holder.verticalBottom.setVisibility(View.GONE);
            }
        } else {
            // A lone subset has nothing to connect to, so all three lines are hidden.
            holder.verticalTop.setVisibility(View.GONE);
            holder.verticalBottom.setVisibility(View.GONE);
            holder.horizontalLine.setVisibility(View.GONE);
        }

        // Intensity subsets show the integer intensity with a percent sign in the unit view; other
        // types show the completed weight instead.
        if ((sets.get(position)).getType().toString().equals("SUBSET_TYPE_INTENSITY")) {
            holder.percentView.setText("%");
            String intensity = String.valueOf(subsetDetails.getInt("intensity"));
            holder.getBinding().setVariable(265, intensity);
        } else {
            holder.getBinding().setVariable(265, pounds);
        }

        holder.getBinding().setVariable(273, points);
        holder.getBinding().setVariable(283, String.valueOf(position + 1));
    }


    public class SubsetViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;
        private TextView percentView;
        private View verticalTop;
        private View verticalBottom;
        private View horizontalLine;

        public SubsetViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            percentView = itemView.findViewById(R.id.pounds_percent);
            verticalTop = itemView.findViewById(R.id.vertical_top);
            verticalBottom = itemView.findViewById(R.id.vertical_button);
            horizontalLine = itemView.findViewById(R.id.vertical_horizontal);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

    }
}
