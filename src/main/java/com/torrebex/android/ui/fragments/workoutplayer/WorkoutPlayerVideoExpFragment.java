/*
 * Runs the video workout player screen: a video child fragment plus two panel fragments placed in
 * landscape or portrait containers by orientation, and a bottom panel sized to fit. setViewModel
 * creates the video fragment and onCreateView adds it under the inflated layout. On each onStart,
 * any earlier panels are removed, the panels are rebuilt for the current orientation and the video
 * is seeked; onStop stops the video. refresh toggles the bottom panel and the landscape second
 * panel and freezes the view model while the bottom panel is hidden. viewModel, orientation and
 * metrics are inherited.
 */
package com.torrebex.android.ui.fragments.workoutplayer;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.ButtonPanelBinding;
import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

import member.android.trxshop.R;

public class WorkoutPlayerVideoExpFragment extends WorkoutPlayerBaseFragment {

    private WorkoutVideoFragment videoFragment;
    private VideoExpPanel1Fragment panel1Fragment;
    private VideoExpPanel2Fragment panel2Fragment;

    @Override
    public void setViewModel(WorkoutSessionViewModel viewModel) {
        super.setViewModel(viewModel);
        videoFragment = new WorkoutVideoFragment();
        videoFragment.setViewModel(viewModel);
    }

    @Override
    synchronized void clearLayout() {

        FragmentManager fragManager = getChildFragmentManager();
        fragManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction fragmentTransaction = fragManager.beginTransaction();
        fragmentTransaction.remove(panel1Fragment);
        fragmentTransaction.remove(panel2Fragment);
        fragmentTransaction.commit();
        fragManager.executePendingTransactions();
    }

    @Override
    synchronized void refreshLayout() {

        panel1Fragment = new VideoExpPanel1Fragment();
        panel2Fragment = new VideoExpPanel2Fragment();
        panel1Fragment.configure(viewModel, orientation);
        panel2Fragment.configure(viewModel, orientation);
        FragmentManager fragManager;
        FragmentTransaction fragmentTransaction;
        View root = getView();

        if (root != null ) {
            View panel1Land = root.findViewById(R.id.panel_1_land);
            View panel2Land = root.findViewById(R.id.panel_2_land);
            View panel1Portrait = root.findViewById(R.id.panel_1_portrait);
            View panel2Portrait = root.findViewById(R.id.panel_2_portrait);
            View videoExpHeader = root.findViewById(R.id.video_exp_header);

            // Only the locked wrapper matching the current orientation is shown.
            View lockedWrapperPortrait = root.findViewById(R.id.player_locked_wrapper_portrait);
            View lockedWrapperLand = root.findViewById(R.id.player_locked_wrapper_land);
            final Window window = getActivity().getWindow();
            View decorView = window.getDecorView();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                // Switch to the landscape layout
                fragManager = getChildFragmentManager();
                fragmentTransaction = fragManager.beginTransaction();
                fragmentTransaction.add(R.id.panel_1_land, panel1Fragment);
                fragmentTransaction.add(R.id.panel_2_land, panel2Fragment);
                fragmentTransaction.commit();
                // Runs the additions now instead of leaving them queued until after refreshLayout
                // returns.
                fragManager.executePendingTransactions();
                panel1Land.setVisibility(View.VISIBLE);
                panel2Land.setVisibility(View.VISIBLE);
                panel1Portrait.setVisibility(View.GONE);
                panel2Portrait.setVisibility(View.GONE);
                videoExpHeader.setVisibility(View.GONE);
                if (videoFragment != null) {
                    // Landscape turns playback active on the video fragment; the portrait branch
                    // below turns it off.
                    videoFragment.setPlaybackActive(true);
                }
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
                lockedWrapperPortrait.setVisibility(View.GONE);
                lockedWrapperLand.setVisibility(View.VISIBLE);

            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                // Switch to the portrait layout
                fragManager = getChildFragmentManager();
                fragmentTransaction = fragManager.beginTransaction();
                fragmentTransaction.add(R.id.panel_1_portrait, panel1Fragment);
                fragmentTransaction.add(R.id.panel_2_portrait, panel2Fragment);
                fragmentTransaction.commit();
                fragManager.executePendingTransactions();
                panel1Land.setVisibility(View.GONE);
                panel2Land.setVisibility(View.GONE);
                panel1Portrait.setVisibility(View.VISIBLE);
                panel2Portrait.setVisibility(View.VISIBLE);
                videoExpHeader.setVisibility(View.VISIBLE);
                if (videoFragment != null) {
                    videoFragment.setPlaybackActive(false);
                }
                // Clears the fullscreen flag set in the landscape branch, so the status bar shows
                // again.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                lockedWrapperPortrait.setVisibility(View.VISIBLE);
                lockedWrapperLand.setVisibility(View.GONE);
            }
        }
        // Called for every orientation, even when the view is null; in that case
        // updateBottomPanelLayout finds no view and does nothing.
        updateBottomPanelLayout(orientation);
    }

    @Override
    public void refresh() {
        super.refresh();

        View root = getView();
        if (root != null) {
            View panel_bottom = root.findViewById(R.id.panel_bottom);
            View panel2_land = root.findViewById(R.id.panel_2_land);
            if (panel_bottom != null && panel2_land != null) {
                // Each view flips from its own current visibility. One call hides a visible bottom
                // panel and freezes the model; the next call shows it again and unfreezes. Nothing
                // changes when either view is missing from the layout.
                int newVisibility = (panel_bottom.getVisibility()== View.GONE) ? View.VISIBLE : View.GONE;
                panel_bottom.setVisibility(newVisibility);
                panel2_land.setVisibility((panel2_land.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
                viewModel.setFrozen(panel_bottom.getVisibility() == View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ButtonPanelBinding binding = DataBindingUtil.inflate(inflater, R.layout.workout_player_fragment_video_exp, container, false);
        binding.setViewModel(viewModel);

        // The video fragment exists only after setViewModel. The add is committed without
        // executePendingTransactions, so the fragment is attached asynchronously.
        if (videoFragment != null) {
            FragmentManager fragManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragManager.beginTransaction();
            fragmentTransaction.add(R.id.player_video_fragment, videoFragment);
            fragmentTransaction.commit();
        }
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout is built here, when the view exists, because refreshLayout needs getView() to
        // be non-null to attach the panels. Panels from an earlier start are removed first.
        if (panel1Fragment != null) {
            clearLayout();
        }
        refreshLayout();

        if (videoFragment != null) {
            // Seeks again on every start, after onStop has stopped the video, using the model's
            // getBlockTime value.
            videoFragment.seekToFraction(viewModel.getBlockTime());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(videoFragment != null){
            videoFragment.stopVideo();
        }
    }

    private int heightForWidth(int width) {
        // Height of a 16:9 area for the given width, rounded down by integer division: a width of
        // 1080 gives 9720 / 16 = 607.
        return (width * 9) / 16;
    }

    private void updateBottomPanelLayout(int orientation) {

        // Replaces the bottom panel's layout params with ones of a new height while keeping its
        // RelativeLayout rules, so the panel's parent must be a RelativeLayout for the cast to
        // succeed. Landscape uses a fixed dimension; every other orientation fills the space left
        // below the video and header.
        View root = getView();
        if (root != null) {
            View panel_bottom = root.findViewById(R.id.panel_bottom);
            if (panel_bottom != null) {

                RelativeLayout.LayoutParams currentLayout = (RelativeLayout.LayoutParams) panel_bottom.getLayoutParams();
                int[] rules = currentLayout.getRules();

                RelativeLayout.LayoutParams newLayout;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    newLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            (int) getResources().getDimension(R.dimen.style_workout_player_video_exp_bottom_height_land));
                } else {
                    // Fill the space left below the 16:9 video and the page header
                    int videoHeight = heightForWidth(metrics.widthPixels);
                    // For example, a 1080 by 1920 pixel screen with a 160-pixel header gives 1920
                    // - 607 - 160 = 1153.
                    int height = metrics.heightPixels - videoHeight - (int) getResources().getDimension(R.dimen.page_header_height);
                    newLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                }

                // Keep the existing alignment rules
                for (int i = 0; i < rules.length; i++) {
                    // getRules returns one anchor value per rule verb, indexed by verb, so copying
                    // every index carries over each alignment unchanged.
                    newLayout.addRule(i, rules[i]);
                }
                panel_bottom.setLayoutParams(newLayout);
            }
        }
    }
}
