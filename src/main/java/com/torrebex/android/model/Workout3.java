/*
 * Normalizes a workout record map and reads typed values from it. The constructor lifts
 * plan_workout_id, title and the plan's sku out of the nested "workout" map, then turns "status"
 * into a boolean "complete". For sku workouts, completion also depends on a positive lt_hr, which
 * is stored as "result". Heart-rate zones come from the record's hr_zones when present and
 * otherwise from the ZoneProfileManager profile. Data file URLs live in a "data_files" map keyed
 * per DataFileType, and the timeline is parsed on first request and cached.
 */
package com.torrebex.android.model;

import com.torrebex.android.enginewrapper.workoutengine.Zone;
import com.torrebex.android.managers.ZoneProfileManager;
import com.torrebex.android.pear.util.DateUtil;
import com.torrebex.android.pear.util.MapUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class Workout3 extends BaseModel
    {
		/**
		 * Each constant but DATA_FILE_ZONE_EVENTS, which no data file uses, maps to a fixed key in
		 * the "data_files" map. See getDataFile and setDataFile.
		 */
		public static enum DataFileType {DATA_FILE_RR, DATA_FILE_DATA, DATA_FILE_BLOCKS, DATA_FILE_ZONE_EVENTS, DATA_FILE_HR_ZONES, DATA_FILE_MAP, DATA_FILE_FIRSTBEAT , DATA_FILE_REPCOUNT , DATA_FILE_SPLIT, DATA_FILE_TIMELINE};

        public Workout3(Map data)
        {
            super(data);

            // flatten the nested workout description into top-level attributes
            Map workout = (Map) data.get("workout");
            if(workout != null){
                setAttribute("plan_workout_id", workout.get("plan_workout_id"));
                setAttribute("title", workout.get("title"));

                Map plan = (Map) workout.get("plan");
                if(plan != null){
                    setAttribute("sku", plan.get("sku"));
                }

                removeAttribute("workout");
            }

            // This must follow the sku lift above, because isFirstBeat reads the "sku" attribute
            // set there.
            String status = MapUtil.getString("status", data);
            if(status != null){
                // Only "incomplete", in any case, gives false here; any other status, such as
                // "done", starts as complete.
                Boolean complete = !status.equalsIgnoreCase("incomplete");

                if(isFirstBeat()){
                    Double lt_hr = MapUtil.getDouble("lt_hr", data);
                    // For sku-based workouts, a positive lt_hr is the result. Otherwise, a
                    // missing lt_hr included, the workout is marked incomplete.
                    if(0 < lt_hr){
                        setAttribute("result", (Object) lt_hr);
                    }else{
                        complete = false;
                    }
                }
                setAttribute("complete", (Object) complete);
                removeAttribute("status");
            }
        }

        /**
         * Keys present in w overwrite this record's values, and keys found only here remain. The
         * cached timeline is not cleared, so a timeline already built keeps its earlier map.
         */
        public void mergeFrom(Workout3 w) {
            getAttributes().putAll(w.getAttributes());
        }

        private WorkoutTimeline timeline = null;

    /**
     * Each call builds a fresh list from the record's hr_zones "bike" entry; without that entry,
     * the profile's bike zones are returned.
     */
    public ArrayList<Zone> getBikeZones() {
        Map hr_zones = (Map) getObject("hr_zones");
        if(hr_zones != null){
            ArrayList<Map> bikeZones = (ArrayList<Map>)hr_zones.get("bike");
            if(bikeZones != null){
                return toZones(bikeZones);
            }
        }

        return ZoneProfileManager.getInstance().getZoneProfile().getBikeZones();
    }

    /**
     * Works like getBikeZones, but reads the "run" entry.
     */
    public ArrayList<Zone> getRunZones() {
        Map hr_zones = (Map) getObject("hr_zones");
        if(hr_zones != null){
            ArrayList<Map> runZones = (ArrayList<Map>)hr_zones.get("run");
            if(runZones != null){
                return toZones(runZones);
            }
        }

        return ZoneProfileManager.getInstance().getZoneProfile().getRunZones();
    }

    /**
     * The new record's map holds no "workout" or "status" key, so the constructor's normalizing
     * steps do nothing. Keys not listed here, such as uploaded, blocks, timeline, result and
     * hr_zones, are left out of the copy.
     */
    public Workout3 copyWorkout() {
        Workout3 w = new Workout3(new TreeMap<String, Object>());

        w.setAttribute("activity_type", getObject("activity_type"));
        w.setAttribute("avg_hr", getObject("avg_hr"));
        w.setAttribute("max_hr", getObject("max_hr"));
        w.setAttribute("min_hr", getObject("min_hr"));
        w.setAttribute("grade", getObject("grade"));
        w.setAttribute("calories", getObject("calories"));
        w.setAttribute("complete", getObject("complete"));
        w.setAttribute("device_serial", getObject("device_serial"));
        w.setAttribute("distance", getObject("distance"));
        w.setAttribute("duration", getObject("duration"));
        w.setAttribute("gps", getObject("gps"));
        w.setAttribute("hractive", getObject("hractive"));
        w.setAttribute("hr_sensor", getObject("hr_sensor"));
        w.setAttribute("lt_hr", getObject("lt_hr"));
        w.setAttribute("plan_workout_id", getObject("plan_workout_id"));
        w.setAttribute("result_at", getObject("result_at"));
        w.setAttribute("session", getObject("session"));
        w.setAttribute("sku", getObject("sku"));
        w.setAttribute("time_in_zones", getObject("time_in_zones"));
        w.setAttribute("time_split", getObject("time_split"));
        w.setAttribute("time_split_unit", getObject("time_split_unit"));
        w.setAttribute("title", getObject("title"));
        w.setAttribute("custom_title", getObject("custom_title"));
        w.setAttribute("effort", getObject("effort"));
        w.setAttribute("like", getObject("like"));
        w.setAttribute("rating", getObject("rating"));
        w.setAttribute("notes", getObject("notes"));

        // vo2max and mets are carried over only when a first_beat attribute exists, and
        // user_workout_id only when it is present, so those keys stay absent rather than being
        // set.
        if(hasAttribute("first_beat")) {
            w.setAttribute("vo2max", getObject("vo2max"));
            w.setAttribute("mets", getObject("mets"));
        }

        w.setAttribute("data_files", getObject("data_files"));
        if(hasAttribute("user_workout_id")){
            w.setAttribute("user_workout_id" ,getObject("user_workout_id"));
        }

        return w;
    }

    /**
     * The comparison ignores case; a missing activity_type counts as not bike.
     */
    public boolean isBike() {
        String activity_type = getString("activity_type");
        if (activity_type == null)
        {
            return false;
        }

        return activity_type.equalsIgnoreCase("bike");
    }

    public boolean isFirstBeat() {
        String sku = getString("sku");
        return Program.isWorkoutSku(sku);
    }

    public boolean isComplete() {
        return getBoolean("complete");
    }

    /**
     * An empty custom title counts as unset: custom_title "" with title "Tempo Run" gives "Tempo
     * Run".
     */
    public String getDisplayTitle() {
        String customTitle = getString("custom_title");
        if(customTitle == null || customTitle.isEmpty())
        {
            return getString("title");
        }

        return customTitle;
    }

    public boolean hasTimeline() {
        return hasAttribute("timeline");
    }

    /**
     * The timeline is parsed once and reused; hasTimeline tells whether a "timeline" attribute
     * backs it.
     */
    public WorkoutTimeline getTimeline() {
        if (timeline == null) {
            this.timeline = new WorkoutTimeline((Map) getObject("timeline"));
        }

        return timeline;
    }

    /**
     * Builds a new list on each call; with no "blocks" list the result is empty, not null.
     */
    public ArrayList<BlockStep> getBlocks() {
        ArrayList<BlockStep> blockSteps = new ArrayList<BlockStep>();
        ArrayList<Map> blocks = (ArrayList<Map>)getObject("blocks");
        if(blocks != null){
            for(Map block : blocks){
                blockSteps.add(new BlockStep(block));
            }
        }

        return blockSteps;
    }

    /**
     * Returns null when result_at is absent; otherwise the string goes through DateUtil.parse.
     */
    public Date getResultAt() {
            String dateStr = getString("result_at");
            if (dateStr != null) {
                return DateUtil.parse(dateStr);
            }

            return null;
        }

    public boolean isSpecialSku() {
        String sku = getString("sku");
        return Program.isBundleSku(sku);
    }

    /**
     * Each record's int zone, low and high become one Zone; for example, zone 2, low 120, high 140
     * gives Zone(2, 120, 140).
     */
    private ArrayList<Zone> toZones(ArrayList<Map> zoneRecords) {
        if(zoneRecords == null) return null;

        ArrayList<Zone> zones = new ArrayList<Zone>();
        for (Map zone : zoneRecords) {
            int zoneNumber = MapUtil.getInt("zone", zone);
            int low = MapUtil.getInt("low", zone);
            int high = MapUtil.getInt("high", zone);
            zones.add(new Zone(zoneNumber, low,  high));
        }

        return zones;
    }

    /**
     * setUploaded stores 1 or 0; any positive value reads as uploaded.
     */
    public boolean isUploaded() {
        return getInt("uploaded") > 0;
    }

    public void setUploaded(boolean uploaded)
    {
        setAttribute("uploaded", Integer.valueOf(uploaded ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public String getDataFile( DataFileType type )
    {
        // Stays null when data_files is missing or empty, when its key is absent, and for
        // DATA_FILE_ZONE_EVENTS, which has no case.
        String url = null;

        Map dataFiles = (Map)getObject("data_files");
        if (dataFiles != null && (!dataFiles.isEmpty()))
        {
            // The key names here must match those in setDataFile, so that a URL written for a type
            // is read back for that type.
            switch(type)
            {
                case DATA_FILE_RR:          url = (String)dataFiles.get("rr");              break;
                case DATA_FILE_DATA:        url = (String)dataFiles.get("data");            break;
                case DATA_FILE_BLOCKS:      url = (String)dataFiles.get("blocks");          break;
                case DATA_FILE_HR_ZONES:    url = (String)dataFiles.get("hr_zones");        break;
                case DATA_FILE_MAP:         url = (String)dataFiles.get("maprectangle");    break;
                case DATA_FILE_FIRSTBEAT:   url = (String)dataFiles.get("first_beat");      break;
                case DATA_FILE_REPCOUNT:    url = (String)dataFiles.get("rep_count");       break;
                case DATA_FILE_SPLIT:       url = (String)dataFiles.get("distanceSplit");   break;
                case DATA_FILE_TIMELINE:    url = (String)dataFiles.get("timeline");        break;
            }
        }

        return url;
    }

	public void setDataFile( DataFileType type, String url )
	{
        // When no map exists, a new TreeMap is made, and setAttribute at the end stores it; for
        // example, DATA_FILE_MAP writes the URL under "maprectangle".
        Map dataFiles = (Map)getObject("data_files");
        if(dataFiles == null)
        {
            dataFiles = new TreeMap();
        }

		switch(type)
		{
		case DATA_FILE_RR:          dataFiles.put("rr", url);               break;
		case DATA_FILE_DATA:        dataFiles.put("data", url);             break;
		case DATA_FILE_BLOCKS:      dataFiles.put("blocks", url);           break;
		case DATA_FILE_HR_ZONES:    dataFiles.put("hr_zones", url);         break;
		case DATA_FILE_MAP:         dataFiles.put("maprectangle", url);     break;
		case DATA_FILE_FIRSTBEAT:   dataFiles.put("first_beat", url);       break;
		case DATA_FILE_REPCOUNT:    dataFiles.put("rep_count", url);        break;
		case DATA_FILE_SPLIT:       dataFiles.put("distanceSplit", url);    break;
		case DATA_FILE_TIMELINE:    dataFiles.put("timeline", url);         break;
		}

        // DATA_FILE_ZONE_EVENTS matches no case, so the map is stored without a change.
        setAttribute("data_files", dataFiles);
	}
}
