/*
 * Drives the music screen end to end after signing a new account in to Home. It reads the station
 * names straight from the player SDK and compares them with the names listed on screen. It then
 * picks a station and works each image-button control against the shared player controller's
 * status and title. Last, it closes the screen with its close button. The station and imageButtons
 * helpers fetch views that are not directly reachable: a list row by adapter position, and every
 * image button in tree order.
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.TestHost;
import com.torrebex.android.managers.AudioPlayerManager;
import com.torrebex.android.storage.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import fm.feed.android.playersdk.FeedAudioPlayer;
import fm.feed.android.playersdk.models.Station;
import member.android.trxshop.R;

/** The music screen over the feed.fm player stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    @Test
    public void theStationsAreListedAndEachControlDoesWhatItSays() throws Exception {
        // A fresh process and a signed-in user must exist before the activity is built, because
        // the music screen reads the shared player and account state.
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        TestHost.signInToHome(app, TestHost.newAccount(app));
        // opened as the player's music button opens it
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().visible().get();
        // Runs main-looper tasks due within the next second, so delayed loading of the station
        // list has finished before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        List<String> names = new ArrayList<>();
        // The expected names come from a separate player instance, so the assertion checks that
        // the screen lists the same stations in the same order.
        for (Station station : new FeedAudioPlayer().getStationList()) {
            names.add(station.getName());
        }
        // one station a page of the list, scrolled through
        RecyclerView stations = music.findViewById(R.id.music_player_stations);
        List<String> listed = new ArrayList<>();
        // Walks positions from last to first but inserts each name at index 0, so listed ends up
        // in adapter order; each row is scrolled into view by station before its first visible
        // text is read.
        for (int i = stations.getAdapter().getItemCount() - 1; i >= 0; i--) {
            listed.add(0, TestHost.visibleTexts(station(stations, i)).get(0));
        }
        assertEquals(names, listed);

        // The same controller instance is read after each tap below, so its status and title show
        // what the tapped control did.
        Player player = AudioPlayerManager.getInstance().getController();
        // picking a station plays its first song
        station(stations, 1).performClick();
        assertEquals(names.get(1), player.getFeed().getName());
        assertTrue(player.isPlaying());
        // Kept to check that resume continues the same song and that play after stop moves on to
        // another one.
        String song = player.getTitle();

        // the controls in layout order: play/pause toggle, resume, stop, pause
        List<ImageButton> controls = imageButtons(music.getWindow().getDecorView(), new ArrayList<>());
        // Index 3 is pause in the layout order above; indexes depend on imageButtons' depth-first
        // order, so adding or moving an image button in the layout shifts them.
        controls.get(3).performClick();
        assertEquals(Player.PlayerStatus.PLAYER_STATUS_PAUSED, player.getStatus());
        controls.get(1).performClick();
        assertEquals(Player.PlayerStatus.PLAYER_STATUS_PLAYING, player.getStatus());
        assertEquals(song, player.getTitle());
        controls.get(2).performClick();
        assertFalse(player.isPlaying());
        // A stop clears the title as well as halting playback, unlike pause.
        assertNull(player.getTitle());
        // after a stop the station goes on with its next song
        controls.get(0).performClick();
        assertTrue(player.isPlaying());
        assertNotEquals(song, player.getTitle());
        // Index 0 toggles, so a second tap on it stops the playback the first tap started.
        controls.get(0).performClick();
        assertFalse(player.isPlaying());

        // opened with no workout to start, its close button (above the auto-play popup's) closes it
        ArrayList<View> closes = new ArrayList<>();
        // Matches views whose text contains the close string; the first match is taken as the
        // screen's own close button.
        music.getWindow().getDecorView().findViewsWithText(closes, music.getString(R.string.close), View.FIND_VIEWS_WITH_TEXT);
        closes.get(0).performClick();
        assertTrue(music.isFinishing());
    }

    /**
     * Scrolls to the position and idles so the row is laid out; findViewHolderForAdapterPosition
     * returns null for a position with no laid-out holder, which would make this throw.
     */
    private static View station(RecyclerView stations, int position) {
        stations.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return stations.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Collects image buttons depth-first in child order and returns the same list it was given, so
     * the result follows layout order; the search does not look inside an image button.
     */
    private static List<ImageButton> imageButtons(View view, List<ImageButton> found) {
        if (view instanceof ImageButton) {
            found.add((ImageButton) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                imageButtons(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
