/*
 * Abstract playback contract for subclasses, which supply all behaviour. It covers transport
 * controls (play, pause, seek, skip, reset), repeat and shuffle flags, status queries and a set of
 * selectable feeds. Feed pairs a display name with a key that picks an icon drawable.
 */
package com.torrebex.android.storage;

import java.util.List;

import member.android.trxshop.R;

public abstract class Player {

    public abstract void play();
    public abstract void pause();
    public abstract void stop();
    public abstract void rewind();
    public abstract void next();
    public abstract void previous();
    public abstract void seekForward();
    public abstract void seekBack();
    public abstract void reset();
    public abstract void setCallback(PlayerCallback supportCallback);
    public abstract boolean hasFeed(Feed feed);
    public abstract void setSource(String source);
    public abstract PlayerStatus getStatus();
    public abstract List<Feed> getFeeds();
    public abstract Feed getFeed();
    public abstract String getTitle();
    public abstract String getSubtitle();
    public abstract String getName();
    public abstract String getTrackName();
    public abstract boolean selectFeed(Feed feed);
    public abstract boolean isPlaying();
    public abstract boolean isPrepared();
    public abstract boolean isCompleted();
    public abstract boolean isRunning();
    public abstract boolean isBuffering();
    public abstract boolean isLooping();
    public abstract void setRepeat(boolean repeat);
    public abstract void setShuffle(boolean shuffle);

    /**
     * Declares no methods, so setCallback accepts any implementation but there is nothing for a
     * player to invoke on it.
     */
    public interface PlayerCallback {

    }

    /**
     * Coarse playback state reported by getStatus.
     */
    public enum PlayerStatus {
        PLAYER_STATUS_NOT_STARTED,
        PLAYER_STATUS_IDLE,
        PLAYER_STATUS_PLAYING,
        PLAYER_STATUS_PAUSED
    }

    /**
     * Inner, non-static class, so each Feed has to be created through an enclosing Player
     * instance.
     */
    public class Feed {
        private String name;
        /**
         * Has no getter; it only decides the icon in getIconResId.
         */
        private String key;

        public Feed(String name, String key) {
            this.name = name;
            this.key = key;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Matches key against "feed_1" to "feed_10" ignoring case, so "FEED_3" gives
         * R.drawable.feed_3. A null or unrecognised key falls back to R.drawable.feed_6, because
         * equalsIgnoreCase returns false for null.
         */
        public int getIconResId() {
            int iconResId = R.drawable.feed_6;

            try {
                if ("feed_1".equalsIgnoreCase(key)) {
                    iconResId = R.drawable.feed_1;
                } else if ("feed_2".equalsIgnoreCase(key)) {
                    iconResId = R.drawable.feed_2;
                } else if ("feed_3".equalsIgnoreCase(key)) {
                    iconResId = R.drawable.feed_3;
                } else if ("feed_4".equalsIgnoreCase(key)) {
                    iconResId = R.drawable.feed_4;
                } else if ("feed_5".equalsIgnoreCase(key)) {
                    iconResId = R.drawable.feed_5;
                } else if ("feed_6".equalsIgnoreCase(key)) {
                    iconResId = R.drawable.feed_6;
                } else if ("feed_7".equalsIgnoreCase(key)) {
                    iconResId = R.drawable.feed_7;
                } else if ("feed_8".equalsIgnoreCase(key)) {
                    iconResId = R.drawable.feed_8;
                } else if ("feed_9".equalsIgnoreCase(key)) {
                    iconResId = R.drawable.feed_9;
                } else if ("feed_10".equalsIgnoreCase(key)) {
                    iconResId = R.drawable.feed_10;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return iconResId;
        }
    }
}
