// Stand-in for the Samsung IAP helper's HelperUtil (vendor library, not served): no Samsung store app is installed here.
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;

public class HelperUtil {
    public static boolean isInstalledAppsPackage(Context context) {
        return false;
    }

    public static boolean isValidAppsPackage(Context context) {
        return false;
    }
}
