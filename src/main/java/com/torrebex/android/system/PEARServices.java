/*
 * Static facade that remembers a context and forwards app lifecycle commands to PearManager. init
 * must run first: it stores the context, creates the managers and the notification channel.
 * Calling any other method earlier throws NullPointerException on the null reference.
 */
package com.torrebex.android.system;

import android.content.Context;

import com.torrebex.android.managers.PearManager;
import com.torrebex.android.pear.service.NotificationHelper;
import com.torrebex.android.pear.util.Logger;

import java.lang.ref.WeakReference;

public class PEARServices {

    /**
     * The weak reference doesn't keep the context alive, so get() can return null once it is
     * collected, and that null is passed on to PearManager unchanged.
     */
    private static WeakReference<Context> contextRef;
    public static void init(Context c) {
        contextRef = new WeakReference<>(c);
        // create the managers
        PearManager.createManagers(c);
        NotificationHelper.createChannel(c);

        Logger.error("PEARServices","PEARServices Init done");
    }

    public static void logout() {
        Logger.debug("PEARServices","logout()");
        PearManager.sendLogout(contextRef.get());
    }

    public static void refresh() {
        PearManager.sendResume(contextRef.get());
    }

    public static void goToHomeScreen() {
        Logger.debug("PEARServices","goToHomeScreen()");
        PearManager.sendLaunch(contextRef.get());
    }

    public static void reset() {
        PearManager.sendInit(contextRef.get());
    }

    public static void startServices() {
        PearManager.sendSuspend(contextRef.get());
    }

}
