/*
 * Serves the engine channel to the watch by answering profile requests, recording installed
 * workouts, relaying result transfers and starting file transfers. handleData parses each incoming
 * JSON message and dispatches on its "type", ignoring case. sendUserInfo gathers values from the
 * account, zone profile, audio settings and FirstBeatManager into one map and sends it through
 * sendWithData. Result-transfer steps go to a GEARResultsTransferInterface, and several of them
 * echo the received message back once handled. sendTransfer stores a one-shot callback that the
 * watch's next transferStart message fires and clears.
 */
package com.torrebex.android.partners.samsung.provider;

import android.content.Context;

import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.FirstBeatManager;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.managers.TransferManager;
import com.torrebex.android.managers.ZoneProfileManager;
import com.torrebex.android.model.UserProfile;
import com.torrebex.android.model.BaseModel;
import com.torrebex.android.model.Program;
import com.torrebex.android.model.UserProfile3;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.MapUtil;
import com.torrebex.android.storage.SessionProvider;
import com.torrebex.android.prompt.JsonFileHelper;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GEAREngineHandler extends GEARHandler {
    /**
     * Values of the "type" field for messages in both directions on this channel.
     */
    public static class MESSAGE_TYPE {
        public static String userInfo                       = "userInfo";
        public static String resultStart                    = "workoutResult.start";
        public static String resultComplete                 = "workoutResult.complete";
        public static String resultCancel                   = "workoutResult.cancel";
        public static String resultSimple                   = "workoutResult.simple";
        public static String transferStart                  = "workoutTransfer.start";
        public static String transferComplete               = "workoutTransfer.complete";
        public static String transferError                  = "workoutTransfer.error";
        public static String workoutsInstalled              = "workouts.installed";
        public static String checkinQrcode                  = "checkin.qrcode";
        public static String checkinBarcode                 = "checkin.barcode";
    }

    /**
     * Payload keys for userInfo and for the data objects inside incoming result and
     * workouts.installed messages.
     */
    public static class MESSAGE_KEYS {
        public static String height             = "height";
        public static String weight             = "weight";
        public static String age                = "age";
        public static String isMale             = "isMale";
        public static String isMetric           = "isMetric";
        public static String zonesRun           = "zonesRun";
        public static String zonesBike          = "zonesBike";
        public static String onDemand           = "onDemand";
        public static String periodic           = "periodic";
        public static String periodicInterval   = "periodicInterval";
        public static String split              = "split";
        public static String minHr              = "minHr";
        public static String maxHr              = "maxHr";
        public static String maxMET             = "maxMET";
        public static String recovery           = "recovery";
        public static String monthlyLoad        = "monthlyLoad";
        public static String sessionId          = "sessionId";
        public static String sessionData        = "sessionData";

        public static String workoutId          = "workoutId";
        public static String planSku            = "planSku";
        public static String slot               = "slot";
    }

    private final String tag = "GEAREngineHandler";

    /**
     * Peer agent passed in at construction; this class only returns it through getPeerAgent.
     */
    private SAPeerAgent peerAgent;
    private GEARProviderInterface.GEARResultsTransferInterface resultsInterface;
    /**
     * One-shot callback set by sendTransfer and cleared when the watch confirms with
     * transferStart.
     */
    private FileTransferInterface fileTransferInterface;

    public void setResultsInterface(GEARProviderInterface.GEARResultsTransferInterface inf)
    {
        resultsInterface = inf;
    }

    public SAPeerAgent getPeerAgent()
    {
        return peerAgent;
    }

    GEAREngineHandler(Context context, SAPeerAgent peerAgent, GEARServiceHandler serviceHandler, GEARHandlerInterface listener)
    {
        super(context, serviceHandler, listener);
        this.peerAgent = peerAgent;
    }

    @Override
    String getTag() {
        return tag;
    }

    public void sendUserInfo()
    {
        // Height is read as a double, multiplied by 100 and truncated, so 1.756 gives 175. Zones,
        // stat flags and split are added only when their sources exist, while the HR limits, max
        // MET, recovery and monthly load are added unconditionally. sendWithData converts the
        // nested zone lists to JSON.
        UserProfile account = AccountManager.getInstance().getAccount();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(MESSAGE_KEYS.height, (int) (account.getDouble("height") * 100));
        map.put(MESSAGE_KEYS.weight, account.getInt("weight"));
        map.put(MESSAGE_KEYS.age, account.getInt("age"));
        map.put(MESSAGE_KEYS.isMale, account.isMale());
        map.put(MESSAGE_KEYS.isMetric, account.isMetric());

        // add HR zones
        UserProfile3 zoneProfile = ZoneProfileManager.getInstance().getZoneProfile ();
        if (zoneProfile != null)
        {
            ArrayList<Map> runZones = zoneProfile.getRunZoneEntries();
            if (runZones != null)
                map.put(MESSAGE_KEYS.zonesRun, runZones);
            ArrayList<Map> bikeZones = zoneProfile.getBikeZoneEntries();
            if (bikeZones != null)
                map.put(MESSAGE_KEYS.zonesBike, bikeZones);
        }

        // add enabled stats and interval info from settings
        BaseModel bm = LocalSettingsManager.getInstance().getAudioSettings();
        if (bm != null)
        {
            // onDemand
            ArrayList<Map> ondemand = (ArrayList<Map>) bm.getObject ("on_demand_stats");
            // The on-demand and periodic stat lists are cast to lists of maps and folded into bit
            // masks by computeStatsFlags.
            int onDemandFlags = computeStatsFlags (ondemand);
            map.put(MESSAGE_KEYS.onDemand, onDemandFlags);

            // periodic
            ArrayList<Map> periodic = (ArrayList<Map>) bm.getObject ("periodic_stats");
            int periodicFlags = computeStatsFlags (periodic);
            map.put(MESSAGE_KEYS.periodic, periodicFlags);

            // actual interval
            int interval = bm.getInt ("periodic_frequency");
            map.put(MESSAGE_KEYS.periodicInterval, interval);

            // splits only
            boolean isSplit = false;
            ArrayList<Map> events = (ArrayList<Map>) bm.getObject ("event_stats");
            // The loop stops at the first enabled entry whose data_type is "splits", compared
            // ignoring case.
            for (Map m : events)
            {
                String dataType = MapUtil.getString ("data_type", m);
                if (dataType.equalsIgnoreCase ("splits"))
                {
                    boolean enabled = MapUtil.getBoolean ("enabled", m);
                    if (enabled)
                    {
                        isSplit = true;
                        break;
                    }
                }
            }
            if (isSplit)
                map.put(MESSAGE_KEYS.split, true);
        }

        // add min hr and max hr from firstbeat
        FirstBeatManager fbm = FirstBeatManager.getInstance ();
        map.put(MESSAGE_KEYS.minHr, fbm.getMinHr());
        map.put(MESSAGE_KEYS.maxHr, fbm.getMaxHr ());

        // max MET
        map.put(MESSAGE_KEYS.maxMET, account.getVo2Max().getMets());

        // recovery and monthly workout load
        map.put(MESSAGE_KEYS.recovery, fbm.getRecoveryMinutesLeft());
        map.put(MESSAGE_KEYS.monthlyLoad, fbm.getAverageLoad());

        sendWithData(MESSAGE_TYPE.userInfo, map);
    }

    @Override
    public void handleData(byte[] data) {

        // Data inc data type
        String message = new String(data);

        Logger.verbose(tag, "Data received " + message);

        // Any exception, a missing field included, is printed and the message dropped; unknown
        // types and the two check-in types do nothing.
        try {
                JSONObject jsonObject = new JSONObject(message);
                String type = jsonObject.getString("type");
                Logger.debug(tag, "type: " + type);
                if(MESSAGE_TYPE.userInfo.equalsIgnoreCase(type)) {
                    sendUserInfo();
                }
                else if(MESSAGE_TYPE.workoutsInstalled.equalsIgnoreCase(type)) {
                    // Builds the set of workouts the watch reports, skipping any whose planSku
                    // Program.isBundleSku accepts, and replaces TransferManager's record with it.
                    // optString turns a missing workoutId or planSku into an empty string, and a
                    // slot is copied only when it is present and not negative.
                    JSONArray data2 = jsonObject.getJSONArray("data");
                    Set<TransferManager.TransferredWorkout> data3 = new HashSet<>();
                    for(int i = 0; i < data2.length(); i++)
                    {
                        JSONObject workout = data2.getJSONObject(i);
                        String wid = workout.optString(MESSAGE_KEYS.workoutId);
                        String type2 = workout.optString(MESSAGE_KEYS.planSku);
                        int slot  = workout.optInt(MESSAGE_KEYS.slot, -1);

                        if(!Program.isBundleSku(type2)) {
                            TransferManager.TransferredWorkout w = new TransferManager.TransferredWorkout();
                            w.type = type2;
                            w.workoutId = wid;
                            if (slot > -1)
                                w.slot = slot;
                            data3.add(w);
                        }
                    }
                    TransferManager.getInstance().setTransferredWorkouts(data3);
                }
                else if(MESSAGE_TYPE.resultStart.equalsIgnoreCase(type)) {
                    JSONObject data2 = jsonObject.getJSONObject("data");

                    String sessionId = data2.getString (MESSAGE_KEYS.sessionId);

                    if (sessionId != null && resultsInterface != null)
                    {
                        // The listener decides whether to accept the transfer; only a true answer
                        // echoes the original message back to the watch.
                        if (resultsInterface.onResultsTransferStart(sessionId))
                        {
                            sendMessage(message);
                        }
                    }
                }
                else if(MESSAGE_TYPE.resultComplete.equalsIgnoreCase(type)) {
                    JSONObject data2 = jsonObject.getJSONObject("data");

                    String sessionId = data2.getString (MESSAGE_KEYS.sessionId);

                    if (sessionId != null && resultsInterface != null)
                    {
                        // When a listener exists, completion is always reported and echoed, with
                        // no accept step.
                        resultsInterface.onResultsTransferComplete(sessionId);
                        sendMessage(message);
                    }
                }
                else if(MESSAGE_TYPE.resultCancel.equalsIgnoreCase(type)) {
                    if (resultsInterface != null)
                    {
                        // Cancel is passed on without any echo to the watch.
                        resultsInterface.onResultsTransferCancel();
                    }
                }
                else if(MESSAGE_TYPE.resultSimple.equalsIgnoreCase(type)) {
                    JSONObject data2 = jsonObject.getJSONObject("data");

                    String sessionId = data2.getString (MESSAGE_KEYS.sessionId);
                    String sessionData = data2.getString (MESSAGE_KEYS.sessionData);

                    // isSingleName accepts only an id that is a single path name, rejecting "."
                    // and ".." and anything with a separator such as "a/b", because the id is used
                    // both as a folder and as the file name.
                    if (sessionData != null && sessionId != null && isSingleName(sessionId))
                    {
                        // write out to file
                        File f = SessionProvider.getSessionFile(getContext(), "sensor_temp_id", sessionId, sessionId + ".session");
                        // The file is written even when no listener is set; the callback and the
                        // echo happen only when one is set.
                        JsonFileHelper.writeTextFile(f, sessionData);

                        if (resultsInterface != null)
                        {
                            resultsInterface.onResultsSimple(sessionId);
                            sendMessage(message);
                        }
                    }
                }
                else if(MESSAGE_TYPE.transferStart.equalsIgnoreCase(type)) {
                    // The callback fires once and is cleared, so a repeated transferStart without
                    // a new sendTransfer does nothing.
                    if(fileTransferInterface != null)
                    {
                        fileTransferInterface.onStartTransfer();
                        fileTransferInterface = null;
                    }
                }
                else if(MESSAGE_TYPE.checkinQrcode.equalsIgnoreCase(type)) {
                    // check-in codes are not handled
                }
                else if(MESSAGE_TYPE.checkinBarcode.equalsIgnoreCase(type)) {

                }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void sendTransfer(Map<String, Object> data, FileTransferInterface inf)
    {
        // The callback is stored before the request is queued so the watch's transferStart reply
        // finds it; a second call before that reply replaces the first callback.
        fileTransferInterface = inf;
        sendWithData(MESSAGE_TYPE.transferStart, data);
    }

    private static boolean isSingleName(String name)
    {
        // True only when the name has no directory part: "abc" passes, while "dir/abc" has
        // getName() "abc" and fails; "." and ".." are excluded explicitly.
        return !".".equals(name) && !"..".equals(name) && new File(name).getName().equals(name);
    }

    private int computeStatsFlags(ArrayList<Map> stats)
    {
        // ORs in one bit for each enabled entry, keyed by its data_type ignoring case: time 0x1,
        // distance 0x2, current heart rate 0x4, current pace/speed 0x8, current zone 0x10, target
        // zone 0x20, calories 0x40 and average pace/speed 0x100. For example, enabled total_time
        // and current_heart_rate give 0x5; disabled or unknown types add nothing, and an empty
        // list gives 0.
        int result = 0;
        for (Map m : stats)
        {
            boolean enabled = MapUtil.getBoolean ("enabled", m);
            if (enabled)
            {
                String dataType = MapUtil.getString ("data_type", m);
                if (dataType.equalsIgnoreCase ("total_time"))
                    result |= 0x1;
                else if (dataType.equalsIgnoreCase ("total_distance"))
                    result |= 0x2;
                else if (dataType.equalsIgnoreCase ("current_heart_rate"))
                    result |= 0x4;
                else if (dataType.equalsIgnoreCase ("current_pace_speed"))
                    result |= 0x8;
                else if (dataType.equalsIgnoreCase ("avg_pace_speed"))
                    result |= 0x100;
                else if (dataType.equalsIgnoreCase ("current_zone"))
                    result |= 0x10;
                else if (dataType.equalsIgnoreCase ("target_zone"))
                    result |= 0x20;
                else if (dataType.equalsIgnoreCase ("total_calories"))
                    result |= 0x40;
            }
        }
        return result;
    }

}
