/*
 * Singleton manager that looks up prompt paths through a PromptProvider created in its
 * constructor. Each getSetting method forwards to one provider lookup, and resolveUrl picks the
 * lookup by the path's prefix. On launch it calls initEowProvider only when AccountManager reports
 * a non-empty user key, so AccountManager must exist when LAUNCH is handled.
 */
package com.torrebex.android.managers;

import android.content.Context;

import com.torrebex.android.storage.PromptProvider;

public class UrlManager extends PearManager<UrlManager> {
    /**
     * volatile, so an instance written by setInstance is visible to getInstance on other threads.
     */
    private static volatile UrlManager instance;

    public static UrlManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must Initialize Manager before using getInstance()");
        }
        return instance;
    }

    private PromptProvider storage = null;

    public UrlManager(Context context) {

        super(context);
        storage = new PromptProvider(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onLaunch() {
        super.onLaunch();

        String key = AccountManager.getInstance().getUserKey();
        if (key != null && !key.isEmpty()) {
            storage.initEowProvider();
        }
    }

    @Override
    protected void setInstance(final UrlManager h) {
        instance = h;
    }

    public String getSetting(String key) {

        return storage.getWorkoutPromptPath(key);
    }

    public String getSettingWithKey(String key1, String key2) {

        return storage.getSystemPromptPath(key1, key2);
    }

    public String getSettingForFlag(String key, boolean hrmOn, int count) {

        return storage.getEowPrompt(key, hrmOn, count);
    }

    public String getSettingForFlags(boolean hrmOn, boolean gpsOn, int count) {

        return storage.getFreeFormatPrompt(hrmOn, gpsOn, count);
    }

    public String resolveUrl(String relativeUrl, String key) {
        boolean isExternal;
        boolean hasHTTPProtocol;
        // A path starting with "https:" or "workout" goes to the workout lookup keyed by the whole
        // path. Anything else, e.g. "intro.mp3", goes to the system lookup with key first;
        // relativeUrl must not be null.
        isExternal = relativeUrl.startsWith("https:");
        hasHTTPProtocol = relativeUrl.startsWith("workout");

        if (isExternal || hasHTTPProtocol) {
            return getSetting(relativeUrl);
        } else {
            return getSettingWithKey(key, relativeUrl);
        }
    }
}
