package com.torrebex.android;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.facebook.FacebookSdk;

/** What the Android host does at start and Robolectric does not. */
public final class TestHost {

    private TestHost() {
    }

    /**
     * The manifest's WorkManagerInitializer provider runs on a device; Robolectric starts no
     * providers. A new WorkManager for each test's application, as each app start has its own.
     */
    public static void startWorkManager(Context context) {
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(context, new Configuration.Builder().build());
    }

    /**
     * The Facebook SDK starts from its own provider on a device. Here it gets a placeholder app id
     * (no key), and sends no app events.
     */
    public static void startFacebookSdk(Context context) {
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.sdkInitialize(context);
    }
}
