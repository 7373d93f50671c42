/*
 * Shows an intensity-balance stats card. It inflates a data-bound layout, binds a new
 * CaloriesViewModel to it and sends taps on the card or its info button to showInfoDialog.
 * showInfoDialog checks the StoreManager singleton for a subscription. Subscribers see a
 * title-and-message popup from the host activity. Others get an InfoDialog whose action button
 * opens SubscriptionActivity and whose close button reads "no thanks". The view model lives from
 * onCreateView to onDestroyView.
 */
package com.torrebex.android.ui.fragments.userstats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.CircularProgressBinding;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.activities.SubscriptionActivity;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.userstats.CaloriesViewModel;
import com.torrebex.android.ui.widgets.CircularSeekBar;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import member.android.trxshop.R;

public class UserStatsIntensityBalanceFragment extends BaseFragment {

    View rootView;
    CircularProgressBinding binding;
    CaloriesViewModel caloriesViewModel;

    /**
     * The host must be a PEARBaseActivity, because getActivity() is cast to it. The subscription
     * check runs at each tap, so a purchase made in between changes which dialog appears.
     */
    public void showInfoDialog() {
        final PEARBaseActivity activity = (PEARBaseActivity) getActivity();
        StoreManager storeManager = StoreManager.getInstance();

        if (storeManager.hasSubscription()) {
            activity.showMessage(getString(R.string.info_dialog_intensity_balance_title),
                getString(R.string.info_dialog_intensity_balance_message));
        }
        else {
            // no membership
            InfoDialog dialog = new InfoDialog(activity,
                    R.string.info_dialog_intensity_balance_title,
                    R.string.info_dialog_intensity_balance_sub_required_message);
            // Starts navigation to the subscription screen, then dismisses the dialog.
            dialog.setActionButton(R.string.join_now_button_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.navigateTo(SubscriptionActivity.class);
                    dialog.dismiss();
                }
            });
            // Relabels the close button. Closing only dismisses the dialog.
            dialog.setCloseText(R.string.no_thanks);
            dialog.show();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.user_stats_intensity_balance_fragment, container, false);
        rootView = binding.getRoot();
        CircularSeekBar progressBar = (CircularSeekBar) rootView.findViewById(R.id.intensity_balance_progress);
        // The card and the info button share one handler, so a tap anywhere on the card opens the
        // same dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });

        ImageButton infoButton = (ImageButton)rootView.findViewById(R.id.info_button);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });


        // Assigned before any click can fire, since the listeners only run after this method
        // returns.
        caloriesViewModel = new CaloriesViewModel(getActivity());

        binding.setViewModel(caloriesViewModel);


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the creation in onCreateView. The model is dereferenced unchecked, so this
        // relies on onCreateView having run first.
        caloriesViewModel.onCleared();
    }
}
