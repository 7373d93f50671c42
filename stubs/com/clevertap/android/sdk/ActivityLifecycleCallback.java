// Stand-in for CleverTap's lifecycle hook (not served): the engagement service is not run here.
package com.clevertap.android.sdk;

import android.app.Application;

public class ActivityLifecycleCallback {
    /**
     * Registers nothing, unlike CleverTap, which hooks the app's activity lifecycle.
     */
    public static synchronized void register(Application application) {
    }
}
