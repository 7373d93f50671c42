// Stand-in for the feed.fm player SDK's Play model (not served): a song play, named as a type only.
package fm.feed.android.playersdk.models;

public class Play {
}
