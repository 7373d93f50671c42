/*
 * Displays a single ScoreResult through a data-bound layout; the result is supplied through
 * setResult before the view is created.
 */
package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.ScoreBindingBase;
import com.torrebex.android.model.ResultSet;

import member.android.trxshop.R;

public class PhysmodoResultFragment extends BaseFragment {

    private ResultSet.ScoreResult result;
    private ScoreBindingBase binding;

    public void setResult(ResultSet.ScoreResult result) {
        this.result = result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding is kept across view recreation, so the result is bound only once; a later
        // setResult does not reach an existing view.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.physmodo_result_item, container, false);
            binding.setAssessment (result);
        }
        return binding.getRoot();
    }

}
