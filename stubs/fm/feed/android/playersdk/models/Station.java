// Stand-in for the feed.fm player SDK's Station model (not served): a station's id, name, options
// and the plays it streams, in order.
package fm.feed.android.playersdk.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Station {
    private final String id;
    private final String name;
    private final Map<String, Object> options;
    private final List<Play> plays = new ArrayList<>();

    /** tracks are title and artist pairs. */
    public Station(String id, String name, Map<String, Object> options, String... tracks) {
        this.id = id;
        this.name = name;
        this.options = options;
        for (int i = 0; i + 1 < tracks.length; i += 2) {
            plays.add(new Play(this, tracks[i], tracks[i + 1]));
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getOption(String key) {
        return options.get(key);
    }

    public List<Play> getPlays() {
        return Collections.unmodifiableList(plays);
    }
}
