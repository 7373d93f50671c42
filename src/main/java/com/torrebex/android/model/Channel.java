/*
 * A channel model that also turns each map in its "plans" list into a tile that can read image
 * URLs.
 */
package com.torrebex.android.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Channel extends BaseModel {
    public class ChannelTile extends CatalogItem {
        public ChannelTile(Map values) {
            super(values);
        }
    }

	private List<ChannelTile> plans;

	public Channel(Map values) {
		super(values);

        plans = new ArrayList<>();

        // A missing "plans" key makes the loop throw, and each item must be a Map or the cast
        // throws.
        List items = (List) values.get("plans");
        for (Object item : items) {
            plans.add(new ChannelTile((Map) item));
        }
	}

    public List<ChannelTile> getPlans() {
        return plans;
    }
}
