package com.torrebex.android.managers;

import android.os.Bundle;

/**
 * Refreshes the content that depends on the user's profile, such as the home dashboard, after
 * the profile changed.
 */
public class ContentManager {

    public interface SuccessListener {
        void onSuccess();
    }

    /** The dashboard request keeps the last dashboard on failure, so it tells of none. */
    public interface FailureListener {
        void onFailure();
    }

    private static ContentManager instance;

    /**
     * Made on first use; synchronized so two threads cannot each make one.
     */
    public static synchronized ContentManager getInstance() {
        if (instance == null) {
            instance = new ContentManager();
        }
        return instance;
    }

    /** Fetches the dashboard again, whatever its checksum; success hears of the new one. */
    public void refresh(final SuccessListener success, FailureListener failure) {
        final AppDataManager appData = AppDataManager.getInstance();
        if (success != null) {
            // Registered only when there is a success listener; with null, the refresh still runs
            // but nobody is told.
            appData.registerListener(new ExtrasListener() {
                @Override
                public void onExtrasReceived(Bundle extras) {
                    // Unregistered on the first dashboard update, so success runs once per refresh
                    // call.
                    appData.unregisterListener(this);
                    success.onSuccess();
                }
            }, AppDataManager.AppDataEvent.APP_DATA_LISTENER_DASHBOARD_UPDATE);
        }
        appData.refreshDashboard(null);
    }
}
