/*
 * Adapts the SDK's FeedAudioPlayer to the app's Player interface. Playback commands go straight to
 * the SDK. The SDK's listener events copy its state and current play into fields, and the status
 * queries read those fields. feeds mirrors the SDK's station list one for one, so an index in one
 * list is the same index in the other, and selectFeed and getFeed both rely on that order. The
 * repeat and shuffle flags are stored as enabled and curated, and isBuffering and isCompleted
 * report them.
 */
package com.torrebex.android.storage;

import java.util.ArrayList;
import java.util.List;

import fm.feed.android.playersdk.FeedAudioPlayer;
import fm.feed.android.playersdk.MixingAudioPlayer;
import fm.feed.android.playersdk.models.Play;
import fm.feed.android.playersdk.models.Station;

/**
 * The music player over the feed.fm player SDK: one Feed a station, with the SDK's state and
 * current play followed through its events. Music is on while repeat is set; with shuffle set the
 * station follows the source, the result type of the workout.
 */
public class FeedPlayer extends Player implements MixingAudioPlayer.EventListener {
    private final FeedAudioPlayer audioPlayer;
    private final List<Feed> feeds = new ArrayList<>();
    private PlayerCallback callback;
    /**
     * Seeded from the SDK in the constructor, because onPlayerStateChanged only fires on later
     * changes.
     */
    private int state;
    private Play play;
    private String source;
    private boolean enabled;
    private boolean curated;

    public FeedPlayer(FeedAudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
        state = audioPlayer.getState();
        // Registering first keeps state and play in step from here on; seekBack then fills feeds
        // from the stations the SDK already lists.
        audioPlayer.addEventListener(this);
        seekBack();
    }

    @Override
    public void play() {
        audioPlayer.play();
    }

    @Override
    public void pause() {
        audioPlayer.pause();
    }

    @Override
    public void stop() {
        audioPlayer.stop();
    }

    /** Plays the current station again from its first play. */
    @Override
    public void rewind() {
        audioPlayer.setActiveStation(audioPlayer.getActiveStation());
        audioPlayer.play();
    }

    @Override
    public void next() {
        audioPlayer.skip();
    }

    /** A stream has no earlier play to go back to: the station starts again. */
    @Override
    public void previous() {
        rewind();
    }

    /** Music paused for a prompt carries on. */
    @Override
    public void seekForward() {
        if (state == MixingAudioPlayer.STATE_PAUSED) {
            audioPlayer.play();
        }
    }

    /** Loads the stations when there are none yet. */
    @Override
    public void seekBack() {
        // The empty check stops a second call from adding every station again. If the SDK had no
        // stations at construction, a later call fills the list.
        if (feeds.isEmpty()) {
            for (Station station : audioPlayer.getStationList()) {
                feeds.add(new Feed(station.getName(), "feed_" + station.getId()));
            }
        }
    }

    @Override
    public void reset() {
        audioPlayer.stop();
        // With source cleared, a later setShuffle(true) has no activity to match and leaves the
        // station as it is.
        source = null;
    }

    @Override
    public void setCallback(PlayerCallback supportCallback) {
        callback = supportCallback;
    }

    @Override
    public boolean hasFeed(Feed feed) {
        return feeds.contains(feed);
    }

    @Override
    public void setSource(String source) {
        this.source = source;
        if (curated && source != null) {
            for (Station station : audioPlayer.getStationList()) {
                // The loop does not stop at the first match. If stations A and B both carry the
                // source and A is active, A is skipped and B becomes active, so the last matching
                // station wins.
                if (source.equals(station.getOption("activity")) && station != audioPlayer.getActiveStation()) {
                    audioPlayer.setActiveStation(station);
                }
            }
        }
    }

    @Override
    public PlayerStatus getStatus() {
        if (state == MixingAudioPlayer.STATE_PLAYING) {
            return PlayerStatus.PLAYER_STATUS_PLAYING;
        } else if (state == MixingAudioPlayer.STATE_PAUSED) {
            return PlayerStatus.PLAYER_STATUS_PAUSED;
        }
        // Stalled and waiting states also end up here: NOT_STARTED when no play has begun or the
        // last one has finished, and IDLE while a play is still held.
        return play == null ? PlayerStatus.PLAYER_STATUS_NOT_STARTED : PlayerStatus.PLAYER_STATUS_IDLE;
    }

    @Override
    public List<Feed> getFeeds() {
        return feeds;
    }

    @Override
    public Feed getFeed() {
        int index = audioPlayer.getStationList().indexOf(audioPlayer.getActiveStation());
        // The active station's position in the SDK list picks the feed at the same position; any
        // index outside feeds gives null.
        return index >= 0 && index < feeds.size() ? feeds.get(index) : null;
    }

    @Override
    public String getTitle() {
        return play != null ? play.getTrackTitle() : null;
    }

    @Override
    public String getSubtitle() {
        return play != null ? play.getArtistName() : null;
    }

    @Override
    public String getName() {
        return audioPlayer.getActiveStation().getName();
    }

    @Override
    public String getTrackName() {
        return getTitle();
    }

    @Override
    public boolean selectFeed(Feed feed) {
        int index = feeds.indexOf(feed);
        if (index < 0) {
            return false;
        }
        // The feed's index picks its station because the two lists share order. setActiveStation
        // is skipped when that station is already active, so the current play is not started over.
        Station station = audioPlayer.getStationList().get(index);
        if (station != audioPlayer.getActiveStation()) {
            audioPlayer.setActiveStation(station);
        }
        return true;
    }

    @Override
    public boolean isPlaying() {
        return state == MixingAudioPlayer.STATE_PLAYING;
    }

    @Override
    public boolean isPrepared() {
        return !feeds.isEmpty();
    }

    @Override
    public boolean isCompleted() {
        return curated;
    }

    @Override
    public boolean isRunning() {
        return !feeds.isEmpty();
    }

    @Override
    public boolean isBuffering() {
        return enabled;
    }

    @Override
    public boolean isLooping() {
        return state == MixingAudioPlayer.STATE_STALLED || state == MixingAudioPlayer.STATE_WAITING_FOR_ITEM;
    }

    /** Music on or off; off stops what plays. */
    @Override
    public void setRepeat(boolean repeat) {
        enabled = repeat;
        if (!repeat) {
            audioPlayer.stop();
        }
    }

    /** With shuffle set, the station follows the source. */
    @Override
    public void setShuffle(boolean shuffle) {
        curated = shuffle;
        // Applies the stored source again right away, so turning shuffle on switches station
        // without waiting for the next setSource.
        setSource(source);
    }

    @Override
    public void onPlayerStateChanged(int state) {
        this.state = state;
    }

    @Override
    public void onPlayItemBeganPlayback(int itemIndex, Play playsItem, long totalItems) {
        play = playsItem;
    }

    @Override
    public void onPlayItemFinishedPlayback(Play play, int completionReason, Exception e) {
        // Compared by identity, so a finish event for an older play cannot clear a newer play that
        // has already begun.
        if (this.play == play) {
            this.play = null;
        }
    }

    @Override
    public void onPlayItemReadyForPlayback(Play play) {
    }

    @Override
    public void onPlayFailedToPrepare(Play play, Exception e) {
    }

    @Override
    public void onProgressUpdate(Play play, float secondsPlayed, float totalSeconds) {
    }
}
