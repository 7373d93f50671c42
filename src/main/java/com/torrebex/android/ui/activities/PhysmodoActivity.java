/*
 * Shows a plan's results as a swipeable pager of result fragments, one per plan day, and a
 * vertical list of videos from the view model's first-week schedule, where tapping a row plays
 * that video. onCreate loads the plan AccountManager already holds and renders it at once.
 * AccountManager then fetches it again on first launch, on pull-to-refresh and when the QR code
 * overlay is closed, and each result goes through setPlan and then refreshScores. refreshScores
 * rebuilds the fragments list that ScoresPagerAdapter serves pages from and notifies both
 * adapters, so both must be attached before it runs.
 */
package com.torrebex.android.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrebex.android.binding.PagerScrollBinding;
import com.torrebex.android.launch.MediaPlayerHelper;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.model.ResultSet;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.fragments.PhysmodoResultFragment;
import com.torrebex.android.ui.viewmodels.PlanViewModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import member.android.trxshop.R;

public class PhysmodoActivity extends PEARBaseActivity<PlanViewModel> {

    private PagerScrollBinding binding;

    private RecyclerView videoList;

    private ScoresPagerAdapter scoresAdapter;

    private ViewPager scoresPager;

    private RelativeLayout qrCodeWrapper;

    /**
     * Rebuilt by refreshScores and read directly by ScoresPagerAdapter; onDestroy sets it to null,
     * and both readers check for that.
     */
    private ArrayList<PhysmodoResultFragment> fragments = new ArrayList<>();

    SwipeRefreshLayout swipeRefresh;

    /**
     * Rows come from viewModel.getFirstWeekSchedule(), which is read again on every count, bind
     * and click, so a refreshed plan appears once the adapter is notified.
     */
    private class PhysmodoVideoAdapter extends RecyclerView.Adapter<PhysmodoVideoAdapter.VideoViewHolder> {

        @Override
        public PhysmodoVideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.physmodo_video_cell, parent, false);

            // add the click listener
            final RecyclerView recyclerView = (RecyclerView)parent;
            // The parent passed to onCreateViewHolder is the RecyclerView itself, which is why the
            // cast works. The position is looked up at click time rather than captured, because
            // holders are reused for different rows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int itemPosition = recyclerView.getChildAdapterPosition(view);
                    //get the model and pass it in

                    List<ResultSet.ScoreResult.VideoItem> videoItems = viewModel.getFirstWeekSchedule();
                    // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view
                    // that is not currently bound, which is why the index is checked before it is
                    // used.
                    if (itemPosition >= 0 && videoItems != null && videoItems.size() > 0) {
                        ResultSet.ScoreResult.VideoItem item = videoItems.get(itemPosition);

                        // A row with a null or empty URL does nothing when tapped.
                        if (item.getUrl() != null && item.getUrl().length() > 0) {
                            MediaPlayerHelper.playUri(PhysmodoActivity.this, MediaPlayerHelper.MediaType.MEDIA_TYPE_VIDEO, item.getUrl());
                        }
                    }
                }
            });

            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            ResultSet.ScoreResult.VideoItem item = viewModel.getFirstWeekSchedule().get(position);
            holder.getBinding().setVariable(257, item);
            // Applies the binding now rather than on the next frame, so a recycled row never
            // briefly shows its previous item.
            holder.getBinding().executePendingBindings();
        }

        @Override
        public int getItemCount() {
            List<ResultSet.ScoreResult.VideoItem> items = viewModel.getFirstWeekSchedule();
            // A null schedule counts as zero rows, so onBindViewHolder never reads from it.
            return items != null ? items.size() : 0;
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {

            private ViewDataBinding binding;

            public VideoViewHolder(View itemView) {
                super(itemView);
                binding = DataBindingUtil.bind(itemView);
            }

            public ViewDataBinding getBinding() {
                return binding;
            }
        }
    }

    private class ScoresPagerAdapter extends FragmentPagerAdapter
    {
        private int idSeed = 0;

        public ScoresPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public void notifyDataSetChanged()
        {
            // A new random seed gives every position a new item id. FragmentPagerAdapter finds
            // fragments by a tag built from that id, so it finds no old instance and calls getItem
            // instead. For example, seed 500 gives ids 500, 501 and 502 for three pages, and a
            // later seed of -7 gives -7, -6 and -5.
            idSeed = new Random().nextInt();
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public long getItemId(final int position)
        {
            // The sum is computed as an int and then widened to long, so a seed near
            // Integer.MAX_VALUE wraps to negative values, which are still distinct for each
            // position.
            return idSeed + position;
        }

        @Override
        public int getItemPosition(final Object object)
        {
            // Reporting every page as gone makes ViewPager destroy all current pages on each data
            // change and ask for them again.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Synchronized on the activity so that two refresh results cannot rebuild the list at the same
     * time. When the list is null or the view model has no days, it does nothing and the current
     * pages stay.
     */
    private synchronized void refreshScores() {
        if (fragments != null && viewModel.getHasDays()) {
            fragments.clear();

            for (int i = 0; i < viewModel.getPlanDays().size(); ++i) {
                PhysmodoResultFragment fragment = new PhysmodoResultFragment();
                fragment.setResult(viewModel.getPlanDays().get(i));
                fragments.add(fragment);
            }

            scoresAdapter.notifyDataSetChanged();
            videoList.getAdapter().notifyDataSetChanged();

            final CirclePageIndicator indicator = findViewById(R.id.page_indicator);
            // Reattached after each rebuild so the dots match the new page count; with zero or one
            // page there is nothing to swipe, so they are hidden.
            indicator.setViewPager(scoresPager);
            if (fragments.size() <= 1) {
                indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLogTag("PhysmodoActivity");
        Logger.log(logTag, "onCreate");

        // Seeded with the plan AccountManager already holds, so the refreshScores call at the end
        // of onCreate can render before any fetch completes.
        viewModel = new PlanViewModel(this);
        viewModel.setPlan(AccountManager.getInstance().getPhysmodo());

        this.binding = DataBindingUtil.setContentView(this, R.layout.physmodo_activity);
        binding.setViewModel(this.viewModel);

        swipeRefresh = findViewById(R.id.swipe_refresh);

        if (swipeRefresh != null) {
            // Set the on Refresh Listener
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // After rebuilding, this callback returns the pager to its first page, and it
                    // always stops the spinner, even when the view model is null.
                    AccountManager.getInstance().refreshPhysmodo(true, new AccountManager.PhysmodoCallback() {
                        @Override
                        public void onResult(ResultSet physmodo) {
                            if (viewModel != null) {
                                viewModel.setPlan(physmodo);
                                refreshScores();
                                scoresPager.setCurrentItem(0);
                            }
                            swipeRefresh.setRefreshing(false);
                        }
                    });
                }
            });

            // set to the linkFGColor
            swipeRefresh.setColorSchemeResources(R.color.linkFGColor);
        }

        qrCodeWrapper = findViewById(R.id.qr_code_wrapper);

        this.videoList = findViewById(R.id.video_list);
        this.videoList.setLayoutManager(new LinearLayoutManager(this));
        this.videoList.setAdapter(new PhysmodoVideoAdapter());
        this.videoList.setFocusable(false);

        scoresAdapter = new ScoresPagerAdapter(this.getFragmentManager());
        scoresPager = findViewById(R.id.physmodo_scores_pager);
        scoresPager.setAdapter(scoresAdapter);
        scoresPager.requestFocus();

        // Only a fresh launch fetches here; a recreated activity shows the stored plan rendered
        // below.
        if (savedInstanceState == null) {
            AccountManager.getInstance().refreshPhysmodo(true, new AccountManager.PhysmodoCallback() {
                @Override
                public void onResult(ResultSet physmodo) {
                    viewModel.setPlan(physmodo);
                    refreshScores();
                }
            });
        }

        // Renders the stored plan straight away; the fetch started above replaces it when its
        // result arrives.
        refreshScores();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.clear();
        fragments = null;
    }

    public void onPressClose(View v) {
        finish();
    }

    public void onPressCloseQRCode(View v) {
        // Closing the overlay also fetches the plan again and rebuilds the pages.
        qrCodeWrapper.setVisibility(View.GONE);

        AccountManager.getInstance().refreshPhysmodo(true, new AccountManager.PhysmodoCallback() {
            @Override
            public void onResult(ResultSet physmodo) {
                viewModel.setPlan(physmodo);
                refreshScores();
            }
        });
    }

    public void onPressLearnMore(View v) {
        Bundle data = new Bundle();
        data.putSerializable("WebActivityURLKey", "https://get.workout-vendor.example/MAPS");
        data.putSerializable("WebActivityTitleKey", getString(R.string.PhysmodoTitle));
        navigateTo(WebActivity.class, data);
    }

    public void onPressShowQRCode(View v) {
        qrCodeWrapper.setVisibility(View.VISIBLE);
    }
}
