/*
 * Shows a workout review screen with a list of bundled plans when the view model is a bundle, and
 * one tappable cell per named video. Tapping a cached video goes through a storage permission
 * check before cacheAndPlay. An uncached one is streamed with playUri. The URL is parked in
 * pendingVideoUrl so onRequestPermissionsResult can play it once the user answers. Tapping a
 * bundled plan opens another WorkoutReviewActivity with that plan's attributes.
 */
package com.torrebex.android.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.legacy.app.FragmentCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.binding.RecyclerScreenBinding;
import com.torrebex.android.launch.MediaPlayerHelper;
import com.torrebex.android.managers.AppDataManager;
import com.torrebex.android.model.PlanCatalog;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.PermissionChecker;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.activities.WorkoutReviewActivity;
import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2;
import com.torrebex.android.ui.viewmodels.listview.ListItemViewModel;
import com.torrebex.android.ui.viewmodels.listview.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import member.android.trxshop.R;

public class WorkoutReviewCardioFragment extends BaseFragment {
    private WorkoutItemViewModel2 reviewViewModel;
    private RecyclerScreenBinding binding;

    private SearchResultAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Records only the latest permission answer. playVideo also asks PermissionChecker, so a grant
     * given earlier still lets playback go straight through.
     */
    private boolean permissionGranted = false;
    /**
     * Holds the last requested URL. A second tap before the permission answer replaces it, so only
     * that later video plays.
     */
    private String pendingVideoUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        binding = (RecyclerScreenBinding) DataBindingUtil.inflate(inflater, R.layout.workout_review_cardio_fragment, container, false);
        reviewViewModel = (WorkoutItemViewModel2) getViewModel();
        binding.setViewModel(reviewViewModel);

        // recyclerView is set only for bundles. showBundleWorkouts skips the adapter and the list
        // while it is null.
        if (reviewViewModel.isBundle()) {
            recyclerView = binding.getRoot().findViewById(R.id.bundleWorkoutsListView);
            showBundleWorkouts(reviewViewModel.getBundleItems());
        }

        showVideos();

        return binding.getRoot();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is cancelled, counts as denied. The progress
        // dialog opened in playVideo is dismissed either way.
        permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        ((PEARBaseActivity)getActivity()).dismissProgressDialog();

        if (permissionGranted) {
            MediaPlayerHelper.cacheAndPlay(getActivity(), MediaPlayerHelper.MediaType.MEDIA_TYPE_VIDEO, pendingVideoUrl);
        }
    }

    private void playVideo(String videoUrl) {
        pendingVideoUrl = videoUrl;

        // The request code 0 is not checked in onRequestPermissionsResult, so any permission
        // answer to this fragment resumes the pending video.
        if ((!permissionGranted) && (!PermissionChecker.isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            ((PEARBaseActivity)getActivity()).showProgressDialog(null, null);
            FragmentCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            MediaPlayerHelper.cacheAndPlay(getActivity(), MediaPlayerHelper.MediaType.MEDIA_TYPE_VIDEO, videoUrl);
        }
    }

    private void showVideos() {
        Map<String, String> videos = reviewViewModel.getWorkoutParams();

        // A null or empty map leaves the container as inflated.
        if (videos != null && videos.entrySet().size() > 0) {
            ViewGroup videoContainer = binding.getRoot().findViewById(R.id.workout_videos_container);

            // Clearing first keeps cells from piling up when onCreateView runs again on the same
            // layout.
            videoContainer.removeAllViews();

            // Each key becomes a cell title and each value is that cell's URL. The order follows
            // the map's iteration.
            for (final Map.Entry<String, String> entry : videos.entrySet()) {
                LinearLayout cell = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.workout_review_video_cell, videoContainer, false);

                TextView titleView = cell.findViewById(R.id.video_title);
                titleView.setText(entry.getKey());

                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("WorkoutReviewCardioFragment", "Video URL: " + entry.getValue());
                        // Only cached videos go through the permission path. Uncached ones stream
                        // directly without it.
                        if (MediaPlayerHelper.isCached(entry.getValue())) {
                            playVideo(entry.getValue());
                        } else {
                            MediaPlayerHelper.playUri(getActivity(), MediaPlayerHelper.MediaType.MEDIA_TYPE_VIDEO, entry.getValue());
                        }
                    }
                });

                videoContainer.addView(cell);
            }
        }
    }

    private void openReviewActivity(PlanCatalog planCatalog) {
        Bundle extras = new Bundle();
        // putSerializable is used, so getAttributes must return a Serializable type.
        extras.putSerializable("WorkoutReviewPlanStoreKey", planCatalog.getAttributes());
        extras.putBoolean("WorkoutReviewFromBundle", true);
        extras.putString("WorkoutReviewOriginKey", WorkoutReviewActivity.class.getSimpleName());
        Intent intent = new Intent(getActivity(), WorkoutReviewActivity.class);
        // NEW_TASK together with MULTIPLE_TASK starts each review in its own new task.
        // EXCLUDE_FROM_RECENTS keeps that task out of the recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtras(extras);


        startActivity(intent);
    }

    private void showBundleWorkouts(ArrayList<PlanCatalog> items) {
        // A null list leaves any existing rows untouched.
        if (items == null) {
            return;
        }

        // The adapter is built once and kept. Later calls append rows through addItems rather than
        // replacing them.
        if (adapter == null && recyclerView != null) {
            adapter = new SearchResultAdapter(null, null, new SearchResultAdapter.OnResultClickListener<PlanCatalog>() {
                @Override
                public void onResultClick(PlanCatalog item) {
                    openReviewActivity(item);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }

        List<ListItemViewModel> data = new ArrayList<>();

        // A plan whose coach lookup throws any exception is printed and skipped. For example,
        // three plans with one unknown coach yield two rows.
        for (PlanCatalog planCatalog : items) {
            try {
                String coachName = AppDataManager.getInstance().getCoach(planCatalog.getString("coach_id")).getString("name");
                data.add(new ListItemViewModel(planCatalog, coachName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (recyclerView != null) {
            recyclerView.setFocusable(false);
            // adapter is non-null here because a non-null recyclerView guarantees it was created
            // above.
            adapter.addItems(data);
            recyclerView.setFocusable(true);
        }
    }
}
