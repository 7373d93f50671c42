/*
 * Defines the contract for a player of Play items: integer codes for why an item stopped and for
 * player state, plus listener callbacks for state, item lifecycle and progress.
 */
package fm.feed.android.playersdk;

import fm.feed.android.playersdk.models.Play;

public interface MixingAudioPlayer {

    /**
     * Completion reasons, passed as completionReason to onPlayItemFinishedPlayback.
     */
    int PLAY_COMPLETION_REACHED_END = 0;
    int PLAY_COMPLETION_SKIPPED = 1;
    int PLAY_COMPLETION_FLUSHED = 2;
    int PLAY_COMPLETION_ERROR = 3;

    /**
     * State codes start at 4, so they never overlap the completion reasons 0 to 3.
     */
    int STATE_READY_TO_PLAY = 4;
    int STATE_PLAYING = 5;
    int STATE_PAUSED = 6;
    int STATE_STALLED = 7;
    int STATE_WAITING_FOR_ITEM = 8;

    interface EventListener {
        void onPlayerStateChanged (int state);
        void onPlayItemBeganPlayback(int itemIndex, Play playsItem, long totalItems);
        void onPlayItemFinishedPlayback(Play play, int completionReason, Exception e);
        void onPlayItemReadyForPlayback(Play play);
        void onPlayFailedToPrepare(Play play, Exception e);
        void onProgressUpdate(Play play, float secondsPlayed, float totalSeconds);
    }

}
