/*
 * Reads heart-rate zones from the profile's "data" list and keeps the entries whose activity is
 * "hr-bike" or "hr-run". For each of these activities it keeps the whole entry, its raw zone maps,
 * and Zone objects built from each zone's number, min and max. The entry getters return fresh maps
 * re-keyed as zone, low and high. The no-argument constructor skips parsing, so every zone field
 * stays null.
 */
package com.torrebex.android.model;

import com.torrebex.android.enginewrapper.workoutengine.Zone;
import com.torrebex.android.pear.util.MapUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class UserProfile3 extends BaseModel {

    public UserProfile3() {
    }

    public UserProfile3(Map values) {
        super(values);

        // Runs after the field initializers below have set the fields to null, so the values it
        // assigns are kept.
        parseZoneData();
    }

    private ArrayList<Zone> runZones = null;
    private ArrayList<Zone> bikeZones = null;
    private ArrayList<Map> runZoneData = null;
    private ArrayList<Map> bikeZoneData = null;
    private Map runZoneMap = null;
    private Map bikeZoneMap = null;


    private ArrayList<Zone> parseZones(ArrayList<Map> zoneData) {
        // A missing zones list gives null rather than an empty list.
        if (zoneData == null) {
            return null;
        }

        ArrayList<Zone> zones = new ArrayList<Zone>();
        for (Map zone : zoneData) {
            int num = MapUtil.getInt("number", zone);
            int min = MapUtil.getInt("min", zone);
            int max = MapUtil.getInt("max", zone);

            zones.add(new Zone(num, min, max));
        }

        return zones;
    }

    private void parseZoneData() {
        // Requires a "data" list whose entries each have an "activity" string, or the loop throws.
        // When two entries match the same activity, the later one wins.
        for (Map data : (ArrayList<Map>) getObject("data")) {
            String activity = (String) data.get("activity");
            ArrayList<Map> zones = (ArrayList<Map>) data.get("zones");

            if (activity.equalsIgnoreCase("hr-bike")) {
                bikeZoneMap = data;
                bikeZones = parseZones(zones);
                bikeZoneData = zones;
            } else if (activity.equalsIgnoreCase("hr-run")) {
                runZoneMap = data;
                runZones = parseZones(zones);
                runZoneData = zones;
            }
        }
    }

    public Map getBikeZoneMap() {
        return bikeZoneMap;
    }

    public ArrayList<Map> getBikeZoneEntries() {
        // Builds new maps on each call, so {number:1, min:100, max:120} becomes {zone:1, low:100,
        // high:120}; the values are the same objects, and with no bike data the list is empty.
        ArrayList<Map> zones = new ArrayList<Map>();
        if (bikeZoneData != null) {
            for (Map zone : bikeZoneData) {
                Map newZone = new TreeMap<String, Object>();
                newZone.put("zone", zone.get("number"));
                newZone.put("low", zone.get("min"));
                newZone.put("high", zone.get("max"));
                zones.add(newZone);
            }
        }

        return zones;
    }

    public ArrayList<Zone> getBikeZones() {
        return bikeZones;
    }

    public Map getRunZoneMap() {
        return runZoneMap;
    }

    public ArrayList<Map> getRunZoneEntries() {
        // The same re-keying as for bike zones, applied to the run zone data.
        ArrayList<Map> zones = new ArrayList<Map>();
        if (runZoneData != null) {
            for (Map zone : runZoneData) {
                Map newZone = new TreeMap<String, Object>();
                newZone.put("zone", zone.get("number"));
                newZone.put("low", zone.get("min"));
                newZone.put("high", zone.get("max"));
                zones.add(newZone);
            }
        }

        return zones;
    }

    public ArrayList<Zone> getRunZones() {
        return runZones;
    }
}
