/*
 * Shows a workout's media blocks through WorkoutMediaViewModel bound to the media_activity layout,
 * with buttons to step between blocks, close, and play the current video. A cached title plays
 * through playVideo, which needs WRITE_EXTERNAL_STORAGE; without it the address is kept, a
 * progress dialog is shown and the permission is requested, and onRequestPermissionsResult resumes
 * playback. A title that is not cached goes to playUri with no permission check.
 */
package com.torrebex.android.ui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.StatsItemBinding;
import com.torrebex.android.launch.MediaPlayerHelper;
import com.torrebex.android.pear.util.PermissionChecker;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.viewmodels.WorkoutMediaViewModel;

import member.android.trxshop.R;

public class MediaActivity extends PEARBaseActivity<WorkoutMediaViewModel> {
    /**
     * Address waiting for the storage permission; onRequestPermissionsResult reads it back.
     */
    private String pendingVideoUrl;
    private StatsItemBinding binding;
    /**
     * Keeps the last permission answer, so later plays in this instance skip the system check; a
     * new instance starts at false.
     */
    private boolean permissionGranted = false;


    private void playVideo(String videoUrl) {
        this.pendingVideoUrl = videoUrl;
        if (permissionGranted || PermissionChecker.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            MediaPlayerHelper.cacheAndPlay(this,
                    MediaPlayerHelper.MediaType.MEDIA_TYPE_VIDEO, videoUrl);
        } else {
            // operation will resume after permission acquired (see onRequestPermissionsResult)
            showProgressDialog(null, null);
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    public void onClickButtonCloseVideo(View v) {
        this.finish();
    }

    public void onClickButtonNextVideo(View v) {
        viewModel.showNextBlock();
    }

    public void onClickButtonPlayVideo(View v) {
        // A null title does nothing; the title itself is both the cache key and the address given
        // to the player.
        if (viewModel.getTitle() != null) {
            if (MediaPlayerHelper.isCached(viewModel.getTitle())) {
                playVideo(viewModel.getTitle());
            } else {
                MediaPlayerHelper.playUri(this,
                        MediaPlayerHelper.MediaType.MEDIA_TYPE_VIDEO, viewModel.getTitle());
            }
        }
    }

    public void onClickButtonPreviousVideo(View v) {
        viewModel.showPreviousBlock();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLogTag("MediaActivity");
        Logger.debug(logTag, "onCreate");
        // The view model is built before the binding so that setViewModel gets a ready object.
        viewModel = new WorkoutMediaViewModel(this, getIntent().getExtras());
        binding = DataBindingUtil.setContentView(this, R.layout.media_activity);
        binding.setViewModel(viewModel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any request code is accepted, since this activity makes only one request; an empty
        // result counts as denied, and the progress dialog is dismissed either way.
        permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        dismissProgressDialog();
        if (permissionGranted) {
            // resume the typical sequence following acquisition of permission
            MediaPlayerHelper.cacheAndPlay(this,
                    MediaPlayerHelper.MediaType.MEDIA_TYPE_VIDEO, pendingVideoUrl);
        }
    }
}
