/*
 * Builds the home menu screen: it shows a trainer or gym button or a find-trainer button from the
 * account data, a membership subtitle derived from the subscription end date, and a health-connect
 * child fragment. The subtitle is computed once when the view is created and again only when a
 * caller invokes updateMembershipSubtitle. Trainer buttons are refreshed in onStart and by an
 * account listener that is registered in onStart and removed in onStop, so updates arrive only
 * while the fragment is started.
 */
package com.torrebex.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.AppConstants;
import com.torrebex.android.h.adapters.TextBinder;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.ExtrasListener;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.model.Connections;
import com.torrebex.android.model.TrainerList;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import member.android.trxshop.R;

public class HomeMenuFragment extends BaseFragment {
    private View rootView;

    /**
     * The bundle is ignored; the buttons are recomputed from AccountManager's current state.
     */
    private ExtrasListener accountListener = new ExtrasListener() {
        @Override
        public void onExtrasReceived(Bundle bundle) {
            updateTrainerButtons();
        }
    };

    /**
     * Gyms take priority over an active trainer; with neither, only the find-trainer button is
     * shown. It needs rootView, so it runs only after onCreateView.
     */
    private void updateTrainerButtons() {
        Button trainerBtn = (Button) rootView.findViewById(R.id.trainer_menu_button);
        TrainerList trainers = AccountManager.getInstance().getTrainer();
        Connections gyms = AccountManager.getInstance().getConnections();
        View findTrainersBtn = rootView.findViewById(R.id.find_trainer_menu_button);

        if (gyms != null && gyms.getGyms().size() > 0) {
            TextBinder.bindText(trainerBtn, R.string.trainer_gym_title);
            trainerBtn.setVisibility(View.VISIBLE);
            findTrainersBtn.setVisibility(View.GONE);
        } else if (trainers != null && trainers.hasActiveTrainer()) {
            TextBinder.bindText(trainerBtn, R.string.trainer_trainer_title);
            trainerBtn.setVisibility(View.VISIBLE);
            findTrainersBtn.setVisibility(View.GONE);
        } else {
            trainerBtn.setVisibility(View.GONE);
            findTrainersBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public so callers can refresh the subtitle after a subscription change; with no end date the
     * subtitle is hidden.
     */
    public void updateMembershipSubtitle() {
        TextView membershipSubtitle = (TextView) rootView.findViewById(R.id.home_menu_membership_subtitle);
        Date endDate = StoreManager.getInstance().getSubscriptionDate();
        if (endDate == null) {
            // hide
            membershipSubtitle.setVisibility(View.GONE);
        } else {
            String dateString = "";
            String formatString = "";
            TrainerList trainers = AccountManager.getInstance().getTrainer();

            // With an active trainer the text never includes the date: hasTrainer() true selects
            // the pending string and false the active one.
            if (trainers != null && trainers.hasActiveTrainer()) {
                boolean hasCoach = AccountManager.getInstance().hasTrainer();
                formatString = getActivity().getString(
                        hasCoach ?
                                R.string.subscription_expiration_info_trainer_pending
                                : R.string.subscription_expiration_info_trainer_active);

            } else if (StoreManager.getInstance().buildActionFilter()) {
                formatString = getActivity().getString(R.string.subscription_expiration_info_trial);
            } else {
                // One Calendar reads the end year first and is then reused for the current year.
                Calendar today = Calendar.getInstance();
                today.setTime(endDate);
                int endYear = today.get(Calendar.YEAR);
                today.setTime(new Date());

                // Only an end year two or more years past the current one takes this branch; an
                // end date next year still shows the dated text.
                if (endYear - today.get(Calendar.YEAR) > 1) {
                    // special case
                    formatString = getActivity().getString(R.string.subscription_expiration_info_trainer_active);
                } else {

                    int stringID = StoreManager.getInstance().hasSubscription() ?
                            R.string.subscription_expiration_info_active :
                            R.string.subscription_expiration_info_expired;

                    // The date is formatted in the default locale's medium style and inserted into
                    // the active or expired string.
                    DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
                    dateString = df.format(endDate);
                    formatString = getActivity().getString(stringID, dateString);
                }
            }
            TextBinder.bindText(membershipSubtitle, formatString);
            membershipSubtitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing if the child fragment is not present.
     */
    public void refreshHealthConnect() {
        HealthConnectFragment healthFragment = (HealthConnectFragment) getChildFragmentManager().findFragmentById(R.id.samsung_health_connect_placeholder);
        if (healthFragment != null) {
            healthFragment.updateButtonStates();
        }
    }

    public HomeMenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = DataBindingUtil.inflate(
                inflater,
                R.layout.home_menu_fragment,
                container,
                false).getRoot();
        if (getChildFragmentManager().findFragmentById(R.id.samsung_health_connect_placeholder) == null) {
            HealthConnectFragment healthConnectFragment = new HealthConnectFragment();
            // The child fragment is added only when the placeholder holds none, so a recreated
            // view keeps the existing instance.
            getChildFragmentManager().beginTransaction().add(R.id.samsung_health_connect_placeholder, healthConnectFragment).commit();
        }
        // The partner button is always shown; the shop and class schedule buttons are looked up
        // with null checks because the layout may not contain them.
        View partnerButton  = rootView.findViewById(R.id.partner_menu_button);
        partnerButton.setVisibility(View.VISIBLE);
        View shopGear     = rootView.findViewById(R.id.shop_gear_menu_button);
        if (shopGear != null) {
            shopGear.setVisibility(View.VISIBLE);
        }
        // The class schedule button is shown only when AppConstants.defaultText is set.
        if (AppConstants.defaultText != null) {
            View classSchedBtn = rootView.findViewById(R.id.class_schedule_menu_button);
            if (classSchedBtn != null) {
                classSchedBtn.setVisibility(View.VISIBLE);
            }
        }
        // Runs on every view creation, so a recreated view shows the current subscription state.
        updateMembershipSubtitle();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        AccountManager.getInstance().registerListener(accountListener, AccountManager.AccountEvent.ACCOUNT_LISTENER_TRAINER_UPDATE);

        // Refreshes immediately, because account changes made while the fragment was stopped
        // produced no callbacks.
        updateTrainerButtons();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with the registration in onStart so no callbacks reach a stopped fragment.
        AccountManager.getInstance().unregisterListener(accountListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
