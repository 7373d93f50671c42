/*
 * Builds a list of daily entries from the "data" array of a json map; each entry wraps its map and
 * parses its date string on request.
 */
package com.torrebex.android.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.torrebex.android.pear.util.DateUtil;

public class WorkoutHistory extends BaseModel {
    public class DailyEntry extends BaseModel {

        DailyEntry(Map json) {
           super(json);
        }

        /**
         * Returns null when the date attribute is absent.
         */
        public Date getDate() {
            String dateStr = getString("date");
            if (dateStr != null) {
                return DateUtil.parseDate(dateStr);
            }

            return null;
        }
    }

    private ArrayList<DailyEntry> entries;

    public WorkoutHistory(Map json) {
        super(json);

        entries = new ArrayList<DailyEntry>();

        // json and its data list have to be present, and each element is cast to Map.
        List data = (List) json.get("data");
        for (Object entry : data) {
            DailyEntry dailyEntry = new DailyEntry((Map) entry);
            entries.add(dailyEntry);
        }
    }

    public ArrayList<DailyEntry> getEntries() {
        return entries;
    }
}
