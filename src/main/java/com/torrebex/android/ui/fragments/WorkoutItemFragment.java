/*
 * Shows one workout item from a view model that must be set before the view is created. The audio
 * and trainer-notes sections are hidden when their lists are null or empty. A video plays in a
 * loop over a category image, and the image returns if playback fails. The resume point lives in
 * seekPosition, which the prepared listener seeks to and the completion listener resets. Tapping
 * audio plays the single tag path through MediaPlayerHelper once storage permission is known,
 * requesting it otherwise and continuing in onRequestPermissionsResult.
 */
package com.torrebex.android.ui.fragments;

import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.WorkoutItemBinding;
import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.launch.MediaPlayerHelper;
import com.torrebex.android.pear.util.PermissionChecker;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel;
import com.torrebex.android.ui.widgets.MutedVideoView;

import member.android.trxshop.R;

public class WorkoutItemFragment extends BaseFragment {

    /**
     * Captured from the video's player in onPrepared, along with its duration, so it is null until
     * the first prepare.
     */
    private MediaPlayer mediaPlayer;
    private int duration;
    private MutedVideoView videoView;
    private TextView trainerNotesView;
    private WorkoutItemViewModel workoutItemViewModel;
    private ImageButton audioButton;
    private LinearLayout audioSegment;
    private LinearLayout trainerNotesSegment;
    private WorkoutItemBinding binding;
    private String audioPath;
    /**
     * Cached result of the last permission request; when false, playAudio still asks the system
     * before requesting again.
     */
    private boolean hasStoragePermission = false;
    /**
     * Milliseconds (MediaPlayer.seekTo units) where playback resumes on each prepare; reset to 0
     * whenever the video completes.
     */
    private int seekPosition = 0;

    /**
     * Must be set before the view is created, which reads it.
     */
    public void setViewModel(WorkoutItemViewModel viewModel) {
        this.workoutItemViewModel = viewModel;
    }


    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.workout_detail_fragment, container, false);
        binding.setViewModel(workoutItemViewModel);
        View root = binding.getRoot();
        audioSegment = root.findViewById(R.id.audio_segment);
        trainerNotesSegment = root.findViewById(R.id.trainer_notes_segment);
        audioButton = root.findViewById(R.id.workout_review_audio_button);
        // The click listener is attached only when tags is non-null and non-empty, which the click
        // handler relies on since it skips the null check.
        if (workoutItemViewModel.getTags() == null) {
            audioSegment.setVisibility(View.GONE);
        } else {
            if (workoutItemViewModel.getTags().size() <= 0) {
                audioSegment.setVisibility(View.GONE);
            } else {
                audioButton.setOnClickListener(audioClickListener);
            }
        }
        videoView = root.findViewById(R.id.block_video_view_review);
        trainerNotesView = root.findViewById(R.id.trainer_notes);
        if (workoutItemViewModel.getSteps() == null) {
            trainerNotesSegment.setVisibility(View.GONE);
        } else {
            if (workoutItemViewModel.getSteps().size() <= 0) {
                trainerNotesSegment.setVisibility(View.GONE);
            } else {
                // Only the first step is shown, and the cast requires that element to be a
                // CharSequence.
                trainerNotesView.setText((CharSequence) workoutItemViewModel.getSteps().get(0));
            }
        }
        final ImageView iv = root.findViewById(R.id.item_image);
        // Loaded even when a video will play, so the image is ready as the fallback in the error
        // listener.
        ImageLoader.loadImage(iv, workoutItemViewModel.getCategory());
        // findViewById returns null when the inflated layout has no view with that id, so all
        // video wiring is skipped then.
        if (videoView != null) {
            videoView.setOnPreparedListener(
                new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        mediaPlayer = player;
                        duration = mediaPlayer.getDuration();
                        // Playback starts from onSeekComplete rather than here, so it begins at
                        // the restored offset; with seekPosition 0 it starts from the beginning.
                        player.seekTo(seekPosition);
                        player.setOnSeekCompleteListener(
                            new MediaPlayer.OnSeekCompleteListener() {
                                @Override
                                public void onSeekComplete(MediaPlayer player) {
                                    videoView.start();
                                }
                            }
                        );
                        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                // The background is cleared only once frames render, so it stays
                                // visible until video appears; returning true marks this event as
                                // handled.
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                    videoView.setBackground(null);
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                }
            );

            // Loop the video from the start
            videoView.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Resetting keeps a later re-prepare from resuming mid-clip.
                        seekPosition = 0;
                       videoView.seekTo(0);
                       videoView.start();
                    }
                }
            );
            videoView.setOnErrorListener(
                new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so VideoView does not show
                        // its own error dialog; the image takes the video's place.
                        videoView.setVisibility(View.GONE);
                        iv.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
            );
        }
        // The image URL doubles as the video path; video is used only when it is non-empty and the
        // view exists.
        if (
            workoutItemViewModel.getImageUrl() != null &&
            videoView != null &&
            !workoutItemViewModel.getImageUrl().isEmpty()
        ) {
            try {
               // The image is hidden before loading and comes back only through the error
               // listener.
               iv.setVisibility(View.GONE);
               videoView.setVisibility(View.VISIBLE);
               videoView.setVideoPath(workoutItemViewModel.getImageUrl());
               videoView.setBackground(null);
               videoView.requestFocus();


            } catch (Exception e) {
                // Can't load content
            }
        }
        return root;
    }

    private View.OnClickListener audioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (workoutItemViewModel == null) return;
            // Audio plays only when there is exactly one tag; with two or more, taps do nothing.
            if (workoutItemViewModel.getTags().size() == 1) {
                playAudio((String) workoutItemViewModel.getTags().get(0));
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(
        int requestCode,
        String[] permissions,
        int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Update based on user choice
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            hasStoragePermission = true;
        } else {
            hasStoragePermission = false;
        }

        // Dismiss progress dialog
        ((PEARBaseActivity) getActivity()).dismissProgressDialog();
        //Continue playing audio
        if (hasStoragePermission) {
            // Plays audioPath, which playAudio stored before requesting permission.
            MediaPlayerHelper.cacheAndPlay(
                    this.getActivity(),
                    MediaPlayerHelper.MediaType.MEDIA_TYPE_AUDIO,
                    audioPath);
        }
    }

    /**
     * Same effect as setViewModel; either must be called before onCreateView.
     */
    public void setWorkoutItemViewModel(WorkoutItemViewModel workoutItemViewModel) {
        this.workoutItemViewModel = workoutItemViewModel;
    }

    private void playAudio(String path) {
        // Stored so the permission callback can play the same path after the user answers.
        audioPath = path;
        // The cached flag short-circuits the system check once permission has been granted here.
        if ((hasStoragePermission) || PermissionChecker.hasPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            MediaPlayerHelper.cacheAndPlay(
                    this.getActivity(),
                    MediaPlayerHelper.MediaType.MEDIA_TYPE_AUDIO,
                    audioPath);
        } else {
            // Request code 0; the result handler ignores the code and reacts only to the grant.
            androidx.legacy.app.FragmentCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 0);
        }
    }

}
