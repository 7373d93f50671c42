// Stand-in for the feed.fm player SDK's audio player (FeedAudioPlayer; the SDK and its streaming
// service are not served). It holds a few stations and their plays in memory, moves through the
// plays on play, pause, skip and stop, and reports the SDK's states and play events to its
// listeners as they happen. It streams no sound: a play that began stays current until it is
// skipped, stopped or flushed by a change of station.
package fm.feed.android.playersdk;

import fm.feed.android.playersdk.models.Play;
import fm.feed.android.playersdk.models.Station;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FeedAudioPlayer implements MixingAudioPlayer {
    private final List<Station> stations = Arrays.asList(
            new Station("1", "Run Mix", Collections.singletonMap("activity", "run"),
                    "Long Road", "The Striders", "Pace Setter", "Mile Four", "Second Wind", "The Striders"),
            new Station("2", "Ride On", Collections.singletonMap("activity", "bike"),
                    "Cadence", "Spokes", "Hill Climb", "Low Gear"),
            new Station("3", "Strength", Collections.singletonMap("activity", "exercise"),
                    "Heavy Lift", "Iron Club", "One More Rep", "The Sets", "Core Work", "Iron Club"),
            new Station("4", "Cool Down", Collections.<String, Object>emptyMap(),
                    "Slow Breath", "Lowlands", "Stretch Out", "Evening"));
    private final List<EventListener> listeners = new ArrayList<>();
    private Station activeStation = stations.get(0);
    private int playIndex = -1;
    private Play currentPlay;
    private int state = STATE_READY_TO_PLAY;

    public List<Station> getStationList() {
        return stations;
    }

    public Station getActiveStation() {
        return activeStation;
    }

    /** Flushes the current play; the station's first play begins on the next play(). */
    public void setActiveStation(Station station) {
        if (currentPlay != null) {
            finish(PLAY_COMPLETION_FLUSHED);
        }
        activeStation = station;
        playIndex = -1;
        setState(STATE_READY_TO_PLAY);
    }

    public Play getCurrentPlay() {
        return currentPlay;
    }

    public int getState() {
        return state;
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Resumes the current play, or begins the station's next one. */
    public void play() {
        if (state == STATE_PLAYING) {
            return;
        }
        if (currentPlay == null) {
            begin();
        }
        setState(STATE_PLAYING);
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            setState(STATE_PAUSED);
        }
    }

    /** Ends the current play as skipped and plays the station's next one. */
    public void skip() {
        if (currentPlay != null) {
            finish(PLAY_COMPLETION_SKIPPED);
        }
        begin();
        setState(STATE_PLAYING);
    }

    /** Ends the current play; the next play() begins the play after it. */
    public void stop() {
        if (currentPlay != null) {
            finish(PLAY_COMPLETION_FLUSHED);
        }
        setState(STATE_READY_TO_PLAY);
    }

    private void begin() {
        List<Play> plays = activeStation.getPlays();
        playIndex = (playIndex + 1) % plays.size();
        currentPlay = plays.get(playIndex);
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayItemReadyForPlayback(currentPlay);
            listener.onPlayItemBeganPlayback(playIndex, currentPlay, plays.size());
        }
    }

    private void finish(int reason) {
        Play play = currentPlay;
        currentPlay = null;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayItemFinishedPlayback(play, reason, null);
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerStateChanged(newState);
            }
        }
    }
}
