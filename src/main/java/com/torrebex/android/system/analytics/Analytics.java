/*
 * Keeps one process-wide instance that holds the application context and, once start succeeds, a
 * Mixpanel client. Every static method reaches both through mixpanel() and context(), so any call
 * made before getInstance or start skips Mixpanel and only logs. Events are built as property maps
 * and sent through track. Several are also reported to Analytics2, some only when a context is
 * held, with a Mixpanel fallback for search and purchase. setProperty values ride along on later
 * events, the setUser methods change the identified person's profile, and stop flushes and resets
 * on sign out.
 */
package com.torrebex.android.system.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.pear.util.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import member.android.trxshop.R;

/**
 * The app's analytics: builds each event with its properties, keeps the properties that go with
 * every later event and the user's attributes, and hands them to Mixpanel. Mixpanel starts only
 * when a project token is set (string mixpanel_token); until then events are only logged.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    /**
     * Created by the first getInstance call and never replaced; the static methods treat null as
     * not set up.
     */
    private static Analytics instance;

    /**
     * The application context rather than an activity's, so holding it keeps no screen alive; null
     * until some caller passes a context.
     */
    private Context context;
    /**
     * Stays null until start finds a token, which makes each Mixpanel call below a no-op.
     */
    private MixpanelAPI mixpanel;

    private Analytics(Context context) {
        this.context = context;
    }

    /**
     * The context may be null when the caller's is gone; the one held before stays.
     */
    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            // A null context still creates the instance; a later call that has a context fills it
            // in through the else branch.
            instance = new Analytics(context != null ? context.getApplicationContext() : null);
        } else if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void start() {
        // A second start keeps the client already made, and without a context the token resource
        // cannot be read.
        if (mixpanel != null || context == null) {
            return;
        }
        String token = context.getString(R.string.mixpanel_token);
        if (TextUtils.isEmpty(token)) {
            Logger.info(TAG, "No Mixpanel token, events are logged only");
            return;
        }
        mixpanel = MixpanelAPI.getInstance(context, token);
    }

    /**
     * On sign out: sends what is queued and forgets the user and the event properties.
     */
    public static void stop() {
        // Flushing comes before reset, so events queued for the signed-out user are sent before
        // its identity and registered properties are cleared.
        MixpanelAPI mixpanel = mixpanel();
        if (mixpanel != null) {
            mixpanel.flush();
            mixpanel.reset();
        }
    }

    private static MixpanelAPI mixpanel() {
        return instance != null ? instance.mixpanel : null;
    }

    private static Context context() {
        return instance != null ? instance.context : null;
    }

    // Events

    public static void track(String event, Map<String, Object> properties) {
        track(event, properties, false);
    }

    public static void track(String event, Map<String, Object> properties, boolean flush) {
        // Every event is logged, whether or not Mixpanel is running.
        Logger.debug(TAG, "Event " + event + (properties != null ? " " + properties : ""));
        MixpanelAPI mixpanel = mixpanel();
        if (mixpanel != null) {
            // A null map is replaced by an empty one, so an event without properties is still
            // sent.
            mixpanel.trackMap(event, properties != null ? properties : new HashMap<String, Object>());
            if (flush) {
                mixpanel.flush();
            }
        }
    }

    public static void track(String event, String key, Object value) {
        // Makes one key and value the whole property map; for example, trackEvent("Rest", 30.0)
        // sends "Rest" with {Value=30.0}.
        Map<String, Object> properties = new HashMap<>();
        properties.put(key, value);
        track(event, properties);
    }

    public static void trackEvent(String event) {
        track(event, null);
    }

    public static void trackEvent(String event, boolean flush) {
        track(event, null, flush);
    }

    public static void trackEvent(String event, double value) {
        track(event, "Value", value);
    }

    public static void trackEvent(String event, String value) {
        track(event, "Value", value);
    }

    public static void trackEvent(String event, Map<String, Object> properties) {
        track(event, properties);
    }

    public static void trackEvent(String event, String key, String value) {
        track(event, key, value);
    }

    public static void trackEventValue(String event, String key, Integer value) {
        track(event, key, value);
    }

    public static void trackEventProperties(String event, Map<String, Object> properties) {
        track(event, properties);
    }

    public static void logEvent(String event) {
        track(event, null);
    }

    /**
     * A map value gives the event's properties; any other value is sent as its "Value".
     */
    @SuppressWarnings("unchecked")
    public static void logEvent(String event, Object value) {
        // For example, logEvent("Filter", 3) sends {Value=3}, while a map with two entries is sent
        // as those two properties.
        if (value instanceof Map) {
            track(event, (Map<String, Object>) value);
        } else {
            track(event, "Value", value);
        }
    }

    public static void logEvent(String event, String key, String value) {
        track(event, key, value);
    }

    public static void logEvent(String event, String value, Context context) {
        track(event, "Value", value);
    }

    public static void logEventValue(String event, String value) {
        track(event, "Value", value);
    }

    public static void trackScreen(String screen) {
        track("Screen Viewed", "Screen", screen);
    }

    public static void trackHomeShown() {
        trackEvent("Home Shown");
    }

    public static void trackInstall() {
        trackEvent("App Installed");
    }

    public static void trackInAppMessage(String summary, String label) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Summary", summary);
        properties.put("Label", label);
        track("InApp Message Received", properties);
        Analytics2.logInAppMessageReceived(label, summary);
    }

    public static void trackCheckIn(String source, String club) {
        Analytics2.logFsfCheckIn(source, club);
    }

    public static void logSearch(String keywords) {
        // With a context the search goes only to Analytics2; Mixpanel gets a "Search" event only
        // when no context is held.
        Context context = context();
        if (context != null) {
            Analytics2.logSearch(keywords, context);
        } else {
            track("Search", "Keywords", keywords);
        }
    }

    public static void logScreenView(String title, String sku, String coach, String origin) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Title", title);
        properties.put("SKU", sku);
        properties.put("Coach", coach);
        properties.put("Origin", origin);
        track("Content View", properties);
        Context context = context();
        // Mixpanel always gets the view; Analytics2 gets it only when a context is held.
        if (context != null) {
            Analytics2.logContentView(title, sku, coach, origin, context);
        }
    }

    public static void logPurchase(String sku, String title, Double price, String currency, String origin, String type) {
        Context context = context();
        if (context != null) {
            // Mixpanel is handed over as is and is null here when start has not run or found no
            // token.
            Analytics2.logPurchase(sku, title, price, currency, origin, type, context, mixpanel());
        } else {
            // Without a context only the SKU reaches Mixpanel; title, price, currency, origin and
            // type are dropped.
            track("Purchase", "SKU", sku);
        }
    }

    public static void logSignUpStarted() {
        trackEvent("SignUp Started");
        Analytics2.logLevelStart("Onboarding", "Onboarding 2.4");
    }

    /**
     * Ends the onboarding level and starts the user's, from which the days to a first workout
     * are counted.
     */
    public static void logSignUpCompleted() {
        trackEvent("SignUp Completed");
        // Closed under the same two names logSignUpStarted opened it with, before the engagement
        // level starts.
        Analytics2.logLevelStop("Onboarding", "Onboarding 2.4", 1L);
        Analytics2.logLevelStart("Engagement", "User");
    }

    public static void trackWorkoutStart(Workout2 workout, boolean hasHrm, boolean hasGps, Context context) {
        Analytics2.logWorkoutStarted(workout, hasHrm, hasGps, context);
    }

    public static void trackWorkoutEnd(TreeMap<String, Object> result, Context context) {
        Analytics2.logWorkoutFinished(result, context);
    }

    public static void logWorkout(String workoutId, String title, String coach, int rating, int difficulty, int like, boolean complete) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Workout", workoutId);
        properties.put("Title", title);
        properties.put("Coach", coach);
        properties.put("Rating", rating);
        properties.put("Difficulty", difficulty);
        properties.put("Like", like);
        properties.put("Completed", complete);
        track("Workout Rated", properties);
        Context context = context();
        if (context != null) {
            // Mixpanel gets the rating on each call; Analytics2 gets the same fields only when a
            // context is held.
            Analytics2.logRating(workoutId, title, coach, rating, difficulty, like, complete, context);
        }
    }

    public static void logTransferComplete(String title) {
        // Success and failure share the "GEAR Transfer" event and differ only in the property key,
        // "title" or "error".
        track("GEAR Transfer", "title", title);
        Analytics2.logGearTransfer(title);
    }

    public static void logTransferError(String title) {
        track("GEAR Transfer", "error", title);
        Analytics2.logGearTransferError(title);
    }

    public static void logError(String title, String description) {
        Analytics2.logError(title, description);
    }

    // Breadcrumbs: written to the log, which passes them on to crash reporting.

    public static void log(String message) {
        Logger.log(TAG, message);
    }

    public static void logMessage(String message) {
        Logger.log(TAG, message);
    }

    public static void logTagged(String tag, String message) {
        Logger.log(tag, message);
    }

    // Properties sent with every later event

    public static void setAttribute(String key, String value) {
        // The cast picks the Object overload, which registers the value for later events.
        setProperty(key, (Object) value);
    }

    public static void setProperty(String key, String value) {
        // Without the cast this call would resolve to this same method and recurse without end.
        setProperty(key, (Object) value);
    }

    public static void setProperty(String key, Date value) {
        setProperty(key, (Object) value);
    }

    public static void setProperty(String key, Object value) {
        MixpanelAPI mixpanel = mixpanel();
        if (mixpanel != null) {
            // A one-entry map registers only this key and leaves other registered properties in
            // place; the same key is overwritten.
            Map<String, Object> properties = new HashMap<>();
            properties.put(key, value);
            mixpanel.registerSuperPropertiesMap(properties);
        }
    }

    public static void setPropertyOnce(String key, Object value) {
        MixpanelAPI mixpanel = mixpanel();
        if (mixpanel != null) {
            Map<String, Object> properties = new HashMap<>();
            properties.put(key, value);
            // Unlike setProperty, a key that is already registered keeps its first value.
            mixpanel.registerSuperPropertiesOnceMap(properties);
        }
    }

    // The user's attributes

    public static void setUserId(String userId) {
        MixpanelAPI mixpanel = mixpanel();
        // A null id is ignored; otherwise events and the people profile are tied to the same id,
        // so the profile calls below apply to that user.
        if (mixpanel != null && userId != null) {
            mixpanel.identify(userId);
            mixpanel.getPeople().identify(userId);
        }
    }

    public static void setUserProperty(String key, Object value) {
        MixpanelAPI mixpanel = mixpanel();
        if (mixpanel != null) {
            // Overwrites the attribute each time; setUserPropertyOnce writes only when the
            // attribute is not set yet.
            mixpanel.getPeople().set(key, value);
        }
    }

    public static void setUserPropertyOnce(String key, Object value) {
        MixpanelAPI mixpanel = mixpanel();
        if (mixpanel != null) {
            mixpanel.getPeople().setOnce(key, value);
        }
    }

    public static void setUserProperties(Map<String, Object> properties) {
        MixpanelAPI mixpanel = mixpanel();
        if (mixpanel != null) {
            mixpanel.getPeople().setMap(properties);
        }
    }

    public static void appendUserProperty(String key, String value) {
        MixpanelAPI mixpanel = mixpanel();
        if (mixpanel != null) {
            mixpanel.getPeople().append(key, value);
        }
    }

    public static void increment(String key, double by) {
        MixpanelAPI mixpanel = mixpanel();
        if (mixpanel != null) {
            // Adds to the stored number rather than replacing it: starting from zero, increments
            // of 2 and 3.5 leave 5.5.
            mixpanel.getPeople().increment(key, by);
        }
    }

    public static void recordValue(String key, int value) {
        // Stores the value as is rather than adding to it, so recordValue("Streak", 4) after a 3
        // leaves 4.
        setUserProperty(key, value);
    }

    // Activity lifecycle

    public static void onActivityResume(Activity activity) {
        // Only makes sure an instance exists and holds a context; Mixpanel is not started here,
        // which takes start.
        getInstance(activity);
    }

    public static void onActivityPause(Activity activity) {
        Logger.verbose(TAG, "pause " + activity.getClass().getSimpleName());
    }

    /**
     * Sends what is queued while the app may be going to the background.
     */
    public static void onActivityStop(Activity activity) {
        MixpanelAPI mixpanel = mixpanel();
        if (mixpanel != null) {
            mixpanel.flush();
        }
    }
}
