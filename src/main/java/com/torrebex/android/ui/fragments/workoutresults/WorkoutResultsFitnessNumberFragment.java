/*
 * Shows the fitness number indicator bound to the shared results view model, with an info button.
 * The button opens one of two dialogs, depending on whether StoreManager reports a subscription.
 * Subscribers get an explanation dialog with a logo decorator. Other users get a dialog whose
 * action button opens SubscriptionActivity. The view is inflated once, but the listener and view
 * model binding are set again on every onCreateView.
 */
package com.torrebex.android.ui.fragments.workoutresults;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.IndicatorBinding;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.activities.SubscriptionActivity;
import com.torrebex.android.ui.activities.WorkoutResultsActivity;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import member.android.trxshop.R;

public class WorkoutResultsFitnessNumberFragment extends BaseFragment {

    private WorkoutResultsViewModel viewModel;
    private IndicatorBinding binding;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The binding is kept with the cached view, so later calls rebind the same views.
        if (rootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.workout_results_fitness_number_fragment, container,
                false);
            rootView = binding.getRoot();
        }

        // Setting the listener again on a reused view replaces the earlier one, so only one
        // listener is ever attached.
        final ImageButton infoButton = (ImageButton)rootView.findViewById(R.id.info_button);
        infoButton.setOnClickListener(infoClickListener);

        // The view model is fetched again on each view creation, because onDestroy clears it.
        if (getActivity() != null) {
            viewModel = ((WorkoutResultsActivity)getActivity()).getViewModel();
            binding.setViewModel(viewModel);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        viewModel = null;
        super.onDestroy();
    }

    /**
     * The dialogs are built against the current activity each time the button is clicked.
     */
    private View.OnClickListener infoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only display the details if they actually have a subscription
            if (StoreManager.getInstance().hasSubscription()) {
                final InfoDialog infoDialog = new InfoDialog(getActivity(), R.string.info_dialog_fitness_number_title, R.string.info_dialog_fitness_number_message);
                // Set the logo decorator
                infoDialog.setDecorator(R.drawable.partners_logo_firstbeat);

                infoDialog.show();
            } else {
                // Users without a subscription get an upsell dialog instead of the details.
                final InfoDialog infoDialog = new InfoDialog(getActivity(), R.string.info_dialog_fitness_number_sub_required_title, R.string.info_dialog_fitness_number_sub_required_message);
                // The action button navigates through PEARBaseActivity, so the host activity must
                // be of that type.
                infoDialog.setActionButton(R.string.join_now_button_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PEARBaseActivity)getActivity()).navigateTo(SubscriptionActivity.class);

                        // The dialog is dismissed after navigation starts so it does not stay over
                        // this screen.
                        infoDialog.dismiss();
                    }
                });

                // The close button reads as a decline. It is shown next to the join action.
                infoDialog.setCloseText(R.string.no_thanks);

                infoDialog.show();
            }
        }
    };

}
