package com.torrebex.android.system.analytics;

import android.app.Activity;

import com.crashlytics.android.answers.Answers;
import com.torrebex.android.pear.util.Logger;

/**
 * Starts the services that are not needed for the app to run: analytics gets the application
 * context, and the event kit started with the application is checked.
 */
public class SystemServicesStarter {

    public static boolean start(Activity activity) {
        Analytics.getInstance(activity);

        // Answers is not started here; null means it was not started with the application, so this
        // reports false.
        if (Answers.getInstance() == null) {
            Logger.warn("SystemServicesStarter", "Answers is not running");
            return false;
        }
        return true;
    }
}
