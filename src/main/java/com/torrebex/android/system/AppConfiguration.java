package com.torrebex.android.system;

import android.content.Context;

import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.Logger;

import member.android.trxshop.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * This class is used to determine whether all the required app plumbing
 * has been put in place for things to run properly.
 */
public class AppConfiguration {

    private static boolean configured = false;

    /**
     * This performs the configuration.
     *
     * @return true if the application was successfully configured
     */
    public static boolean configure(Context context) {

        com.torrebex.android.system.Logger.initialize(context);

        if (!initApiManager(context)) {
            Logger.error("Appconfig", "onCreate APIManager failed!");
            return false;
        }

        // Calligraphy - this allows font changes throughout all activities
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/TradeGothic-18.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // notify crashlytics of project setup state
        com.torrebex.android.system.Logger.setCustomBoolean("PEARApplicationConfiguration.Configured", true);

        configured = true;
        return true;
    }

    private static boolean initApiManager(Context context) {
        if (PEARAPIManager.create(context) != null)
            return true;
        else
            return false;
    }

    public static boolean isConfigured() {
        if (!configured) {
            Logger.error("Appconfig", "PEARApplicationConfiguration not configured");
            com.torrebex.android.system.Logger.setCustomBoolean("PEARApplicationConfiguration.Configured", false);
        }
        return configured;
    }

}
