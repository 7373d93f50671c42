/*
 * Reads the version name and code from the package manager once per process and keeps them, so
 * later calls reuse the first reading.
 */
package com.torrebex.android.system.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version, as the package manager reports it.
 */
public class AppVersion {

    private static AppVersion instance;

    /**
     * If the package lookup fails, the name stays empty and the code stays 0, and the version
     * string reads " (0)".
     */
    private String versionName = "";
    private int versionCode;

    private AppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName != null ? info.versionName : "";
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // the running package is always found
        }
    }

    public static synchronized AppVersion getInstance(Context context) {
        if (instance == null) {
            // The application context is used, and only the first caller's context is ever read.
            instance = new AppVersion(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @return e.g. "9.2.5 (925)"
     */
    public String getVersionString() {
        return versionName + " (" + versionCode + ")";
    }
}
