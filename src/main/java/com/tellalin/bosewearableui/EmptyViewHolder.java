/*
 * Inflates the empty_item layout as a RecyclerView row that binds no data and keeps no view
 * references.
 */
package com.tellalin.bosewearableui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import member.android.trxshop.R;

class EmptyViewHolder extends RecyclerView.ViewHolder {

    EmptyViewHolder(View itemView) {
        super(itemView);
    }

    static EmptyViewHolder create(final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false applies its layout params without attaching
        // the view early.
        View root = inflater.inflate(R.layout.empty_item, parent, false);
        return new EmptyViewHolder(root);
    }
}
