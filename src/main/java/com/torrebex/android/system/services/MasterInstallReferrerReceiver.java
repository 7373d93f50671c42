/*
 * Handles the install broadcast by logging the intent, passing it on to Branch's InstallListener,
 * and then recording an install event through Analytics.
 */
package com.torrebex.android.system.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.system.analytics.Analytics;

import io.branch.referral.InstallListener;

public class MasterInstallReferrerReceiver extends android.content.BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("Install", intent.toString());

        new InstallListener().onReceive(context, intent);
        Analytics.trackInstall();
    }
}
