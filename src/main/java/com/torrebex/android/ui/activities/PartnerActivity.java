/*
 * Lists the fitness partner services that PartnerManager reports as enabled, one RecyclerView row
 * each, with a switch showing whether the service is connected. Switching a row off disconnects it
 * at once. Switching it on starts a connection whose callback updates the row's item, then
 * refreshes the row and dismisses the progress dialog on the UI thread. Activity results go to
 * PartnerManager, and so do incoming intents, but only when PearManager is configured.
 * connectionInProgress limits the screen to one pending connection and is reset on resume.
 */
package com.torrebex.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.managers.PearManager;
import com.torrebex.android.partner.PartnerCallback;
import com.torrebex.android.partner.PartnerManager;
import com.torrebex.android.pear.util.Logger;

import java.util.ArrayList;

import member.android.trxshop.R;

public class PartnerActivity extends PEARBaseActivity
{

    public static int partnerIndex = -1;
    /**
     * Blocks a second connect while one is pending; cleared by the connect callback and on every
     * resume.
     */
    private boolean connectionInProgress;

    private PartnerAdapter adapter = null;
    /**
     * Filled once in onCreate; the adapter and onPartnerToggled index it by adapter position.
     */
    private ArrayList<PartnerItem> partners = new ArrayList<>();

    /**
     * Adds rows in a fixed order (MapMyFitness, MyFitnessPal, Strava, FitBit), skipping any
     * service that is not enabled. Connection state is read once here and then kept in each item
     * by onPartnerToggled.
     */
    private void populatePartners() {

        if (PartnerManager.getInstance().isEnabled(PartnerCallback.FitnessService.MapMyFitness)) {
            partners.add(new PartnerItem(PartnerCallback.FitnessService.MapMyFitness, getString(R.string.partner_mmf), PartnerManager.getInstance().isConnected(PartnerCallback.FitnessService.MapMyFitness), R.drawable.partners_logo_mmf));
        }
        if (PartnerManager.getInstance().isEnabled(PartnerCallback.FitnessService.MyFitnessPal)) {
            partners.add(new PartnerItem(PartnerCallback.FitnessService.MyFitnessPal, getString(R.string.partner_mfp), PartnerManager.getInstance().isConnected(PartnerCallback.FitnessService.MyFitnessPal), R.drawable.partners_logo_mfp));
        }
        if (PartnerManager.getInstance().isEnabled(PartnerCallback.FitnessService.Strava)) {
            partners.add(new PartnerItem(PartnerCallback.FitnessService.Strava, getString(R.string.partner_strava), PartnerManager.getInstance().isConnected(PartnerCallback.FitnessService.Strava), R.drawable.partners_logo_strava));
        }
        if (PartnerManager.getInstance().isEnabled(PartnerCallback.FitnessService.FitBit)) {
            partners.add(new PartnerItem(PartnerCallback.FitnessService.FitBit, getString(R.string.partner_fitbit), PartnerManager.getInstance().isConnected(PartnerCallback.FitnessService.FitBit), R.drawable.partners_logo_fitbit));
        }
    }

    // a partner service shown in the list
    private class PartnerItem {
        public PartnerCallback.FitnessService partnerType;
        public PartnerCallback.HealthService authKind;
        public boolean useAuthKind = false;
        public String title;
        public boolean connected;
        public int iconRes;

        public PartnerItem(PartnerCallback.FitnessService t, String ti, boolean c, int ir) {
            partnerType = t;
            title = ti;
            connected = c;
            iconRes = ir;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        PartnerManager.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    public void onClickButtonPartnerClose(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setLogTag("PartnerActivity");

        Logger.d(logTag, "onCreate");

        this.setContentView(R.layout.partner_activity);

        adapter = new PartnerAdapter();

        RecyclerView recyclerView = findViewById(R.id.partner_activity_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        populatePartners();

        Intent intent = getIntent();

        // notify the PartnerManager of the incoming intent
        if (intent != null && intent.getData() != null) {
            // An intent is handed on only when it carries data and PearManager is configured.
            if (PearManager.isConfigured())
                PartnerManager.getInstance().onNewIntent(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        if ((intent != null) && PearManager.isConfigured()) {
            PartnerManager.getInstance().onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinds every row from the items and resets the dialog and the in-progress flag, so a
        // pending attempt no longer blocks a new one after the activity resumes.
        adapter.notifyDataSetChanged();

        dismissProgressDialog();
        connectionInProgress = false;
    }

    private class PartnerAdapter extends RecyclerView.Adapter<PartnerAdapter.PartnerViewHolder>
    {
        public class PartnerViewHolder extends RecyclerView.ViewHolder {

            private ViewDataBinding binding;

            public PartnerViewHolder(View itemView) {
                super(itemView);
                binding = DataBindingUtil.bind(itemView);
            }

            public ViewDataBinding getBinding() {
                return binding;
            }
        }

        @Override
        public int getItemCount() {
            return partners != null ? partners.size() : 0;
        }

        @Override
        public PartnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {

            final View partnerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.partners_list_item, parent, false);

            // The parent passed here is the RecyclerView, which onPartnerToggled uses to map the
            // switch back to its row position.
            final RecyclerView recyclerView = (RecyclerView)parent;
            Switch toggle = partnerView.findViewById(R.id.workout_audio_setting_item);
            // Both a click and a checked change call onPartnerToggled; its checks on the item's
            // connected flag and the switch state decide whether anything happens.
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPartnerToggled(recyclerView, view);
                }
            });
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onPartnerToggled(recyclerView, buttonView);
                }
            });

            return new PartnerViewHolder(partnerView);
        }

        // bind the partner data to the row
        @Override
        public void onBindViewHolder(PartnerViewHolder workoutAudioSettingsViewHolder, int i) {

            if (partners != null) {
                PartnerItem partnerSetting = partners.get(i);
                // Sets the row's title, connected flag and icon resource as binding variables.
                workoutAudioSettingsViewHolder.getBinding().setVariable(392, partnerSetting.title);
                workoutAudioSettingsViewHolder.getBinding().setVariable(389, partnerSetting.connected);
                workoutAudioSettingsViewHolder.getBinding().setVariable(234, partnerSetting.iconRes);
            }
        }

    }

    private void onPartnerToggled(RecyclerView recyclerView, View v) {

        // Takes the switch's parent as the row view; its adapter position indexes partners.
        final int position = recyclerView.getChildAdapterPosition((View) v.getParent());

        if (partners != null) {

            final PartnerItem item = partners.get(position);

            // Connected but switched off: disconnects right away and marks the row unconnected,
            // without waiting for any callback.
            if (item.connected && !((Switch)v).isChecked()) {
                if (item.useAuthKind) {
                    PartnerManager.getInstance().disconnectHealth(item.authKind);
                }
                else {
                    PartnerManager.getInstance().disconnect(item.partnerType);
                }
                item.connected = false;
                adapter.notifyItemChanged(position);
            }
            else if (!connectionInProgress && !item.connected && ((Switch) v).isChecked()) {
                // Not connected and switched on, with no attempt pending: the flag is set before
                // connecting, so toggles during the attempt start nothing for any row.
                connectionInProgress = true;
                showProgressDialog(null, "Connecting " + item.title);

                // Both result methods set connected from the success flag alone and ignore the
                // code; the row captured here is refreshed by position.
                PartnerCallback cb = new PartnerCallback() {

                    @Override
                    public void onFitnessResult(FitnessService partnerType, boolean success, int code) {

                        if (success) {
                            item.connected = true;
                        }
                        else {
                            item.connected = false;
                        }

                        // The callback may arrive off the main thread, so the row and the dialog
                        // are updated on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemChanged(position);
                                connectionInProgress = false;
                                dismissProgressDialog();
                            }
                        });
                    }

                    @Override
                    public void onHealthResult(HealthService serviceType, boolean success, int code) {
                        if (success) {
                            item.connected = true;
                        }
                        else {
                            item.connected = false;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemChanged(position);
                                connectionInProgress = false;
                                dismissProgressDialog();
                            }
                        });
                    }
                };

                // useAuthKind chooses the health-service connect path with authKind instead of the
                // fitness one.
                if (item.useAuthKind) {
                    PartnerManager.getInstance().connectHealth(this, item.authKind, cb);
                }
                else {
                    PartnerManager.getInstance().connect(this, item.partnerType, cb);
                }

            }
        }
    }
}
