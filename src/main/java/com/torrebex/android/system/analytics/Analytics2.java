/*
 * Sends app events (check-ins, workouts, purchases, searches, ratings, level timings) to several
 * analytics back ends: the app's Analytics class, Answers, GameAnalytics, a Google Analytics
 * Tracker, Facebook app events, Mixpanel and Amplitude. The static Tracker must be installed with
 * setTracker before any workout event, because both workout loggers send through it. Level timing
 * is shared state kept in LocalSettingsManager under "level-" keys: logLevelStart writes a start
 * timestamp, and logLevelStop and logFirstWorkout read it back. Workout, purchase and
 * first-home-button logging each run on a new thread and catch their own exceptions, so callers
 * return at once and never see a failure.
 */
package com.torrebex.android.system.analytics;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;

import com.gameanalytics.sdk.GAErrorSeverity;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;
import com.amplitude.api.Amplitude;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LevelEndEvent;
import com.crashlytics.android.answers.LevelStartEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.RatingEvent;
import com.crashlytics.android.answers.SearchEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.DateUtil;
import com.torrebex.android.pear.util.Logger;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * All members are static, so there is one tracker and one set of stored level timestamps for the
 * whole process.
 */
class Analytics2 {
    /**
     * Google Analytics tracker shared by every thread that sends hits; it is null until setTracker
     * runs, and a null tracker makes the workout loggers throw inside their try blocks and stop
     * there.
     */
    private static Tracker tracker;

    /**
     * Lower-cases the workout's result type for use as an "Activity" attribute or custom
     * dimension, so "Running" becomes "running"; a null result type gives "unknown".
     */
    private static String getActivityName(Workout2 workout) {
        String workoutName = workout.getResultType();
        if (workoutName == null) {
            return "unknown";
        }
        return workoutName.toLowerCase();
    }

    /**
     * Returns the response body for the URL from the PEAR API manager singleton; logPurchase calls
     * it on its background thread to fetch an exchange rate.
     */
    private static String fetchJson(String url) {
        return PEARAPIManager.getInstance().fetchText(url);
    }

    /**
     * Records one check-in: a tracked event with source and club, a first-check-in date set
     * through setUserPropertyOnce, a last-check-in date overwritten on each call, and a counter
     * raised by one.
     */
    public static void logFsfCheckIn(String source, String club) {
        Map<String, Object> props = new HashMap<>();

        props.put("ANALYTICS_SOURCE", source);
        props.put("FSF Club", club);

        Analytics.track("FSF Check-in", props);
        Analytics.setUserPropertyOnce("FSF First Check-in", (Object) DateUtil.currentDate());
        Analytics.setUserProperty("FSF Last Check-in", (Object) DateUtil.currentDate());
        Analytics.increment("FSF Check-in", 1.0);
    }

    /**
     * Stores the description under "breadcrumb-" plus the key, so a second call with the same key
     * replaces the earlier text.
     */
    public static void saveBreadcrumb(String key, String description) {
        LocalSettingsManager.getInstance().setString("breadcrumb-" + key, description);
    }

    /**
     * Returns at once, and everything runs on a new thread. The first exception anywhere in the
     * run stops all later sends, including logFirstWorkout, and is only logged. A missing location
     * permission is the one failure caught locally.
     */
    public static void logWorkoutStarted(final Workout2 workout, final boolean hasHrm, final boolean hasGps, final Context context) {
        Runnable record = new Runnable() {
            public void run() {
                try {
                    // Title and sensor flags go in first; Type and Music Playing are added below
                    // once they are computed.
                    HashMap details = new HashMap() {
                        {
                            put("Title", workout.getString("title"));
                            put("Has HRM", hasHrm);
                            put("Has GPS", hasGps);
                        }
                    };

                    String workoutType = getWorkoutType(workout);
                    String workoutName = getActivityName(workout);

                    details.put("Type", workoutType);
                    // Reads whether any audio is playing when this thread runs, not when the
                    // method was called.
                    details.put("Music Playing", ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isMusicActive());


                    Analytics.track("Workout Started", details, false);

                    // Answers attributes are strings, so the booleans are converted with
                    // Boolean.toString.
                    if (isAnswersEnabled()) {
                        Answers.getInstance().logCustom(new CustomEvent("Workout Started").putCustomAttribute("Has HRM", Boolean.toString(hasHrm))
                                .putCustomAttribute("Has GPS", Boolean.toString(hasGps))
                                .putCustomAttribute("Type", workoutType)
                                .putCustomAttribute("Activity", workoutName)
                                .putCustomAttribute("Title", workout.getString("title")));
                    }

                    // User properties, unlike the event details above, describe the latest workout
                    // and are sent again on every start.
                    Map<String, Object> props = new HashMap<String, Object>() {{
                        put("Last Workout", workout.getString("title"));
                        put("Last Workout Date", DateUtil.currentDate());
                    }};

                    // get location if possible
                    LocationManager locManger = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    // The geocoder uses the device locale, so city, state and country names come
                    // back in the user's language.
                    Geocoder g = new Geocoder(context, Locale.getDefault());
                    try {
                        // Only the GPS provider is checked; if it is off, no location fields are
                        // added and the rest of the run goes on.
                        if (locManger.isProviderEnabled(LocationManager.GPS_PROVIDER) && locManger != null) {


                            Location location = locManger.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            // Asks for at most one address, and only the first one is used; with
                            // no fix yet there is none.
                            List<Address> addresses = location == null ? Collections.<Address>emptyList()
                                    : g.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                            // Each address field below is added only when it is non-empty, so a
                            // partial address sets just the fields it has.
                            if (addresses.size() > 0) {

                                Address address = addresses.get(0);
                                String city = address.getLocality();
                                if (city != null && !city.isEmpty()) {
                                    props.put("Last Workout City", city);
                                }

                                String zip = address.getPostalCode();
                                if (zip != null && !zip.isEmpty()) {
                                    props.put("Last Workout Postal Code", zip);
                                }

                                String country = address.getCountryName();
                                if (country != null && !country.isEmpty()) {
                                    props.put("Last Workout Country", country);
                                }

                                String state = address.getAdminArea();
                                if (state != null && !state.isEmpty()) {
                                    props.put("Last Workout State", state);
                                }
                            }
                        }
                    } catch (SecurityException e) {
                        // Without location permission the lookup throws SecurityException;
                        // catching it here keeps the properties, counters and tracker hit below.
                        e.printStackTrace();
                    }

                    Analytics.setUserProperties(props);
                    Analytics.increment("Workout Started", 1);

                    // The design event id has the form "Workout:start:" plus the type label, for
                    // example "Workout:start:Calibration".
                    GameAnalytics.addDesignEventWithEventId("Workout:start:" + workoutType);

                    // Null if setTracker has not run yet; the send below then throws and the outer
                    // catch skips the hit and logFirstWorkout.
                    Tracker tracker = Analytics2.getTracker();
                    // Custom dimension 1 carries the workout type label and 2 carries the
                    // lower-cased activity name; the index numbers refer to custom dimension slots
                    // in the Analytics property.
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Workout")
                            .setAction("Start")
                            .setLabel(workoutType)
                            .setCustomDimension(1, workoutType)
                            .setCustomDimension(2, workoutName)
                            .build());

                    // Runs last, on this same thread, so it is reached only when every send above
                    // succeeded.
                    logFirstWorkout(workout, hasHrm);
                } catch (Exception ignored) {
                    Logger.log("rec", "error getting data for workout started");
                }
            }
        };

        new Thread(record).start();
    }

    /**
     * Maps the workout's enum to a display label; every value not listed becomes "Plan". A null
     * getWorkoutType() makes the switch throw NullPointerException.
     */
    private static String getWorkoutType(Workout2 workout) {
        String workoutType;
        switch (workout.getWorkoutType()) {
            case FREEFORMAT:
                workoutType = "Free Format";
                break;
            case CALIBRATION:
                workoutType = "Calibration";
                break;
            case FITNESS_SCORE:
                workoutType = "Fitness score";
                break;
            case A_LA_CARTE:
                workoutType = "A la carte";
                break;
            default:
                workoutType = "Plan";
        }

        return workoutType;
    }

    /**
     * Shares the "GEAR Transfer" event name with logGearTransfer; the two are told apart only by
     * the attribute key, "error" versus "title".
     */
    public static void logGearTransferError(String errorReason) {
        if (isAnswersEnabled()) {
            Answers.getInstance().logCustom(new CustomEvent("GEAR Transfer").putCustomAttribute("error", errorReason));
        }
    }

    /**
     * Logs the level start to Answers and stores the current time in milliseconds under "level-"
     * plus the level name, overwriting any earlier start; logLevelStop reads that key back. When
     * Answers is unavailable nothing is stored, so a later stop for the same level finds no start
     * time.
     */
    public static void logLevelStart(String sequence, String level) {
        try {
            if (isAnswersEnabled()) {
                Answers.getInstance().logLevelStart(new LevelStartEvent().putLevelName(level));
                Answers.getInstance().logCustom(new CustomEvent("Sequence " + sequence).putCustomAttribute("Start", level));

                long startTime = System.currentTimeMillis();
                // Stored as a decimal string because LocalSettingsManager is used here only
                // through string getters and setters.
                LocalSettingsManager.getInstance().setString("level-" + level, "" + startTime);
            }
        } catch (Exception e) {
            Logger.log("rec", "error with level start: " + level);
        }
    }

    /**
     * The map must hold "duration" and "distance" as Double, "title" as String, and "complete" and
     * "isFreeFormat" as Boolean; a missing key or another type makes a cast throw, and the catch
     * only logs it. The tracked event, appended property and counter are sent first, so they still
     * go out when the later casts fail.
     */
    public static void logWorkoutFinished(final Map workout, final Context context) {
        Runnable record = new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap details = new HashMap() {
                        {
                            put("Title", workout.get("title"));
                            put("Duration", workout.get("duration"));
                            put("Distance", workout.get("distance"));
                        }
                    };

                    details.put("Music Playing", ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isMusicActive());
                    Analytics.track("Workout Finished", details, false);
                    Analytics.appendUserProperty("Finished workouts", (String) workout.get("title"));
                    Analytics.increment("Workout Finished", 1);

                    // Duration is divided by 60 and truncated, so 1530 gives 25 whole minutes.
                    final int minuteDuration = (int) ((double) ((double) workout.get("duration") / 60));
                    // Rounds up to the next multiple of 10 with integer division: 25 gives (24 /
                    // 10 + 1) * 10 = 30, an exact 30 stays 30, and 0 gives 10 because Java
                    // truncates -1 / 10 to 0.
                    final int timeMinuteRange10 = ((minuteDuration - 1) / 10 + 1) * 10;
                    // Same rounding to a multiple of 5: 25 stays 25 and 26 gives 30.
                    final int timeMinuteRange5 = ((minuteDuration - 1) / 5 + 1) * 5;
                    // Adds 1 before dividing by 1000 and truncating, so 4999 gives 5 and 12345
                    // gives 12.
                    final int kmDistance = ((int) (double) workout.get("distance") + 1) / 1000;
                    // Each distance band rounds up like the time bands: 12 gives 20 by tens, 15 by
                    // fives and 12 by twos.
                    final int kmRange10 = ((kmDistance - 1) / 10 + 1) * 10;
                    final int kmRange5 = ((kmDistance - 1) / 5 + 1) * 5;
                    final int kmRange2 = ((kmDistance - 1) / 2 + 1) * 2;

                    // This map goes to Analytics only for free-format workouts below; the Answers
                    // event uses just the banded values.
                    final HashMap timeAndDistance = new HashMap() {
                        {
                            put("Time Minutes", minuteDuration);
                            put("Time By 5 Minutes Range", timeMinuteRange5);
                            put("Time By 10 Minutes Range", timeMinuteRange10);
                            put("Distance", kmDistance);
                            put("Distance By 10 kms Range", kmRange10);
                            put("Distance By 5 kms Range", kmRange5);
                            put("Distance By 2 kms Range", kmRange2);
                        }
                    };

                    if (isAnswersEnabled()) {
                        // The "complete" value is unboxed here, so a missing key fails this send
                        // before the tracker is reached.
                        Answers.getInstance().logCustom(new CustomEvent("Workout Finished")
                                .putCustomAttribute("Workout Completed", Boolean.toString((boolean) workout.get("complete")))
                                .putCustomAttribute("Distance By 10 kms Range", Integer.toString(kmRange10))
                                .putCustomAttribute("Distance By 5 kms Range", Integer.toString(kmRange5))
                                .putCustomAttribute("Distance By 2 kms Range", Integer.toString(kmRange2))
                                .putCustomAttribute("Time By 5 Minutes Range", Integer.toString(timeMinuteRange5))
                                .putCustomAttribute("Time By 10 Minutes Range", Integer.toString(timeMinuteRange10))
                        );
                    }

                    Tracker tracker = Analytics2.getTracker();
                    // Free-format workouts send a timing hit with the duration in minutes plus an
                    // extra tracked event; other workouts send a Workout/Stop event whose label
                    // says whether the workout was completed.
                    if ((boolean) workout.get("isFreeFormat")) {
                        Analytics.track("FreeFormat Workout Time and Distance", timeAndDistance);
                        tracker.send(new HitBuilders.TimingBuilder()
                                .setCategory("WorkoutResult")
                                .setValue(minuteDuration)
                                .setVariable("Duration")
                                .setLabel("FreeFormatDuration")
                                .build());
                    } else {
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Workout")
                                .setAction("Stop")
                                .setValue(minuteDuration)
                                .setLabel((boolean) workout.get("complete") ? "complete" : "incomplete")
                                .build());
                    }
                } catch (Exception e) {
                    Logger.log("record", "could not send workout finished event: " + e.getLocalizedMessage());
                }
            }
        };

        new Thread(record).start();
    }

    /**
     * Same event name as logGearTransferError, told apart by the "title" key.
     */
    public static void logGearTransfer(String title) {
        if (isAnswersEnabled()) {
            Answers.getInstance().logCustom(new CustomEvent("GEAR Transfer").putCustomAttribute("title", title));
        }
    }

    /**
     * The category becomes the attribute name and the action its value, so each category shows up
     * as its own attribute of the single "GEAR" event.
     */
    public static void logGearEvent(String category, String action) {
        if (isAnswersEnabled()) {
            Answers.getInstance().logCustom(new CustomEvent("GEAR").putCustomAttribute(category, action));
        }
    }

    /**
     * Runs on the caller's thread, unlike the workout loggers, and reports the query to Analytics,
     * Answers and Facebook.
     */
    public static void logSearch(String searchTerm, Context context) {
        Analytics.track("Search", "Keywords", (Object) searchTerm);

        if (isAnswersEnabled()) {
            SearchEvent analyticsEvent = new SearchEvent().putQuery(searchTerm);
            Answers.getInstance().logSearch(analyticsEvent);
        }

        // The Facebook event uses the SDK's standard search parameter names, with success always
        // set to "1".
        Bundle bundle = new Bundle();
        bundle.putString("fb_search_string", searchTerm);
        bundle.putString("fb_success", String.valueOf(1));

        AppEventsLogger.newLogger(context).logEvent("fb_mobile_search", bundle);
    }

    /**
     * Only the content goes to Answers, under the "title" attribute; any exception is swallowed.
     */
    public static void logInAppMessageReceived(String id, String content) {
        try {
            if (isAnswersEnabled()) {
                Answers.getInstance().logCustom(new CustomEvent("InApp Message Received").putCustomAttribute("title", content));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing unless both strings are non-null; the GameAnalytics message joins them as
     * "title: description".
     */
    public static void logError(String title, String description) {
        if (title != null && description != null) {
            Logger.log(title, description);
            GameAnalytics.addErrorEventWithSeverity(GAErrorSeverity.Error, title + ": " + description);
        }
    }

    /**
     * Returns true only on the first call for a given key, then stores true under that key so
     * later calls return false. Any exception while reading or writing the setting also yields
     * false. The key shares the namespace of every other boolean in LocalSettingsManager.
     */
    public static Boolean recordFirstOccurrence(String occurrence) {
        try {
            if (!LocalSettingsManager.getInstance().getBoolean(occurrence, Boolean.valueOf(false))) {
                LocalSettingsManager.getInstance().setBoolean(occurrence, Boolean.valueOf(true));
                return true;
            }

        } catch (Exception e) {

        }

        return false;
    }

    /**
     * May return null before setTracker has run.
     */
    public static Tracker getTracker() {
        return Analytics2.tracker;
    }

    /**
     * Replaces the tracker for all later hits from every thread; it has to run before any workout
     * is logged.
     */
    public static void setTracker(Tracker tracker) {
        Analytics2.tracker = tracker;
    }

    /**
     * Sends a plain "Joined PEAR" event and an Answers sign-up whose method field carries the
     * gender value.
     */
    public static void logPearJoin(String affiliation, String gender, Context context) {
        Analytics.trackEvent("Joined PEAR");

        if (isAnswersEnabled()) {
            Answers.getInstance().logSignUp(new SignUpEvent().putMethod(gender).putSuccess(true));
        }
    }

    public static void logLogin(String source) {
        Analytics.trackEvent("Login");

        if (isAnswersEnabled()) {
            Answers.getInstance().logLogin(new LoginEvent());
        }
    }

    /**
     * Null fields get placeholder text for Answers, such as "no SKU", but the Facebook bundle
     * receives the tile title as given.
     */
    public static void logContentView(String tileTitle, String sku, String coachTitle, String homeType, Context context) {
        if (isAnswersEnabled()) {
            ContentViewEvent analyticsEvent = new ContentViewEvent()
                    .putContentName(tileTitle != null ? tileTitle : "no title")
                    .putContentType(coachTitle == null ? "no coach" : coachTitle)
                    .putContentId(sku == null ? "no SKU" : sku)
                    .putCustomAttribute("Origin", homeType == null ? "unknown" : homeType);

            Answers.getInstance().logContentView(analyticsEvent);
        }

        Bundle bundle = new Bundle();
        bundle.putString("fb_content_id", tileTitle);
        AppEventsLogger.newLogger(context).logEvent("fb_mobile_content_view", bundle);
    }

    public static void logRating(String fileType, String sku, String title, int rating, int indicators, int lastRating, boolean isExisting, Context context) {
        // Maps lastRating to a label: 0 gives "Not selected", 1 gives "Yes", and every other
        // value, such as 2 or -1, gives "No".
        String ratingLabel = lastRating == 0 ? "Not selected" : (lastRating == 1 ? "Yes" : "No");

        if (isAnswersEnabled()) {
            Answers.getInstance().logRating(new RatingEvent().putRating(rating).putContentName(sku).putContentId(fileType).putContentType(title).putCustomAttribute("Liked", ratingLabel).putCustomAttribute("Completed", String.valueOf(isExisting)));
        }

        Bundle parameters = new Bundle();
        parameters.putString("fb_content_id", sku);
        // indicators is passed as the Facebook event's numeric value, while rating goes only to
        // Answers.
        AppEventsLogger.newLogger(context).logEvent("fb_mobile_rate", indicators, parameters);
    }

    /**
     * Returns at once and does its work on a new thread in three independent try blocks, so a
     * failure in one group of sends does not stop the next. A null price fails each block where it
     * is unboxed; a null or unknown currency code makes Currency.getInstance throw in the second
     * block.
     */
    public static void logPurchase(final String basePlanId, final String title, final Double price, final String currencyCode, final String homeType, final String type, final Context context, final MixpanelAPI mixpanel) {
        Runnable record = new Runnable() {
            public void run() {
                try {
                    Map<String, Object> attributes = new HashMap<>();
                    attributes.put("SKU", basePlanId);

                    if (title != null) {
                        attributes.put("Title", title);
                    }

                    // Price is added only when positive, so free items carry no Price attribute.
                    if (price > 0) {
                        attributes.put("Price", Double.toString(price));
                    }

                    if (currencyCode != null) {
                        attributes.put("Currency", currencyCode);
                    }

                    Analytics.track("Purchase", attributes);
                    Analytics.appendUserProperty("Purchase", title);
                } catch (Exception exp) {
                    Logger.log("Log", "error in recording purchase with " + exp.getLocalizedMessage());
                }

                try {
                    Bundle param = new Bundle();
                    param.putString("SKU", basePlanId);

                    if (title != null) {
                        param.putString("Title", title);
                    }

                    AppEventsLogger.newLogger(context).logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currencyCode), param);

                    // The amount is sent as price times 100, truncated to int, so 5.0 becomes 500.
                    GameAnalytics.addBusinessEventWithCurrency(currencyCode, (int) (price * 100), type, basePlanId, homeType);

                    if (isAnswersEnabled()) {
                        Answers.getInstance().logPurchase(new PurchaseEvent().putItemPrice(BigDecimal.valueOf(price))
                                .putCurrency(Currency.getInstance(currencyCode))
                                .putItemName(title)
                                .putItemType(type)
                                .putItemId(basePlanId)
                                .putSuccess(true));
                    }
                } catch (Exception exp) {
                    Logger.log("rec", "could not record purchase");
                }

                // Converts the price to US dollars for Mixpanel and Amplitude; any failure, such
                // as a network error or an unexpected JSON shape, silently skips both.
                try {
                    Double usdPrice;
                    if ("USD".equalsIgnoreCase(currencyCode)) {
                        usdPrice = price;
                    } else {
                        // Builds an exchange-rate query for the pair formed by the currency code
                        // followed by "USD", for example "EURUSD", asking for JSON output.
                        String url = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20yahoo.finance.xchange%20where%20pair%20in%20(%22" + currencyCode + "USD%22)&format=json&diagnostics=true&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys&callback=";
                        String body = fetchJson(url);

                        JSONObject obj = new JSONObject(body);
                        // Reads query.results.rate.Rate as a string; getJSONObject and getString
                        // throw JSONException if any level is missing.
                        String rate = obj.getJSONObject("query").getJSONObject("results").getJSONObject("rate").getString("Rate");
                        // For example, a price of 10.0 with a rate of "1.5" gives 15.0.
                        usdPrice = price * Double.parseDouble(rate);
                    }

                    // Mixpanel is optional; Amplitude below is still sent when it is null.
                    if (mixpanel != null) {
                        JSONObject properties = new JSONObject();

                        properties.put("$time", DateUtil.currentTimestamp());
                        mixpanel.getPeople().trackCharge(usdPrice, properties);
                        mixpanel.getPeople().increment("$amount", usdPrice);
                    }

                    // Revenue is logged as a quantity of 1 at the converted price.
                    Amplitude.getInstance().logRevenue(basePlanId, 1, usdPrice);
                } catch (Exception exp) {
                }
            }
        };

        new Thread(record).start();
    }

    /**
     * Joins the three parts with colons, so "home", "tap" and "card" give the event id
     * "home:tap:card".
     */
    public static void logAppEvent(String area, String action, String label) {
        Logger.log("APP", area + ":" + action + ":" + label);
        GameAnalytics.addDesignEventWithEventId(area + ":" + action + ":" + label);
    }

    /**
     * True whenever the Answers singleton exists; otherwise a warning is logged on every call that
     * checks.
     */
    private static boolean isAnswersEnabled() {
        if (Answers.getInstance() != null) {
            return true;
        } else {
            Logger.warn("rec", "no answers");
            return false;
        }
    }

    /**
     * Reads the start time saved by logLevelStart and turns the elapsed time into whole seconds
     * rounded down to a multiple of increment. With increment 60 and 150000 ms elapsed, 150000 /
     * 60000 = 2, and 2 times 60 gives 120. A missing start time makes Long.parseLong throw, and
     * the catch logs the failure. The start key is not cleared, so a second stop measures from the
     * same start.
     */
    public static void logLevelStop(String sequence, String level, long increment) {
        try {
            if (isAnswersEnabled()) {
                long endTime = System.currentTimeMillis();
                String startTimeString = LocalSettingsManager.getInstance().getString("level-" + level);
                long delta = Long.valueOf(((endTime - Long.parseLong(startTimeString)) / (1000 * increment))) * increment;

                Answers.getInstance().logLevelEnd(new LevelEndEvent().putLevelName(level).putScore(delta).putSuccess(true));
                Answers.getInstance().logCustom(new CustomEvent("Sequence " + sequence).putCustomAttribute("Stop", level));
                // The attribute name includes the level and increment, so each pair gets its own
                // attribute with the rounded duration as its value.
                Answers.getInstance().logCustom(new CustomEvent("Sequence timing").putCustomAttribute(level + " duration in increment of " + increment + " seconds", Long.toString(Long.valueOf(delta))));
            }
        } catch (Exception e) {
            Logger.log("rec", "error with level stop: " + level);
        }
    }

    /**
     * Ends the "Trial 2.4" level with day-sized increments, so its score is whole days of trial.
     * It then starts a level named from the plan and origin id, for example "Member-gold-42".
     */
    public static void logMembershipStart(String basePlanId, String title, Double price, String currencyCode, String plan, String originId) {
        logLevelStop("Membership", "Trial 2.4", 86400L);
        logLevelStart("Membership", "Member-" + plan + "-" + originId);
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start, "Member", "Engagement", "started");
    }

    /**
     * The first-occurrence flag is set on the caller's thread before the send is started, so a
     * send that fails is not retried on later clicks.
     */
    public static void logFirstHomeButton(final String cardType, final String cardItem) {
        Boolean firstClick = recordFirstOccurrence("First home button");

        if (firstClick) {
            Runnable record = new Runnable() {
                public void run() {
                    try {
                        Map<String, Object> attributes = new HashMap<>();

                        attributes.put("Card Type", cardType);
                        attributes.put("Card Item", cardItem);

                        Analytics.track("First home button", attributes);

                        if (isAnswersEnabled()) {
                            Answers.getInstance().logCustom(new CustomEvent("First home button").putCustomAttribute("Card Type", cardType).putCustomAttribute("Card Item", cardItem));
                        }
                    } catch (Exception exp) {
                        Logger.log("Log", "error in recording first button press " + exp.getLocalizedMessage());
                    }
                }
            };

            new Thread(record).start();
        }
    }

    /**
     * Reports the first workout after onboarding, at most once, and does nothing until
     * "level-Onboarding 2.4" has been stored. An older "level-firstWorkout" value is copied to the
     * new key, so either one counts as already done.
     */
    private static void logFirstWorkout(Workout2 workout, boolean hasHrm) {
        try {
            String onboardValue = LocalSettingsManager.getInstance().getString("level-Onboarding 2.4");

            if (onboardValue == null) {
                return;
            }

            long firstWorkoutTime = 0;
            String value = LocalSettingsManager.getInstance().getString("level-First Workout 2.4");
            if (value != null) {
                firstWorkoutTime = Long.parseLong(value);
            } else {
                value = LocalSettingsManager.getInstance().getString("level-firstWorkout");
                if (value != null) {
                    firstWorkoutTime = Long.parseLong(value);
                    LocalSettingsManager.getInstance().setString("level-First Workout 2.4", "" + firstWorkoutTime);
                }
            }

            // No first workout is recorded yet. Report the whole days since the "level-User" start
            // time, if one is set and nonzero, then store now so this branch never runs again.
            if (firstWorkoutTime == 0) {
                long currentTime = System.currentTimeMillis();
                String userTime = LocalSettingsManager.getInstance().getString("level-User");

                if (userTime != null) {
                    long userTimeValue = Long.parseLong(userTime);

                    if (userTimeValue != 0) {
                        long timeDiff = currentTime - userTimeValue;
                        // Whole days, truncated: 2.5 days (216000000 ms) gives 2.
                        int days = (int) (timeDiff / (24 * 3600 * 1000));
                        String workoutType = getWorkoutType(workout);
                        String workoutName = getActivityName(workout);

                        // When Answers is available, this stores "level-First" as the start of the
                        // "Engagement" sequence for a later logLevelStop.
                        logLevelStart("Engagement", "First");

                        if (isAnswersEnabled()) {
                            Answers.getInstance().logCustom(new CustomEvent("First Workout 2.4").putCustomAttribute("days", Integer.toString(days))
                                    .putCustomAttribute("Type", workoutType)
                                    .putCustomAttribute("Activity", workoutName)
                                    .putCustomAttribute("Has HRM", Boolean.toString(hasHrm)));
                        }

                        Analytics.recordValue("First Workout 2.4", days);
                        Analytics.track("First Workout 2.4", "Duration", Integer.toString(days));
                    }
                }

                // Written even when no user start time exists, so a first workout logged before
                // that key is set is never reported later.
                LocalSettingsManager.getInstance().setString("level-First Workout 2.4", "" + currentTime);
            }
        } catch (Exception e) {
            Logger.log("rec", "error in first workout");
        }
    }

    /**
     * The action string becomes the attribute name and role becomes its value; exceptions are
     * swallowed.
     */
    public static void logInAppMessageAction(String id, boolean actionTaken, String role, String action) {
        try {
            if (isAnswersEnabled()) {
                CustomEvent analyticsEvent = new CustomEvent("InApp Message Action");
                analyticsEvent.putCustomAttribute(action, role);

                Answers.getInstance().logCustom(analyticsEvent);
            }
        } catch (Exception ignored) {
        }
    }
}
