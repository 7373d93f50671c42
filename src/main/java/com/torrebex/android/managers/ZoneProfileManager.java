/*
 * Holds the user's heart-rate zone profiles and turns a reference heart rate into zone bounds.
 * Profiles are loaded lazily from account_info/zone_profiles.json and fetched from the server when
 * that file is empty or absent. They are replaced whenever fetchZoneProfiles or
 * requestZoneProfiles gets a reply, and parseZoneProfiles caches them, saves them and records the
 * last assessment id. The static helpers turn one reference rate into five zone lower bounds and
 * matching upper bounds.
 */
package com.torrebex.android.managers;

import android.content.Context;

import com.android.volley.VolleyError;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.UserProfile3;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.MapUtil;
import com.torrebex.android.prompt.JsonFileHelper;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class ZoneProfileManager extends PearManager<ZoneProfileManager> {

    private static volatile ZoneProfileManager instance;
    private UserProfile3 zoneProfiles;

    public ZoneProfileManager(Context context) {
        super(context);
    }

    public static ZoneProfileManager getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("Must Initialize Manager before using getInstance()");
    }

    /**
     * When no file exists this returns null and starts a background fetch. A later
     * getZoneProfile call then picks up the result that parseZoneProfiles stored.
     */
    private UserProfile3 loadZoneProfiles() {

        File adir = getContext().getDir("account_info", Context.MODE_PRIVATE);
        File file = new File(adir, "zone_profiles.json");
        // An empty map is treated like a missing file and triggers the fetch.
        Map<String, Object> attrs = JsonFileHelper.readJsonMap(file);

        UserProfile3 result = null;

        if (attrs != null && attrs.size() > 0) {
            result = new UserProfile3(attrs);
        } else {
            fetchZoneProfiles(null, null);
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference makes getInstance throw again until a new instance is set.
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onLogout()
    {
        // Only memory and the stored assessment id are cleared; the next getZoneProfile reads
        // zone_profiles.json again.
        LocalSettingsManager.getInstance().remove("LastAssessmentID");
        zoneProfiles = null;
    }

    /**
     * Returns null on the first call when no file exists; the background fetch fills zoneProfiles
     * later.
     */
    public UserProfile3 getZoneProfile()
    {
        if (zoneProfiles == null) {
            zoneProfiles = loadZoneProfiles();
        }
        return zoneProfiles;
    }

    @Override
    protected void setInstance(ZoneProfileManager mgr) {
        instance = mgr;
    }

    //-------------------------------------------------------------------------------------
    // Increment calculators
    //-------------------------------------------------------------------------------------

    public static int getBpm75(double bpm)
    {
        // Equals 0.75 × bpm + 0.5, truncated, so positive values round half up; 160 gives 120.
        return (int)((1.5* bpm)/2 + 0.5);
    }

    /**
     * Computes 0.8 × bpm + 1.5, truncated, which is one above the rounded value; 160 gives 129.
     */
    public static int getBpm80(double bpm)
    {
        return (int)((1.6* bpm)/2 + 1.5);
    }

    /**
     * Computes 0.93 × bpm + 1.5, truncated; 160 gives 150.
     */
    public static int getBpm93(double bpm)
    {
        return (int)((1.86* bpm)/2 + 1.5);
    }

    /**
     * Computes bpm + 1.5, truncated, so a whole bpm gives bpm + 1; 160 gives 161.
     */
    public static int getBpm100(double bpm)
    {
        return (int)((2.0* bpm)/2 + 1.5);
    }

    /**
     * Computes 1.05 × bpm + 1.5, truncated; 160 gives 169.
     */
    public static int getBpm105(double bpm)
    {
        return (int)((2.1* bpm)/2 + 1.5);
    }

    //-------------------------------------------------------------------------------------
    // Public zone helpers
    //-------------------------------------------------------------------------------------

    public static int getZoneIndex(int zone, double bpm)
    {
        // Gives the upper bound of a zone: one below the next zone's lower bound from getZoneBpm,
        // with zone 5 topped by zoneMaxBpm. For 160, zones 1 to 5 span 120–128, 129–149, 150–160,
        // 161–168 and 169–230. Any other zone number gives 0.
        int index = 0;

        switch (zone) {
            case 1:
                index = zoneIndex80(bpm);
                break;
            case 2:
                index = zoneIndex93(bpm);
                break;
            case 3:
                index = zoneIndex100(bpm);
                break;
            case 4:
                index = zoneIndex105(bpm);
                break;
            case 5:
                index = zoneMaxBpm(bpm);
                break;
        }
        return index;
    }

    public static int getZoneBpm(int zone, double bpm)
    {
        // Gives the lower bound of zones 1 to 5; any other zone number gives 0.
        int result = 0;

        switch (zone) {
            case 1:
                result = getBpm75(bpm);
                break;
            case 2:
                result = getBpm80(bpm);
                break;
            case 3:
                result = getBpm93(bpm);
                break;
            case 4:
                result = getBpm100(bpm);
                break;
            case 5:
                result = getBpm105(bpm);
                break;
        }
        return result;
    }

    public static int zoneIndex80(double bpm)
    {
        return  (getBpm80(bpm) - 1);
    }

    public static int zoneIndex93(double bpm)
    {
        return  (getBpm93(bpm)  - 1);
    }

    public static int zoneIndex100(double bpm)
    {
        return  (getBpm100(bpm) - 1);
    }
    public static int zoneIndex105(double bpm)
    {
        return  (getBpm105(bpm) - 1);
    }
    public static int zoneMaxBpm(double bpm)
    {
        // The top of zone 5 is 230 unless the zone 5 lower bound reaches it, in which case it is
        // that bound plus 5. A reference of 220 gives a bound of 232 and a maximum of 237.
        int max = 230;
        int bpm105 = getBpm105(bpm);
        if (bpm105 >= max)
            max = bpm105 + 5;
        return max;
    }

    public void parseZoneProfiles(JSONObject response)
    {
        // The profile is cached and saved before the run zone type is checked. An exception in
        // that later step is logged but leaves the new profile in place.
        try {
            Map<String, Object> body = JsonFileHelper.parseJsonMap(response.toString());
            zoneProfiles = new UserProfile3(body);
            saveZoneProfiles(zoneProfiles);

            Map<String, Object> map = zoneProfiles.getRunZoneMap();
            String type = MapUtil.getString("type", map);
            // Only assessment-based run zones record their assessment id, and an empty id leaves
            // the previous one stored.
            if (type.equalsIgnoreCase("assessment")) {
                String assessmentID = MapUtil.getString("assessment_id", map);
                if (assessmentID != null && !assessmentID.isEmpty()) {
                    LocalSettingsManager.getInstance().setString("LastAssessmentID", assessmentID);
                }
            }

        }
        catch (Exception e)
        {
            Logger.warn(logTag, "Could not read Zone Profiles response");
            e.printStackTrace();
        }

    }

    public void requestZoneProfiles(int threshold, String type, String assessmentID, final SuccessCallback success, final ErrorCallback error)
    {
        // The body includes only the inputs that are set: type when non-empty, threshold when
        // positive and assessment id when given. Activity is always hr-run.
        JSONObject obj = new JSONObject();

        try {

            if (type != null && type.length() > 0) {
                obj.put("type", type);
            }

            if (threshold > 0) {
                obj.put("threshold", threshold);
            }

            if (assessmentID != null && assessmentID.length() > 0) {
                obj.put("assessment_id", assessmentID);
            } else if (threshold <= 0 && type != null && type.length() > 0 && type.equalsIgnoreCase("assessment")) {
                // With no threshold and type assessment, the id falls back to the stored
                // LastAssessmentID, then to the latest completed workout's id. If both are empty,
                // error fires and nothing is sent.
                assessmentID = LocalSettingsManager.getInstance().getString("LastAssessmentID");
                if (assessmentID == null || assessmentID.isEmpty()) {
                    BaseModel latestWorkout = WorkoutHistoryManager.getInstance().getLatestCompletedWorkout();
                    if (latestWorkout != null) {
                        assessmentID = latestWorkout.getString("id");
                    }
                }
                if (assessmentID == null || assessmentID.isEmpty()) {
                    if (error != null) {
                        error.onError();
                    }
                    return;
                }
                obj.put("assessment_id", assessmentID);
            }
            obj.put("activity", "hr-run");

            // When not signed in, nothing is posted and neither callback runs.
            if (PEARAPIManager.getInstance().isSignedIn()) {
                PEARAPIManager.getInstance().postZoneProfile(obj, new PEARAPIManager.SuccessCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // The reply is parsed and cached before success runs, so getZoneProfile
                        // already returns the new profile inside the callback.
                        parseZoneProfiles(response);
                        if (success != null) {
                            success.onSuccess();
                        }
                    }
                }, new PEARAPIManager.ErrorCallback() {

                    @Override
                    public void onError(VolleyError volleyError) {
                        Logger.warn(logTag, "Error setting zone profiles");
                        if (error != null) {
                            error.onError();
                        }
                    }
                });
            }
        }
        catch (Exception e) {
            Logger.warn(logTag, "Could not create zone profiles request - bad data");
            e.printStackTrace();
            error.onError();
        }
    }


    /**
     * Either callback may be null, as loadZoneProfiles passes both as null. On success the reply
     * is parsed, cached and saved before success runs.
     */
    public void fetchZoneProfiles(final SuccessCallback success, final ErrorCallback error) {

        PEARAPIManager.getInstance().getZoneProfiles(new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                parseZoneProfiles(response);
                if (success != null) {
                    success.onSuccess();
                }
            }
        }, new PEARAPIManager.ErrorCallback() {

            @Override
            public void onError(VolleyError volleyError) {
                Logger.warn(logTag, "Error setting zone profiles");
                if (error != null) {
                    error.onError();
                }
            }
        });
    }

    /**
     * Writes to the same file that loadZoneProfiles reads, so the next load returns these
     * attributes.
     */
    private void saveZoneProfiles(UserProfile3 profile) {

        File adir = getContext().getDir("account_info", Context.MODE_PRIVATE);
        File file = new File(adir, "zone_profiles.json");

        JsonFileHelper.writeJson(file, profile.getAttributes());
    }

    /**
     * These callbacks carry no data; callers read the result through getZoneProfile.
     */
    public interface SuccessCallback {
        void onSuccess();
    }
    public interface ErrorCallback {
        void onError();
    }
}
