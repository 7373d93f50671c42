/*
 * Shows the member's trainers in a swipeable pager and a list of gym members, each row with a
 * switch that toggles that member's connection through AccountManager. GymViewModel supplies the
 * trainers and members and calls back into this activity as its listener, and refreshViews
 * rebuilds the pager pages and redraws the list from it. Each user action starts an AccountManager
 * request behind a progress dialog, which the request's callback closes, showing an error dialog
 * on failure. The static trainerVisible flag, set here and read by launchIfAvailable, decides
 * whether the screen may be opened again automatically.
 */
package com.torrebex.android.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.binding.TabPagerBinding;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.pear.util.ConnectionUtil;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.system.services.ActionDataStore;
import com.torrebex.android.ui.viewmodels.GymViewModel;
import com.torrebex.android.ui.viewmodels.cards.PageIndicator;
import com.torrebex.android.ui.viewmodels.listview.DynamicViewPager;
import com.torrebex.android.ui.viewmodels.listview.ImagePagerAdapter;
import com.torrebex.android.ui.widgets.dialogs.AlertBoxDialog;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import member.android.trxshop.R;

public class TrainerActivity extends PEARBaseActivity<GymViewModel>
    implements GymViewModel.GymListener
{
    /**
     * Page dots under the coach pager; registered as the pager's page change listener in onCreate
     * and given the trainer count in refreshViews.
     */
    private PageIndicator pageIndicator;
    private DynamicViewPager coachPager;
    private RecyclerView campaignList;
    /**
     * Shared across instances for the life of the process: set true in onCreate and set to
     * AccountManager.hasTrainer() when the user leaves by back or close. launchIfAvailable opens
     * the screen only while it is false, so after closing with a trainer linked the screen is not
     * launched automatically again.
     */
    private static boolean trainerVisible = false;

    @Override
    public void refresh()
    {
        // Redraws the coach pager and the member list from the view model's current data.
        refreshViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Detaches this activity from the view model so its callbacks no longer reach a destroyed
        // screen.
        viewModel.setListener(null);
    }

    /**
     * Picks one page layout per trainer: an accepted trainer gets the connected layout, any other
     * gets the request layout, and the pager jumps to the first request. For trainers [accepted,
     * pending, pending] the layouts are [connected, request, request], requestedIndex becomes 1
     * and the indicator shows 3 pages. An empty list clears the pages and sets the count to 0; a
     * null list clears the pages but leaves the indicator count as it was.
     */
    private void refreshViews()
    {
        List<GymViewModel.TrainerItem> trainers = viewModel.getTrainers();
        ImagePagerAdapter pagerAdapter = (ImagePagerAdapter) coachPager.getAdapter();

        int requestedIndex = -1;
        if (pagerAdapter != null)
        {
            if (trainers != null)
            {
                if (trainers.size() == 0)
                {
                    pagerAdapter.clearLayouts();
                }
                else
                {
                    int index = 0;
                    ArrayList<Integer> layoutList = new ArrayList<>();
                    for (GymViewModel.TrainerItem item : trainers)
                    {
                        if (item.isAccepted())
                        {
                            layoutList.add(R.layout.trainer_coach_connected);
                        }
                        else
                        {
                            // Only the first unaccepted trainer is kept, since the index is never
                            // overwritten once set.
                            if (requestedIndex < 0)
                            {
                                requestedIndex = index;
                            }

                            layoutList.add(R.layout.trainer_coach_request);
                        }

                        index++;
                    }

                    pagerAdapter.setLayoutIds(layoutList);
                }

                pageIndicator.updateCount(trainers.size());

                // When every trainer is accepted, requestedIndex stays -1 and the current page is
                // left where it was.
                if (requestedIndex >= 0)
                {
                    coachPager.setCurrentItem(requestedIndex);
                }
            }
            else
            {
                pagerAdapter.clearLayouts();
            }
        }


        CampaignAdapter adapter = (CampaignAdapter) campaignList.getAdapter();
        if (adapter != null)
        {
            // The whole list is redrawn, since rows read the member list afresh from the view
            // model on each bind.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageTrainer(String email)
    {
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; the trainer's
        // address goes in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });

        try
        {
            startActivity(Intent.createChooser(intent, getString(R.string.trainer_email_title)));
        }
        catch (ActivityNotFoundException ex)
        {
            // Reached when no installed app can handle the mail intent.
            new InfoDialog(this, getString(R.string.trainer_error_title), getString(R.string.trainer_error_email_text)).show();
        }
    }

    @Override
    public void onCancelTrainer(final String trainerId)
    {
        // Asks for confirmation first; only Yes sends the remove request.
        final AlertBoxDialog dialog = new AlertBoxDialog(this, R.string.trainer_coach_cancel_message);
        dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                showProgressDialog(null, null);
                AccountManager.getInstance().removeTrainer(trainerId, new AccountManager.BooleanCallback() {
                    @Override
                    public void onResult(boolean result)
                    {
                        dismissProgressDialog();
                        if (!result)
                        {
                            new InfoDialog(TrainerActivity.this, getString(R.string.trainer_error_title), getString(R.string.trainer_error_remove_text)).show();
                        }
                    }
                });

                // The confirmation closes at once, while the progress dialog stays up until
                // removeTrainer calls back.
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.no, new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onAcceptTrainer(final String trainerId)
    {
        showProgressDialog(null, null);
        // On success nothing more happens here than closing the progress dialog; on failure an
        // error dialog is shown.
        AccountManager.getInstance().acceptTrainerInvite(new AccountManager.BooleanCallback() {
            @Override
            public void onResult(boolean result)
            {
                dismissProgressDialog();
                if (!result)
                {
                    new InfoDialog(TrainerActivity.this, getString(R.string.trainer_error_title), getString(R.string.trainer_error_add_text)).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Records whether a trainer is still linked before leaving, so launchIfAvailable can open
        // the screen again later only if none is linked now.
        trainerVisible = AccountManager.getInstance().hasTrainer();

        super.onBackPressed();
    }

    /**
     * Toggles the connection of every member behind a single progress dialog. pendingCancels
     * counts requests in flight: it goes up after each call is issued and down in each callback,
     * so with 3 members it reaches 3 and the callbacks bring it to 2, 1 and 0. At 0 the dialog
     * closes, every member refreshes its status, and an error shows if that last result failed.
     */
    public void onClickButtonCampaignCancel(View view)
    {
        Logger.info(logTag, "onClickButtonCampaignCancel");

        List<GymViewModel.GymMemberItem> members = viewModel.getMembers();
        if (members != null)
        {
            pendingCancels = 0;
            showProgressDialog(null, null);
            for (final GymViewModel.GymMemberItem member : members)
            {
                AccountManager.getInstance().toggleConnection(member.getId(), new AccountManager.BooleanCallback()
                {
                    @Override
                    public void onResult(boolean result)
                    {
                        --pendingCancels;
                        if (pendingCancels <= 0)
                        {
                            dismissProgressDialog();

                            // update status
                            for (GymViewModel.GymMemberItem item : viewModel.getMembers())
                            {
                                item.refreshStatus();
                            }

                            if (!result)
                            {
                                // The message is formatted with the campaigns title rather than a
                                // member name, since several members are involved.
                                new InfoDialog(TrainerActivity.this, getString(R.string.error),
                                    String.format(Locale.ENGLISH, getString(R.string.trainer_error_campaign_text), getString(R.string.trainer_campaigns_title))).show();
                            }
                        }
                    }
                });

                pendingCancels++;
            }
        }
    }

    public void onClickButtonTrainerClose(View view)
    {
        // Same bookkeeping as onBackPressed before finishing.
        trainerVisible = AccountManager.getInstance().hasTrainer();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLogTag("TrainerActivity");

        Logger.debug(logTag, "onCreate");

        // The layout is bound through data binding, so the view model set below drives the
        // screen's bound views.
        TabPagerBinding binding  = DataBindingUtil.setContentView(TrainerActivity.this, R.layout.trainer_activity);
        View rootView = binding.getRoot();

        viewModel = new GymViewModel(this);
        // The listener is set before the first refreshViews so later view model changes reach this
        // activity; onDestroy clears it.
        viewModel.setListener(this);
        binding.setViewModel(viewModel);

        coachPager = rootView.findViewById(R.id.trainer_coach_view_pager);
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter();
        pagerAdapter.setListener(new ImagePagerAdapter.OnPageBindListener() {
            @Override
            public void onPageBind(View view, int position)
            {
                // Each page gets the trainer at the same position, matching the layout chosen for
                // that index in refreshViews.
                GymViewModel.TrainerItem item = (GymViewModel.TrainerItem) viewModel.getTrainer(position);
                ViewDataBinding binding1 = DataBindingUtil.bind(view);
                binding1.setVariable(362, item);

                // Applies the binding right away so the page shows the trainer as soon as it is
                // bound.
                binding1.executePendingBindings();
            }
        });
        coachPager.setAdapter(pagerAdapter);

        pageIndicator = new PageIndicator(rootView.findViewById(R.id.trainer_coach_page_indicator));
        pageIndicator.setDarkTheme(true);
        // The indicator follows swipes as a page change listener on the pager.
        coachPager.addOnPageChangeListener(pageIndicator);

        campaignList = rootView.findViewById(R.id.trainer_campaign_recycler_view);
        campaignList.setLayoutManager(new LinearLayoutManager(this));
        CampaignAdapter campaignAdapter = new CampaignAdapter();
        campaignList.setAdapter(campaignAdapter);

        // Fills the pager and list once both adapters exist; refreshViews skips any view whose
        // adapter is missing.
        refreshViews();

        // Clears the stored trainer_invite_token value each time this screen is created.
        ActionDataStore.getInstance().removeValue("trainer_invite_token");

        // Marks the screen as shown so launchIfAvailable does not open another copy while it is
        // up.
        trainerVisible = true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    //region: handling campaign adapter

    private static int pendingCancels = 0;

    /**
     * Lists the view model's gym members, one trainer_campaign_item row each, with a switch that
     * toggles that member's connection. It reads the member list from the view model on every call
     * instead of holding its own copy.
     */
    private class CampaignAdapter extends RecyclerView.Adapter<CampaignAdapter.CampaignViewHolder>
    {

        @Override
        public int getItemCount() {
            return viewModel.getMembers().size();
        }

        @Override
        public void onBindViewHolder(final CampaignViewHolder viewHolder, int position) {
            List<GymViewModel.GymMemberItem> members = viewModel.getMembers();
            if (members != null) {
                // The member is set as the row's binding variable, and the row layout draws itself
                // from it.
                viewHolder.getBinding().setVariable(41, members.get(position));
            }
        }

        @Override
        public CampaignViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // The parent is the member RecyclerView itself, kept so the click handler can map a
            // switch back to its row position.
            final RecyclerView recyclerView = (RecyclerView) parent;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.trainer_campaign_item, parent, false);

            Switch toggle = itemView.findViewById(R.id.trainer_campaign_switch);
            toggle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    toggleCampaign(recyclerView, v);
                }
            });

            return new CampaignViewHolder(itemView);
        }

        private void toggleCampaign(RecyclerView recyclerView, View view)
        {
            // The lookup finds the row only if the switch's parent is the row's root view.
            final int position = recyclerView.getChildAdapterPosition((View) view.getParent());

            final List<GymViewModel.GymMemberItem> members = viewModel.getMembers();
            if (members != null)
            {
                final GymViewModel.GymMemberItem member = members.get(position);
                final String name = member.getName();

                showProgressDialog(null, null);
                // On failure the row is rebound from the member item, so the switch is redrawn
                // from the model rather than from the tap, and the error names the member.
                AccountManager.getInstance().toggleConnection(member.getId(), new AccountManager.BooleanCallback()
                {
                    @Override
                    public void onResult(boolean result)
                    {
                        dismissProgressDialog();
                        if (!result)
                        {
                            notifyItemChanged(position);
                            new InfoDialog(TrainerActivity.this, getString(R.string.error), String.format(Locale.ENGLISH, getString(R.string.trainer_error_campaign_text), name)).show();
                        }
                    }
                });
            }
        }

        //region: implementation of ViewHolder
        public class CampaignViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * Created once per row view in the constructor and reused on every bind.
             */
            private ViewDataBinding binding;

            public CampaignViewHolder(View itemView)
            {
                super(itemView);
                binding = DataBindingUtil.bind(itemView);
            }

            public ViewDataBinding getBinding() { return binding; }
        }

        //endregion
    }

    //endregion

    //region: static methods
    public static void launchIfAvailable(Context context)
    {
        // only launch when the screen is not flagged as shown, a trainer is linked and the device is connected
        if (!trainerVisible && AccountManager.getInstance().hasTrainer() && ConnectionUtil.isConnected(context))
        {
            Intent myIntent = new Intent(context, TrainerActivity.class);
            context.startActivity(myIntent);
        }
    }

    //endregion
}
