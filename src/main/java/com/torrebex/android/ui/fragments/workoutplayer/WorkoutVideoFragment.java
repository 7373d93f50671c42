/*
 * Plays the current exercise video of a workout session and keeps it in step with the session's
 * player state. onResume and view-model property changes pass a URL to loadVideo, which records it
 * and hands it to the video view. onPrepared then sets audio and looping from whether the session
 * has started, seeks to seekPosition, and starts playback once the seek finishes unless paused.
 * seekPosition survives view recreation because onDestroyView stores the current position and the
 * next prepare seeks back to it. The paused flag is shared between player-state changes and the
 * seek-complete callback.
 */
package com.torrebex.android.ui.fragments.workoutplayer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import com.torrebex.android.binding.MutedVideoBinding;
import com.torrebex.android.managers.workout.WorkoutSessionManager;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;
import com.torrebex.android.ui.widgets.MutedVideoView;

import member.android.trxshop.R;

public class WorkoutVideoFragment extends BaseFragment<WorkoutSessionViewModel> {
    /**
     * An empty path means no video has been loaded yet; onResume checks for this to trigger the
     * first load.
     */
    private String videoPath = "";
    /**
     * Milliseconds, applied only at the next onPrepared through seekTo.
     */
    private int seekPosition = 0;
    private MediaPlayer mediaPlayer;
    private MutedVideoView videoView;
    /**
     * True when the player state is anything but WORKOUT_PLAYING. It is checked after each seek,
     * so a paused session does not start playing.
     */
    private boolean paused = false;
    /**
     * Milliseconds from the prepared player. It stays 0 until a video is prepared, and while it is
     * 0 seekToFraction does nothing.
     */
    private int duration = 0;
    private MutedVideoBinding binding;

    public WorkoutVideoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.workout_player_video_fragment, container, false);

        binding.setViewModel(viewModel);

        View view = binding.getRoot();

        videoView = (MutedVideoView) view.findViewById(R.id.block_video_view);
        if (videoView != null) {
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    mediaPlayer = mp;
                    duration = mediaPlayer.getDuration();
                    if (viewModel.isStarted()) {
                        // started: play once with audio enabled
                        mp.setVolume(1.f, 1.f);
                        mp.setLooping(false);
                    }
                    else {
                        // not started: loop the video with audio muted
                        mp.setVolume(0f, 0f);
                        mp.setLooping(true);
                    }
                    // Playback starts in the seek-complete listener rather than here, so it begins
                    // from the restored position.
                    mp.seekTo(seekPosition);
                    mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            if (!paused) {
                                videoView.start();
                                paused = false;
                            }
                        }
                    });

                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            // Clearing the background on the first rendered frame keeps it visible
                            // only until video appears.
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                videoView.setBackground(null);
                                return true;
                            }
                            return false;
                        }
                    });
                }
            });

            // restart from the beginning when playback completes
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Resetting seekPosition makes a later prepare start from the beginning.
                    // Looping is off after the session starts, so this restart is what repeats the
                    // video then.
                    seekPosition = 0;
                    videoView.seekTo(0);
                    videoView.start();
                }
            });

            // set callback for when videoView has an error
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true reports every error as handled by this listener.
                    return true;
                }
            });
        }

        if (viewModel != null) {
            // The callback is removed again in onDestroyView, so property changes are followed
            // only while the view exists.
            viewModel.addOnPropertyChangedCallback(propertyChangedCallback);
        }

        // When the view is recreated with a path already loaded, setting the path again triggers a
        // new prepare, which seeks to the position saved in onDestroyView.
        if (videoPath != null) {
            if (videoView != null && !videoPath.isEmpty()) {
                try {
                    videoView.setVideoPath(videoPath);
                    videoView.requestFocus();
                }
                catch (Exception e) {
                    // do nothing
                }
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The position is saved before the listeners are removed and videoView is cleared; the
        // next onCreateView resumes from here.
        seekPosition = videoView.getCurrentPosition();

        videoView.setOnCompletionListener(null);
        videoView.setOnErrorListener(null);
        videoView.setOnPreparedListener(null);
        videoView = null;

        if (viewModel != null) {
            viewModel.removeOnPropertyChangedCallback(propertyChangedCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a resume with no path loaded fetches the video; later changes arrive through the
        // property callback.
        if (videoPath == null || videoPath.length() <= 0) {
            loadVideo(viewModel.getExerciseVideo());
        }
    }

    public void stopVideo() {
        // videoView is null after onDestroyView, in which case this call does nothing.
        if (videoView != null) {
            videoView.release();
        }
    }

    public void setPlaybackActive(boolean active) {
        // The active flag is passed unchanged to setPaused. Turning it off also clears a frozen
        // view model.
        viewModel.setPaused(active);
        if (active == false && viewModel.isFrozen()) {
            viewModel.setFrozen(false);
        }
    }

    /**
     * onCreateView binds this model and onResume reads the exercise video from it, so it has to be
     * set before the view is created.
     */
    public void setViewModel(WorkoutSessionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    private void onPlayerStateChanged(final WorkoutSessionManager.PlayerState state) {
        if (videoPath != null && videoPath.length() > 0) {
            // The flag is recorded even with no view, so onSeekComplete respects it once the view
            // returns.
            paused = !(WorkoutSessionManager.PlayerState.WORKOUT_PLAYING == state);
            if (videoView == null) {
                return;
            }

            if (!paused) {
                videoView.start();
            }
            else {
                videoView.pause();
            }
        }
    }

    public void seekToFraction(double val) {
        if (duration <= 0) {
            return;
        }
        // val is scaled by 1000 and wrapped into the video length. For example, 2.5 with a 2000 ms
        // video gives 2500 % 2000 = 500. The value takes effect at the next prepare, not
        // immediately.
        int seekIndex = (int)(val * 1000d);
        seekIndex = seekIndex % duration;
        this.seekPosition = seekIndex;
    }

    private void loadVideo(final String url) {
        // The comparison ignores case, so an unchanged URL is not reloaded and repeated
        // notifications for the same video are dropped.
        if (url == null || url.equalsIgnoreCase(videoPath)) {
            return;
        }

        videoPath = url;
        // A new video starts unpaused from position 0, whatever state the previous video was in.
        paused = false;
        seekPosition = 0;

        if (videoView != null && videoPath != null) {
            try {
                videoView.setVideoPath(videoPath);
                videoView.requestFocus();
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    private final Observable.OnPropertyChangedCallback propertyChangedCallback =
            new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    // Property ids are compared as fixed numbers. 221 re-reads the session
                    // manager's player state, while 67 and 80 both reload the view model's
                    // exercise video, which loadVideo skips when it is unchanged.
                    if (propertyId == 221) {
                        onPlayerStateChanged(WorkoutSessionManager.getState());
                    }
                    else if (propertyId == 67) {
                        if (viewModel != null) {
                            final String videoPath = viewModel.getExerciseVideo();
                            loadVideo(videoPath);
                        }
                    }
                    else if (propertyId == 80) {
                        final String videoPath = viewModel.getExerciseVideo();
                        loadVideo(videoPath);
                    }
                }
            };
}
