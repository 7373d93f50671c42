/*
 * Wraps a stats configuration map and can build a default one. The default holds two lists of the
 * same eight stat types, one for periodic reporting with a frequency of 5 and one for on-demand
 * requests, plus a list of event stats.
 */
package com.torrebex.android.model;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class StatsConfig extends BaseModel {

    public StatsConfig(Map json) {
        super(json);
    }

    /**
     * Each stat is a small TreeMap holding data_type and an enabled flag.
     */
    private static Map buildStat(String dataType, boolean enabled) {
        TreeMap stat = new TreeMap();
        stat.put("data_type", dataType);
        stat.put("enabled", enabled);

        return stat;
    }

    /**
     * Builds a new map on every call, so a caller may change the result without affecting later
     * defaults.
     */
    public static Map buildDefault() {
        TreeMap config = new TreeMap();
        ArrayList stats;


        // periodic stats
        stats = new ArrayList();
        // Every periodic stat starts disabled.
        stats.add(buildStat("total_time", false));
        stats.add(buildStat("total_distance", false));
        stats.add(buildStat("current_heart_rate", false));
        stats.add(buildStat("current_pace_speed", false));
        stats.add(buildStat("current_zone", false));
        stats.add(buildStat("target_zone", false));
        stats.add(buildStat("total_calories", false));
        stats.add(buildStat("avg_pace_speed", false));

        config.put("periodic_stats", stats);
        config.put("periodic_frequency", 5);

        // on demand stats
        stats = new ArrayList();
        // In the on-demand list only total_time, current_heart_rate and current_zone start
        // enabled.
        stats.add(buildStat("total_time", true));
        stats.add(buildStat("total_distance", false));
        stats.add(buildStat("current_heart_rate", true));
        stats.add(buildStat("current_pace_speed", false));
        stats.add(buildStat("current_zone", true));
        stats.add(buildStat("target_zone", false));
        stats.add(buildStat("total_calories", false));
        stats.add(buildStat("avg_pace_speed", false));

        config.put("on_demand_stats", stats);

        // event stats
        stats = new ArrayList();
        // splits is the only event stat, and it starts enabled.
        stats.add(buildStat("splits", true));

        config.put("event_stats", stats);

        return config;
    }

}
