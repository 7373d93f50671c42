/*
 * Answers watch-face requests that arrive as JSON text carrying a "type" field. When the type
 * matches displayData, ignoring case, it gathers the user's subscription state, activity class,
 * VO2max, fitness level and intensity balance. It sends them back as strings under the same type
 * through sendWithData. Values are read from the account and store singletons inside one try
 * block, so a failure partway keeps the defaults for every value not yet assigned. Messages of any
 * other type, or text that is not valid JSON, produce only log output.
 */
package com.torrebex.android.partners.samsung.provider;

import android.content.Context;
import android.util.Log;

import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.model.UserProfile;
import com.torrebex.android.pear.util.FitnessLevels;
import com.torrebex.android.pear.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GEARWatchFaceHandler extends GEARHandler {

    //region Constants
    private final String handlerName = "GEARWatchFaceHandler";
    //endregion

    //region Static
    public static class MESSAGE_TYPE {
        static String displayData = "displayData";
    }

    public static class MESSAGE_KEYS {
        public static String subscription = "subscription";
        public static String activityClass = "activityClass";
        public static String vo2max = "vo2max";
        public static String fitnessLevel = "fitnessLevel";
        public static String intensityBalance = "intensityBalance";
    }
    //endregion

    //region Constructor
    GEARWatchFaceHandler(Context context, GEARServiceHandler serviceHandler, GEARHandlerInterface handlerInterface) {
        super(context, serviceHandler, handlerInterface);
    }
    //endregion

    @Override
    String getTag() {
        return handlerName;
    }

    //region GEARHandler methods
    @Override
    public void handleData(byte[] data) {
        // Bytes are decoded with the platform default charset.
        String stringData = new String(data);
        Logger.verbose("GEARWatchFaceHandler", "Data received " + stringData);
        JSONObject json;

        try {
            json = new JSONObject(stringData);
            // getString throws when the type key is missing, which lands in the catch and drops
            // the message.
            String type = json.getString("type");
            Logger.info("GEARWatchFaceHandler", "type: " + type);

            if (MESSAGE_TYPE.displayData.equalsIgnoreCase(type)) {
                sendDisplayData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void sendDisplayData() {
        // Defaults sent when account data cannot be read; every value is kept as a string because
        // the reply carries them all as text.
        String subscription = Boolean.toString(false);
        String activityClass = "0";
        String vo2max = "N/A";
        String fitnessLevel = "0";
        String intensityBalance = "0";
        Log.e("GEARWatchFaceHandler", "accessing acct mgr");

        // Assignments happen in order, so if getVo2Max fails, activityClass and subscription
        // already hold real values while vo2max, fitnessLevel and intensityBalance keep their
        // defaults.
        try {
            AccountManager accountManager = AccountManager.getInstance();
            UserProfile user = accountManager.getAccount();
            activityClass = user.getString("activity_class");
            subscription = Boolean.toString(StoreManager.getInstance().hasSubscription());
            double userVo2maxValue = user.getVo2Max().getDouble("current");
            vo2max = Double.toString(userVo2maxValue);
            // The level is looked up from gender, age and the same VO2max value that is sent, so
            // the two fields always match each other.
            fitnessLevel = Integer.toString(new FitnessLevels(user.getGender(), user.getInt("age")).levelFor(userVo2maxValue).level);
            // Cast to int before sending, dropping any fractional part.
            intensityBalance = Integer.toString((int) user.getIntensityBalance());
        } catch (Exception ex) {
            Log.e("GEARWatchFaceHandler", "account manager does not exist from face watch");
        }

        // The reply reuses the displayData type that the request carried, with the values keyed by
        // the MESSAGE_KEYS names.
        Map<String, Object> map = new HashMap<>();
        map.put(MESSAGE_KEYS.subscription, subscription);
        map.put(MESSAGE_KEYS.activityClass, activityClass);
        map.put(MESSAGE_KEYS.vo2max, vo2max);
        map.put(MESSAGE_KEYS.fitnessLevel, fitnessLevel);
        map.put(MESSAGE_KEYS.intensityBalance, intensityBalance);

        sendWithData(MESSAGE_TYPE.displayData, map);
    }
    //endregion
}
