// Stand-in for the feed.fm player SDK's Play model (not served): one song play of a station, with
// the track's title and artist.
package fm.feed.android.playersdk.models;

public class Play {
    private final Station station;
    private final String trackTitle;
    private final String artistName;

    Play(Station station, String trackTitle, String artistName) {
        this.station = station;
        this.trackTitle = trackTitle;
        this.artistName = artistName;
    }

    public Station getStation() {
        return station;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getArtistName() {
        return artistName;
    }
}
