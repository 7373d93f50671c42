/*
 * Session model that parses its scheduled_at string into a Date, derives an end time from a
 * duration in minutes, and picks a display name from a nested trainer map.
 */
package com.torrebex.android.model;

import java.util.Date;
import java.util.Map;

import com.torrebex.android.pear.util.DateUtil;
import com.torrebex.android.pear.util.MapUtil;

public class ScheduledSession extends BaseModel {

    public ScheduledSession() {
        super();
    }

    public ScheduledSession(Map attributes) {
        super(attributes);
    }

    public Date getScheduledAt() {
        String date = getString("scheduled_at");
        return date != null ? DateUtil.parseDate(date) : null;
    }

    /**
     * Adds the duration in minutes to the start, so 45 adds 2,700,000 ms; the Date from
     * getScheduledAt is changed in place and returned.
     */
    public Date getEndTime() {
        Date start = getScheduledAt();
        Integer duration = getInt("duration");

        if (start != null && duration > 0) {
            start.setTime(start.getTime() + (1000 * 60) * duration);
        }

        // without a positive duration, this is the start time
        return start;
    }

    public String getTrainerName() {
        Map trainer = (Map) getObject("trainer");
        if (trainer == null) {
            return null;
        }

        // screen_name wins, and first_name is used only when screen_name is null.
        String name = MapUtil.getString("screen_name", trainer);
        if (name == null) {
            name = MapUtil.getString("first_name", trainer);
        }

        return name;
    }
}
