/*
 * Shows an activity-class stats card: it inflates a data-bound layout, binds a new
 * ActivityViewModel to it and sends taps on the card or its info button to showInfoDialog.
 * showInfoDialog asks the StoreManager singleton whether the user has a subscription. Subscribers
 * get a title-and-message popup from the host activity. Everyone else gets an InfoDialog whose
 * action button opens SubscriptionActivity. The view model is created in onCreateView and cleared
 * in onDestroyView, so each view lifetime has its own model.
 */
package com.torrebex.android.ui.fragments.userstats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.CircularSeekBarBinding;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.activities.SubscriptionActivity;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.userstats.ActivityViewModel;
import com.torrebex.android.ui.widgets.CircularSeekBar;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import member.android.trxshop.R;

public class UserStatsActivityClassFragment extends BaseFragment {

    View rootView;
    CircularSeekBarBinding binding;

    ActivityViewModel activityViewModel;

    /**
     * The host must be a PEARBaseActivity because getActivity() is cast to it. Which branch runs
     * depends on hasSubscription at the moment of the tap, not when the view was built.
     */
    public void showInfoDialog() {
        final PEARBaseActivity activity = (PEARBaseActivity) getActivity();
        StoreManager storeManager = StoreManager.getInstance();

        if (storeManager.hasSubscription()) {

            activity.showMessage(getString(R.string.info_dialog_activity_class_title),
                getString(R.string.info_dialog_activity_class_message));
        }
        else {
            // no membership
            InfoDialog dialog = new InfoDialog(activity,
                    R.string.info_dialog_activity_class_title,
                    R.string.info_dialog_activity_class_sub_required_message);
            // Starts navigation to the subscription screen first, then dismisses this dialog.
            dialog.setActionButton(R.string.join_now_button_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.navigateTo(SubscriptionActivity.class);
                    dialog.dismiss();
                }
            });
            // Relabels the dialog's close button. Closing it only dismisses the dialog and opens
            // nothing.
            dialog.setCloseText(R.string.no_thanks);
            dialog.show();

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.user_stats_activity_class_fragment, container, false);
        rootView = binding.getRoot();
        CircularSeekBar progressBar = (CircularSeekBar) rootView.findViewById(R.id.activity_class_progress);
        // The whole card and the info button share the same handler, so a tap anywhere on the card
        // opens the same dialog.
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


        // The listeners above only fire after this method returns, so they never see this model
        // unset.
        activityViewModel = new ActivityViewModel(getActivity());

        binding.setViewModel(activityViewModel);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the creation in onCreateView. It depends on onCreateView having run, because
        // activityViewModel is dereferenced without a check.
        activityViewModel.onCleared();
    }
}
