/*
 * User profile that keeps its activities both in a field and in its attribute map, and serializes
 * itself to org.json objects. On construction a stored preferred_duration of 60 is rewritten to
 * 45, the LONG_WORKOUT bucket. toJson sends a fixed set of fields, each only when it is present or
 * nonzero, and toPartialJson sends just the named keys. isComplete checks the three fields needed
 * for setup, and equals compares activities, duration and fitness level.
 */
package com.torrebex.android.model;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile2 extends BaseModel {
    // preferred duration
    public enum PreferredDuration {
        NONE,
        SHORT_WORKOUT,
        MEDIUM_WORKOUT,
        LONG_WORKOUT;

        /**
         * Maps minutes to a bucket: 15, 30 and 45 give their own buckets, 60 gives LONG_WORKOUT,
         * and anything else, including 0, gives NONE.
         */
        public static PreferredDuration fromValue(int value) {
            if (value == SHORT_WORKOUT.minutes()) {
                return SHORT_WORKOUT;
            } else if (value == MEDIUM_WORKOUT.minutes()) {
                return MEDIUM_WORKOUT;
            } else if (value == LONG_WORKOUT.minutes()) {
                return LONG_WORKOUT;
            } else if (value == defaultDuration) {
                return LONG_WORKOUT;
            } else {
                return NONE;
            }
        }

        public int minutes() {
            switch (this) {
                case SHORT_WORKOUT:
                    return 15;
                case MEDIUM_WORKOUT:
                    return 30;
                case LONG_WORKOUT:
                    return 45;
                default:
                    return 0;
            }
        }

        /**
         * Keyed by minutes rather than by bucket, so only 15, 30 and 45 get a description; 60
         * gives "Unknown".
         */
        public static String descriptionForValue(int minutes) {
            switch (minutes) {
                case 15: return "Zero to 20";
                case 30: return "20 to 40";
                case 45: return "45min+";
                default: return "Unknown";
            }
        }
    }

    // a stored duration of this value is treated as a long workout
    private static int defaultDuration = 60;

    /**
     * Mirrors the activities attribute; setActivities updates both, and serialization and equals
     * read this field.
     */
    private List<String> activities;
    /**
     * Plain fields kept outside the attribute map; toJson sends each only when it is nonzero, as a
     * string.
     */
    public double healthActivityClass;
    public double wearableActivityClass;

    public UserProfile2(Map data) {
        super(data);

        if (data != null) {
            // Set only when data is non-null; the no-argument constructor leaves activities null.
            activities = (List<String>) getObject("activities");

            healthActivityClass = 0.0;
            wearableActivityClass = 0.0;

            // Rewrites 60 to 45, so getInt, toJson and equals see the bucket value; a profile
            // loaded with 60 then equals one loaded with 45.
            if (getInt("preferred_duration") == defaultDuration) {
                setAttribute("preferred_duration", PreferredDuration.LONG_WORKOUT.minutes());
            }
        }

    }

    public UserProfile2 () {
        super();

        healthActivityClass = 0.0;
        wearableActivityClass = 0.0;
    }

    /**
     * Only keys that are both requested and present are sent; activities comes from the field as a
     * JSON array, and every other key goes through getString.
     */
    public JSONObject toPartialJson(String ... parts) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : parts) {
            if (hasAttribute(key)) {
                if ("activities".equalsIgnoreCase(key)) {
                    if (activities != null) {
                        json.put("activities", new JSONArray(activities));
                    }
                } else {
                    json.put(key, getString(key));
                }
            }
        }

        return json;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        if (0.0 != healthActivityClass) {
            json.put("health_activity_class", Double.toString(healthActivityClass));
        }

        if (0.0 != wearableActivityClass) {
            json.put("wearable_activity_class", Double.toString(wearableActivityClass));
        }

        // A zero or absent duration is left out; the value is sent through getString.
        if (getInt("preferred_duration") > 0) {
            json.put("preferred_duration", getString("preferred_duration"));
        }

        if (hasAttribute("fitness_level")) {
            json.put("fitness_level", getString("fitness_level"));
        }

        if (hasAttribute("target_pace")) {
            json.put("target_pace", getDouble("target_pace"));
        }

        if (activities != null) {
            json.put("activities", new JSONArray(activities));
        }

        if (hasAttribute("first_name")) {
            json.put("first_name", getString("first_name"));
        }

        if (hasAttribute("last_name")) {
            json.put("last_name", getString("last_name"));
        }

        if (hasAttribute("gcm-token")) {
            json.put("gcm-token", getString("gcm-token"));
        }

        if (hasAttribute("fcm-token")) {
            json.put("fcm-token", getString("fcm-token"));
        }

        return json;
    }

    public List<String> getActivities() {
        return activities;
    }

    public void setActivities(List<String> activities) {
        this.activities = activities;
        setAttribute("activities", activities);
    }

    /**
     * Complete only with a non-empty activities list and with both fitness_level and
     * preferred_duration present, whatever their values.
     */
    public boolean isComplete() {
        if (activities == null || activities.size() == 0) {
            return false;
        } else if (getObject("fitness_level") == null) {
            return false;
        } else if (getObject("preferred_duration") == null) {
            return false;
        }

        return true;
    }

    public boolean hasActivity(String activity) {
        return activities != null && activities.contains(activity);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other instanceof UserProfile2) {
            UserProfile2 profile = (UserProfile2) other;

            // activities may be null so do this carefully
            if (activities != null && profile.activities != null) {
                if (! activities.equals(profile.activities)) {
                    return false;
                }
            } else {
                // At least one side is null here, so this reference check passes only when both
                // are null.
                if (activities != profile.activities) {
                   return false;
                }
            }

            if (getInt("preferred_duration") != profile.getInt("preferred_duration")) {
                return false;
            }

            String flA = getString("fitness_level");
            String flB = profile.getString("fitness_level");
            // Levels compare case-insensitively; a profile with no fitness_level equals no other
            // profile and matches only itself through the identity check.
            if (flA == null || ! flA.equalsIgnoreCase(flB)) {
                return false;
            }

            return true;
        }

        return false;
    }

}
