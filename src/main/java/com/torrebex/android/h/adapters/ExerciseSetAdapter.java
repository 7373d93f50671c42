/*
 * Shows a list of Exercise objects as review rows, each inflated from its item layout and filled
 * through data binding plus a thumbnail loaded by ImageLoader. The constructor keeps the caller's
 * list and listener, and every bind reads them again. A row gets the exercise and its one-based
 * number, hides its divider only when it is the last row, and forwards clicks to the shared
 * listener only for exercises whose type is 0.
 */
package com.torrebex.android.h.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.model.Exercise;

import java.util.List;

import member.android.trxshop.R;

/**
 * Implementation of a View Adapter to bind exercise data to view holders.
 */
public class ExerciseSetAdapter extends RecyclerView.Adapter<ExerciseSetAdapter.ExerciseSetViewHolder> {

    /**
     * Shared by every clickable row; it may be null, in which case clicks on those rows do
     * nothing.
     */
    private View.OnClickListener clickListener;
    private String title;
    private List<Exercise> sets;


    /**
     * The list is stored by reference and read on every count and bind, so it must not be null.
     */
    public ExerciseSetAdapter(List<Exercise> setList, String subtitle, View.OnClickListener clickListener) {
        sets = setList;
        title = subtitle;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return sets.size();
    }

    @Override
    public ExerciseSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workout_review_exercise_set_item_view, parent, false);

        return new ExerciseSetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ExerciseSetViewHolder holder, int position) {


        // Both branches are needed because holders are reused across positions: a holder bound
        // last and later rebound elsewhere would otherwise keep its divider hidden. With three
        // items only position 2 hides it.
        if (position == sets.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The number is one-based: position 0 shows "1".
        holder.getBinding().setVariable(283, String.valueOf(position + 1));
        final Context context = holder.parentLayout.getContext();
        Exercise set = sets.get(position);
        // Loads the thumbnail without a fade through ImageLoader.
        ImageLoader.loadImage(holder.productImage, set.getSquareThumbnailUrl());

        holder.getBinding().setVariable(116, sets.get(position));

        // Only exercises whose getExerciseType() type is 0 become clickable. The shared listener receives
        // the row view, not the position.
        if (set.getExerciseType().getType() == 0) {

            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        } else {
            // Clearing the listener stops a holder reused from a clickable row from staying
            // clickable.
            holder.parentLayout.setOnClickListener(null);
        }

    }

    /**
     * Looks up the row's views and binding once, so binds only set values; parentLayout is the
     * click target.
     */
    public class ExerciseSetViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLayout;
        View divider;
        ImageView productImage;
        private ViewDataBinding binding;

        public ExerciseSetViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            divider = itemView.findViewById(R.id.divider_horizontal);

            LinearLayout linearLayout = itemView.findViewById(R.id.workout_card_view);

            productImage = itemView.findViewById(R.id.id_product_image);

        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
