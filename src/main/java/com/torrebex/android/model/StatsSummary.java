/*
 * Holds workout totals per time span in a "summaries" map keyed day, week, month, year and
 * lifetime. getSummary reads one span's map. addWorkout and removeWorkout change the counters
 * inside the span maps in place. addWorkout bumps every span, while removeWorkout finds the
 * shortest span the workout's timestamp still falls in and changes that span and the longer ones.
 * That comparison relies on the TimeSpan declaration order.
 */
package com.torrebex.android.model;

import java.util.Iterator;
import java.util.Map;

import com.torrebex.android.pear.util.DateUtil;
import com.torrebex.android.pear.util.MapUtil;

public class StatsSummary extends BaseModel {
    /**
     * Declared from shortest to longest; removeWorkout compares spans by this order, so reordering
     * changes which summaries it touches.
     */
    public enum TimeSpan {
        TIME_SPAN_DAY,
        TIME_SPAN_WEEK,
        TIME_SPAN_MONTH,
        TIME_SPAN_YEAR,
        TIME_SPAN_LIFETIME
    };

    public StatsSummary() {

    }

    public StatsSummary(Map summary) {
        super(summary);
    }

    /**
     * Unrecognised keys, "lifetime" among them, map to TIME_SPAN_LIFETIME, so removeWorkout always
     * decrements those entries.
     */
    private TimeSpan parseTimeSpan(String key) {
        TimeSpan timeSpan = TimeSpan.TIME_SPAN_LIFETIME;

        if (key.equalsIgnoreCase("day")) {
            timeSpan = TimeSpan.TIME_SPAN_DAY;
        } else if (key.equalsIgnoreCase("week")) {
            timeSpan = TimeSpan.TIME_SPAN_WEEK;
        } else if (key.equalsIgnoreCase("month")) {
            timeSpan = TimeSpan.TIME_SPAN_MONTH;
        } else if (key.equalsIgnoreCase("year")) {
            timeSpan = TimeSpan.TIME_SPAN_YEAR;
        }

        return timeSpan;
    }

    /**
     * Returns null when summaries is missing or not a map, or when the requested span is missing
     * or not a map.
     */
    public Map getSummary(TimeSpan timeSpan) {
        String summaryKey = null;
        switch (timeSpan) {
            case TIME_SPAN_DAY:
                summaryKey = "day";
                break;
            case TIME_SPAN_WEEK:
                summaryKey = "week";
                break;
            case TIME_SPAN_MONTH:
                summaryKey = "month";
                break;
            case TIME_SPAN_YEAR:
                summaryKey = "year";
                break;
            case TIME_SPAN_LIFETIME:
                summaryKey = "lifetime";
                break;
        }

        Object summary = getObject("summaries");
        if (summary != null && (summary instanceof Map)) {
            summary = ((Map) summary).get(summaryKey);
            if (summary != null && (summary instanceof Map)) {
                return ((Map)summary);
            }
        }

        return null;
    }

    /**
     * Each counter is read with MapUtil.getDouble and written back as a Double, so an integer
     * count such as workouts 3 becomes 4.0 after one call.
     */
    public void addWorkout(double seconds, double meters, int calories) {

        Object summary = getObject("summaries");
        // Entries whose value is not a map are skipped.
        if (summary != null && (summary instanceof Map)) {
            Iterator itr = ((Map) summary).entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry)itr.next();
                summary = entry.getValue();
                if (summary != null && (summary instanceof Map)) {

                    Map summaryData = (Map)summary;

                    // increment workouts count
                    double workouts = MapUtil.getDouble("workouts", summaryData);
                    workouts += 1;
                    summaryData.put("workouts", workouts);

                    // increment seconds value
                    double secs = MapUtil.getDouble("seconds", summaryData);
                    secs += seconds;
                    summaryData.put("seconds", secs);

                    // increment meters value
                    double mtrs = MapUtil.getDouble("meters", summaryData);
                    mtrs += meters;
                    summaryData.put("meters", mtrs);

                    // increment calories value
                    double cal = MapUtil.getDouble("calories", summaryData);
                    cal += calories;
                    summaryData.put("calories", cal);
                }
            }
        }
    }

    public void removeWorkout(long timestamp, double seconds, double meters, int calories)  {

        Object summary = getObject("summaries");
        if (summary != null && (summary instanceof Map)) {
            TimeSpan timeSpan = TimeSpan.TIME_SPAN_LIFETIME;

            // Windows are measured back from now: within 24 h gives day, 7 days gives week, 30
            // days gives month, 365 days gives year, and anything older gives lifetime. The 30L
            // and 365L keep those products in long range, because 30 days in ms already exceeds
            // the int maximum.
            long now = DateUtil.getCurrentTimeMillis();
            if (now - (24 * 60 * 60 * 1000) <= timestamp){ // 24 hrs in day
                timeSpan = TimeSpan.TIME_SPAN_DAY;
            } else if (now - (7 * 24 * 60 * 60 * 1000) <= timestamp){ // 7 days in week
                timeSpan = TimeSpan.TIME_SPAN_WEEK;
            } else if (now - (30L * 24 * 60 * 60 * 1000) <= timestamp){ // 30 days in a month
                timeSpan = TimeSpan.TIME_SPAN_MONTH;
            } else if (now - (365L * 24 * 60 * 60 * 1000) <= timestamp) {
                timeSpan = TimeSpan.TIME_SPAN_YEAR;
            }

            Iterator itr = ((Map) summary).entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry)itr.next();
                summary = entry.getValue();
                if (summary != null && (summary instanceof Map)) {
                    Map summaryData = (Map)summary;
                    // Skips spans shorter than the chosen one. For example, a workout from 3 days
                    // ago gives WEEK, so day is left alone while week, month, year and lifetime
                    // are decremented.
                    if (timeSpan.compareTo(parseTimeSpan(entry.getKey())) > 0) {
                        continue;
                    }

                    // decrement workouts count
                    double workouts = MapUtil.getDouble("workouts", summaryData);
                    workouts -= 1;
                    summaryData.put("workouts", workouts);

                    // decrement seconds value
                    double secs = MapUtil.getDouble("seconds", summaryData);
                    secs -= seconds;
                    summaryData.put("seconds", secs);

                    // decrement meters value
                    double mtrs = MapUtil.getDouble("meters", summaryData);
                    mtrs -= meters;
                    summaryData.put("meters", mtrs);

                    // decrement calories value
                    double cal = MapUtil.getDouble("calories", summaryData);
                    cal -= calories;
                    summaryData.put("calories", cal);
                }
            }
        }
    }
}
