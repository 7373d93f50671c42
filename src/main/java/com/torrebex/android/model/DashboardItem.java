/*
 * A dashboard section whose "items" list becomes entries; each entry says whether it points to a
 * plan, a channel or a coach, and which data id it refers to.
 */
package com.torrebex.android.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DashboardItem extends BaseModel {
	public class DashboardEntry extends ImageSizes {
		public DashboardEntry(Map values) {
			super(values);
		}

		public boolean isPlan() {
			// All three checks ignore case and give false when "data_type" is missing.
			return "plan".equalsIgnoreCase(getString("data_type"));
		}

		public boolean isChannel() {
			return "channel".equalsIgnoreCase(getString("data_type"));
		}

		public boolean isCoach() {
			return "coach".equalsIgnoreCase(getString("data_type"));
		}

		public String getDataId() {
			// A numeric data_id comes back as its String form.
			return getString("data_id");
		}
	}

	private List<DashboardEntry> items;

	public DashboardItem(Map values) {
		super(values);

        items = new ArrayList<>();

        // A missing "items" key makes the loop throw, and each item must be a Map.
        List i = (List) values.get("items");
        for (Object obj : i) {
            items.add(new DashboardEntry((Map) obj));
        }
	}

    public List<DashboardEntry> getItems() {
        return items;
    }
}
