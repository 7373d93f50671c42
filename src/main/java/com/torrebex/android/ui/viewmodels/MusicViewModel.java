/*
 * Drives a music picker over the shared Player from AudioPlayerManager. One TrackItem row is built
 * per player feed at construction, and selection, playback and repeat calls go straight to that
 * player. When the picker is opened for a workout whose player reports isCompleted, the workout's
 * result type is set as the player's source. While resumed, the model installs playerCallback on
 * the player and marks the row whose feed is current as selected; onPause clears the callback.
 * Bound views are told of changes through notifyPropertyChanged after each player call.
 */
package com.torrebex.android.ui.viewmodels;

import android.content.Context;

import androidx.databinding.BaseObservable;

import com.torrebex.android.managers.AudioPlayerManager;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.storage.Player;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import java.util.ArrayList;
import java.util.List;

import member.android.trxshop.R;

public class MusicViewModel extends BaseViewModel {
    private Player player;
    private Player.PlayerCallback playerCallback = new Player.PlayerCallback() {
    };
    /**
     * Rows wrap the player's feed objects, which are later matched by identity against
     * player.getFeed().
     */
    private List<TrackItem> tracks = new ArrayList<>();
    private boolean autoPlay;
    private final boolean hasWorkout;

    public MusicViewModel(Context context, String workoutKey, boolean autoPlay) {
        super(context);
        player = AudioPlayerManager.getInstance().getController();
        for (Player.Feed feed : player.getFeeds()) {
            tracks.add(new TrackItem(feed));
        }
        // Fixed at construction: true whenever any workout key was passed, even if no workout is
        // found for it.
        this.hasWorkout = workoutKey != null;
        this.autoPlay = autoPlay;
        if (workoutKey != null && player.isCompleted()) {
            Workout2 workout = PlanManager.getInstance().getWorkout(workoutKey);
            if (workout != null) {
                player.setSource(workout.getResultType());
            }
        }
    }

    public boolean isPlayerAvailable() {
        return (player != null) && player.isRunning();
    }
    public boolean isPrepared() {return player.isBuffering();}

    public String getCurrentTitle() {
        return player.getTitle();
    }

    public String getPlaylistName() {
        return player.getSubtitle();
    }

    // Returns the number of tracks when the current feed is not in the list
    public int getSelectedIndex() {
        // Compares feeds by identity; for example, when the current feed is the second row, the
        // loop stops at index 1. With no current feed the result is -1.
        Player.Feed feed = player.getFeed();
        if (feed != null) {
            int index = 0;
            for (TrackItem item : tracks) {
                if (item.track == feed) {
                    break;
                }
                index++;
            }
            return index;
        }
        return -1;
    }

    public boolean isBuffering() {
        return (player != null) && player.isLooping();
    }

    public boolean isPlaying() {
        return player.getStatus() == Player.PlayerStatus.PLAYER_STATUS_PLAYING;
    }

    public int getItemCount() {
        return (tracks != null) ? tracks.size() : 0;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean hasWorkout() {
        return hasWorkout;
    }

    public class TrackItem extends BaseObservable {

        private boolean selected;

        private boolean active;

        private Player.Feed track;

        TrackItem(Player.Feed track) {
            this.track = track;
        }

        public String getName() {
            return track.getName();
        }

        public int getTrackId() {
            return track.getIconResId();
        }

        /**
         * True only for the selected row, and only while the outer isAvailable is false and the
         * player reports isBuffering.
         */
        public boolean isSelectable() {
            return selected && !isAvailable() && player.isBuffering();
        }

        public boolean isPlaying() {
            return isSelectable() && (player.getStatus() == Player.PlayerStatus.PLAYER_STATUS_PLAYING);
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
            notifyPropertyChanged(64);
            notifyPropertyChanged(261);
        }

        public void setActive(boolean b) {
            active = b;
            notifyPropertyChanged(232);
        }
    }

    public TrackItem getItem(int index) {
        return tracks.get(index);
    }

    public Boolean isEnabled() {
        return player.isPlaying();
    }

    public String getTrackName() {
        return player.getTrackName();
    }

    public boolean isAvailable() {
        return (player.isCompleted() && player.isBuffering());
    }

    /**
     * Passes the flag to setShuffle, then rewinds when enabling while the player is not playing.
     */
    public void setPlaybackEnabled(boolean b) {
        player.setShuffle(b);
        notifyPropertyChanged(197);

        if(!isPlaying() && b) {
            player.rewind();
        }
    }

    /**
     * Stops when playing; otherwise sets repeat first if the player is not buffering, then plays.
     * The final notification fires in both branches.
     */
    public void togglePlayback() {
        if (isPlaying()) {
            player.stop();
        } else {
            if (!player.isBuffering()) {
                player.setRepeat(true);
                notifyPropertyChanged(201);
            }
            player.play();
            notifyPropertyChanged(197);
        }
        notifyPropertyChanged(211);
    }

    /**
     * Clears every row's selection and turns repeat off, without stopping the player.
     */
    public void stopAllTracks() {
        for (TrackItem track: tracks) {
            track.setSelected(false);
        }
        player.setRepeat(false);
        notifyPropertyChanged(197);
        notifyPropertyChanged(201);
    }

    /**
     * pos must be within the track list, since tracks.get throws otherwise. The playback flag is
     * turned off and all active flags are cleared before the feed switch, so at most one row ends
     * up active. The row is marked active only when selectFeed succeeds and the player's current
     * feed is not that row afterwards.
     */
    public void selectItem(int pos) {

        setPlaybackEnabled(false);

        if (!player.isBuffering()) {
            player.setRepeat(true);
            notifyPropertyChanged(201);
        }

        for (TrackItem track: tracks) {
            if (track.active) {
                track.setActive(false);
            }
        }

        TrackItem item = tracks.get(pos);
        if (player.selectFeed(item.track)) {
            if (getSelectedIndex() != pos) {
                item.setActive(true);
            }
            if (!isPlaying()) {
                player.rewind();
            }
        }
    }

    public void pausePlayer() {
        player.pause();
    }

    public void stopPlayer() {
        player.stop();
    }

    public void resumePlayer(){
        player.play();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.setCallback(playerCallback);
        Player.Feed feed = player.getFeed();
        // Recomputes selection from the player on each resume, so the rows match the player's
        // current feed after returning to the screen.
        for (TrackItem track: tracks) {
            track.setSelected(track.track == feed);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        player.setCallback(null);
    }

    public void showDisclaimer() {
        new InfoDialog(getContext(), R.string.music_title, R.string.feed_fe_disclaimer).show();
    }

    /**
     * Clears auto play for the rest of this model's life; nothing here sets it back.
     */
    public void disableAutoPlay() {
        autoPlay = false;
        notifyPropertyChanged(263);
    }
}
