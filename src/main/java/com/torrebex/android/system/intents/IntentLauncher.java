package com.torrebex.android.system.intents;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.torrebex.android.launch.ActivityLauncher;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.model.PlanCatalog;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.system.services.ActionDataStore;
import com.torrebex.android.ui.activities.ChannelActivity;
import com.torrebex.android.ui.activities.HomeActivity;
import com.torrebex.android.ui.activities.SearchResultActivity;
import com.torrebex.android.ui.activities.WorkoutReviewActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import member.android.trxshop.R;

/**
 * Opens the screen a deep link names. A link's parameters are kept in ActionDataStore until the
 * home screen asks for them; "sku" opens that plan's review, "channel" the channel, "coach_id"
 * the coach's workouts and "scheduled_id" the calendar.
 */
public class IntentLauncher {

    private static final String TAG = "IntentLauncher";
    private static final String ORIGIN = "DeepLink";

    // Keys in the order they are tried; the first one present is launched.
    private static final String[] ACTION_KEYS = {"scheduled_id", "sku", "channel", "coach_id"};

    public interface CompletionListener {
        /**
         * @param stored true when the intent carried link values, now in ActionDataStore
         */
        void onComplete(boolean stored);
    }

    private final Activity activity;
    private final boolean animate;

    /**
     * @param animate fade between the screens
     */
    public IntentLauncher(Activity activity, boolean animate) {
        this.activity = activity;
        this.animate = animate;
    }

    /**
     * Keeps the values of the link (or the extras) the activity was started with, for the home
     * screen to launch once the user is in.
     */
    public void launchPending(CompletionListener listener) {
        Intent intent = activity.getIntent();
        Map<String, Object> values = new HashMap<>();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Only String extras are kept; extras of any other type are dropped.
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value instanceof String) {
                        values.put(key, value);
                    }
                }
            }
            // Query parameters go in after the extras, so a link parameter replaces an extra of
            // the same name.
            values.putAll(getParams(intent.getData()));
        }

        // When neither extras nor link carried values, nothing is stored and the listener gets
        // false.
        if (!values.isEmpty()) {
            Logger.info(TAG, "pending link values " + values.keySet());
            ActionDataStore.getInstance().putAllowedValues(values);
        }

        if (listener != null) {
            listener.onComplete(!values.isEmpty());
        }
    }

    /**
     * @return the key whose screen was opened, or null when none could be
     */
    public String launch(Map<String, Object> params) {
        for (String key : ACTION_KEYS) {
            Object value = params.get(key);
            // Empty values are skipped, so "sku=&channel=x" opens the channel.
            if (value != null && !TextUtils.isEmpty(value.toString())) {
                launch(key, value.toString());
                return key;
            }
        }
        return null;
    }

    public String launch(String source, Map<String, Object> params) {
        Logger.info(TAG, "launch from " + source);
        return launch(params);
    }

    /**
     * @return true when the link named a screen and it was opened
     */
    public boolean launch(String link) {
        // Copied into an Object map because launch(Map) takes Object values and getParams returns
        // String ones.
        Map<String, Object> params = new HashMap<String, Object>(getParams(Uri.parse(link)));
        return launch(params) != null;
    }

    /**
     * Opens an app link in the app and any other link in the browser.
     */
    public void openUrl(String url) {
        // An empty url opens nothing, and a link that opens a screen here is never handed to the
        // browser.
        if (TextUtils.isEmpty(url) || launch(url)) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void launch(String key, String value) {
        Bundle extras = new Bundle();
        // Only ACTION_KEYS reach here; any other key opens nothing.
        switch (key) {
            case "scheduled_id":
                // The scheduled id itself is not passed on; the home screen just opens on its
                // calendar tab.
                extras.putString("home_tab_select_key", "home_tab_select_calendar");
                open(HomeActivity.class, extras);
                break;
            case "sku":
                openPlan(value);
                break;
            case "channel":
                extras.putString(ChannelActivity.ChannelActivityType.getTypeExtraKey(),
                        ChannelActivity.ChannelActivityType.CHANNEL_ACTIVITY_TYPE_CHANNEL.getTypeName());
                extras.putString(ChannelActivity.ChannelActivityType.getChannelExtraKey(), value);
                extras.putString("WorkoutReviewOriginKey", ORIGIN);
                open(ChannelActivity.class, extras);
                break;
            case "coach_id":
                extras.putSerializable("SearchViewModel_Coach_Id", value);
                open(SearchResultActivity.class, extras);
                break;
        }
    }

    /**
     * A plan in the library opens at once; any other is fetched from the store first.
     */
    private void openPlan(String sku) {
        // Final so the store callback can still fill it and open the review.
        final Bundle extras = new Bundle();
        extras.putString("WorkoutReviewOriginKey", ORIGIN);
        // A library plan is opened by SKU; a store plan is opened with its fetched attributes
        // instead.
        if (PlanManager.getInstance().getPlan(sku) != null) {
            extras.putString("WorkoutReviewPlanSKUKey", sku);
            open(WorkoutReviewActivity.class, extras);
            return;
        }

        PEARAPIManager.getInstance().getPlan(sku, new PEARAPIManager.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                Map attributes = JsonFileHelper.parseJsonMap(response.toString());
                // If the response does not parse, no screen opens and nothing is logged.
                if (attributes != null) {
                    extras.putSerializable("WorkoutReviewPlanStoreKey", new PlanCatalog(attributes).getAttributes());
                    open(WorkoutReviewActivity.class, extras);
                }
            }
        }, new PEARAPIManager.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                // On failure nothing opens; the error is only logged.
                Logger.error(TAG, "Could not get plan " + sku);
            }
        });
    }

    private void open(Class<?> target, Bundle extras) {
        ActivityLauncher.launch(activity, target, extras);
        if (animate) {
            // Called right after the launch, where the platform applies it to that transition.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    private static Map<String, String> getParams(Uri uri) {
        Map<String, String> params = new HashMap<>();
        // Opaque URIs such as "mailto:" throw on getQueryParameterNames, so only hierarchical ones
        // are read; a null or opaque URI gives an empty map.
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                // A name given more than once keeps only its first value.
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }
}
