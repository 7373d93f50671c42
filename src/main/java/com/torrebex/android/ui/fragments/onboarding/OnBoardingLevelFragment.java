/*
 * Onboarding step where the user picks a fitness level from views tagged beginner, intermediate or
 * advanced. The tag is mapped to the view model's level value before the sequence advances, and
 * onResume records this page.
 */
package com.torrebex.android.ui.fragments.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.ScrollContentBinding;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

import member.android.trxshop.R;

public class OnBoardingLevelFragment extends OnBoardingSequenceFragment {
    // The binding for onboarding_level.xml
    private ScrollContentBinding binding;

    @SuppressWarnings("UnusedDeclaration")
    public void onLevelSelected(View v) {
        String level = (String) v.getTag();
        Logger.v("OnBoardingLevelFragment", "onLevelSelected " + level);
        // Tags are compared ignoring case; an unmatched or null tag leaves the level unchanged but
        // still advances.
        if("beginner".equalsIgnoreCase(level))
            viewModel.setFitnessLevel("out_of_shape");
        else if("intermediate".equalsIgnoreCase(level))
            viewModel.setFitnessLevel("about_average");
        else if("advanced".equalsIgnoreCase(level))
            viewModel.setFitnessLevel("athletic");

        goToNextStep();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must come first: the base call assigns viewModel, which the binding receives below.
        super.onCreateView(inflater, container, savedInstanceState);

        // Create the binding
        binding = DataBindingUtil.inflate(inflater, R.layout.onboarding_level,
                container, false);

        // let the binding know the model
        binding.setViewModel(viewModel);

        // The means via which the view calls this fragment
        binding.setContent(this);

        // Have the fragment display the view based on the binding
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        viewModel.save(AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_LEVEL);
        super.onResume();
    }
}
