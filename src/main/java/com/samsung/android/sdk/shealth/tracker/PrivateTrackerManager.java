/*
 * Looks up trackers that the app named by SHEALTH_PACKAGE_NAME publishes through its content
 * provider, and launches their screens from a caller's activity. The constructor checks and stores
 * the application context. getAvailableTrackers and getTrackerImpl query
 * TrackerContract.TrackerInfo.CONTENT_URI, and getTrackerInfo and startActivity build on
 * getTrackerImpl. Public tracker ids carry the DUMMY_PACKAGE_NAME prefix. It is stripped before
 * every provider query or call and added back to ids handed out. Each public method first calls
 * Shealth.isFeatureEnabled and returns an empty list, null or nothing when that gives false or
 * throws IllegalStateException.
 */
package com.samsung.android.sdk.shealth.tracker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.sdk.shealth.Shealth;

import java.util.ArrayList;

/**
 * Holds only the application context and the caller's package name, both set in the constructor;
 * every query and launch reads mContext, so the constructor must succeed before any other method
 * is used.
 */
class PrivateTrackerManager {
    /**
     * Action and extra keys placed on the launch intent by startActivity; the receiving app reads
     * them to learn who called and which tracker to open.
     */
    private static final String ACTION_SERVICE_LAUNCH = "com.samsung.android.app.shealth.intent.action.SERVICE_LAUNCH";
    /**
     * Prefix on every public tracker id, stripped before talking to the provider, whose
     * tile_controller_id column holds the short form; for TRACKER_WATER the short form is
     * "tracker.water".
     */
    private static final String DUMMY_PACKAGE_NAME = "com.samsung.android.shealth.";
    private static final String EXTRA_KEY_CALLING_COMPONENT_NAME = "calling_component_name";
    private static final String EXTRA_KEY_CALLING_PACKAGE_NAME = "calling_package_name";
    private static final String EXTRA_KEY_LAUNCH_BY_SDK = "launch_by_sdk";
    private static final String EXTRA_KEY_LAUNCH_INTENT = "launch_intent";
    private static final String EXTRA_KEY_TARGET_PACKAGE_NAME = "target_package_name";
    private static final String EXTRA_KEY_TARGET_TRACKER_ID = "target_service_controller_id";
    /**
     * startActivity fills this key with LAUNCH_OPTION_VALUE_TRACK only when the caller's intent
     * does not already carry it, so a caller-chosen value is kept.
     */
    public static final String LAUNCH_OPTION_KEY_LANDING_MENU = "destination_menu";
    public static final String LAUNCH_OPTION_KEY_RECORD_ID = "record_id";
    public static final String LAUNCH_OPTION_VALUE_AUTO_PAUSE = "auto_pause";
    public static final String LAUNCH_OPTION_VALUE_INPUT_DATA = "input_data";
    public static final String LAUNCH_OPTION_VALUE_PACER = "pacer";
    public static final String LAUNCH_OPTION_VALUE_RECORD = "record";
    public static final String LAUNCH_OPTION_VALUE_REWARD = "reward";
    public static final String LAUNCH_OPTION_VALUE_ROUTE = "route";
    public static final String LAUNCH_OPTION_VALUE_TARGET = "target";
    public static final String LAUNCH_OPTION_VALUE_TODAY = "today";
    public static final String LAUNCH_OPTION_VALUE_TRACK = "track";
    public static final String LAUNCH_OPTION_VALUE_TREND = "trend";
    /**
     * Target package for queries and launches; the queries and startActivity also repeat this
     * literal inline, so changing the constant alone does not change them.
     */
    private static final String SHEALTH_PACKAGE_NAME = "com.sec.android.app.shealth";
    private static final String TAG = "TrackerManager";
    /**
     * Every tracker id below starts with DUMMY_PACKAGE_NAME, so removeDummyPackageName turns it
     * into the value matched against tile_controller_id.
     */
    public static final String TRACKER_AEROBIC = "com.samsung.android.shealth.tracker.sport_aerobic_12001";
    public static final String TRACKER_ARM_CURL = "com.samsung.android.shealth.tracker.sport_arm_curl_10026";
    public static final String TRACKER_ARM_EXTENSION = "com.samsung.android.shealth.tracker.sport_arm_extension_10027";
    public static final String TRACKER_BACK_EXTENSION = "com.samsung.android.shealth.tracker.sport_back_extension_10017";
    public static final String TRACKER_BENCH_PRESS = "com.samsung.android.shealth.tracker.sport_bench_press_10011";
    public static final String TRACKER_BLOOD_GLUCOSE = "com.samsung.android.shealth.tracker.bloodglucose";
    public static final String TRACKER_BLOOD_PRESSURE = "com.samsung.android.shealth.tracker.bloodpressure";
    public static final String TRACKER_BURPEE_TEST = "com.samsung.android.shealth.tracker.sport_burpee_test_10010";
    public static final String TRACKER_CAFFEINE = "com.samsung.android.shealth.tracker.caffeine";
    public static final String TRACKER_CIRCUIT_TRAINING = "com.samsung.android.shealth.tracker.sport_circuit_training_10007";

    public static final String TRACKER_CRUNCH = "com.samsung.android.shealth.tracker.sport_crunch_10023";
    public static final String TRACKER_CYCLING = "com.samsung.android.shealth.tracker.sport_cycling";
    public static final String TRACKER_DANCING = "com.samsung.android.shealth.tracker.sport_dancing_8002";
    public static final String TRACKER_DEADLIFT = "com.samsung.android.shealth.tracker.sport_deadlift_10019";
    public static final String TRACKER_ELLIPTICAL_TRAINER = "com.samsung.android.shealth.tracker.sport_elliptical_trainer_15006";

    public static final String TRACKER_EXERCISE_BIKE = "com.samsung.android.shealth.tracker.sport_exercise_bike_15003";
    public static final String TRACKER_FOOD = "com.samsung.android.shealth.tracker.food";
    public static final String TRACKER_FRONT_RAISE = "com.samsung.android.shealth.tracker.sport_front_raise_10021";
    public static final String TRACKER_HEART_RATE = "com.samsung.android.shealth.tracker.heartrate";

    public static final String TRACKER_HIKING = "com.samsung.android.shealth.tracker.sport_hiking";
    public static final String TRACKER_HULA_HOOPING = "com.samsung.android.shealth.tracker.sport_hula_hooping_10003";
    public static final String TRACKER_LATERAL_RAISE = "com.samsung.android.shealth.tracker.sport_lateral_raise_10022";

    public static final String TRACKER_LAT_PULL_DOWN = "com.samsung.android.shealth.tracker.sport_lat_pull_down_10018";
    public static final String TRACKER_LEG_CURL = "com.samsung.android.shealth.tracker.sport_leg_curl_10016";
    public static final String TRACKER_LEG_EXTENSION = "com.samsung.android.shealth.tracker.sport_leg_extension_10015";
    public static final String TRACKER_LEG_PRESS = "com.samsung.android.shealth.tracker.sport_leg_press_10014";
    public static final String TRACKER_LEG_RAISE = "com.samsung.android.shealth.tracker.sport_leg_raise_10024";
    public static final String TRACKER_LUNGE = "com.samsung.android.shealth.tracker.sport_lunge_10013";
    public static final String TRACKER_MOUNTAIN_CLIMBER = "com.samsung.android.shealth.tracker.sport_mountain_climber_10008";
    public static final String TRACKER_PEDOMETER = "com.samsung.android.shealth.tracker.pedometer";
    public static final String TRACKER_PILATES = "com.samsung.android.shealth.tracker.sport_pilates_9001";
    public static final String TRACKER_PLANK = "com.samsung.android.shealth.tracker.sport_plank_10025";
    public static final String TRACKER_PULL_UP = "com.samsung.android.shealth.tracker.sport_pull_up_10005";
    public static final String TRACKER_PUSH_UP = "com.samsung.android.shealth.tracker.sport_push_up_10004";
    public static final String TRACKER_ROWING_MACHINE = "com.samsung.android.shealth.tracker.sport_rowing_machine_15004";
    public static final String TRACKER_RUNNING = "com.samsung.android.shealth.tracker.sport_running";
    public static final String TRACKER_SHOULDER_PRESS = "com.samsung.android.shealth.tracker.sport_shoulder_press_10020";
    public static final String TRACKER_SIT_UP = "com.samsung.android.shealth.tracker.sport_sit_up_10006";

    public static final String TRACKER_SKIPPING = "com.samsung.android.shealth.tracker.sport_skipping_10002";
    public static final String TRACKER_SLEEP = "com.samsung.android.shealth.tracker.sleep";
    public static final String TRACKER_SPO2 = "com.samsung.android.shealth.tracker.spo2";
    public static final String TRACKER_SPORT_MISC = "com.samsung.android.shealth.tracker.sport_misc";
    public static final String TRACKER_SPORT_OTHERS = "com.samsung.android.shealth.tracker.sport_others";
    public static final String TRACKER_SQUAT = "com.samsung.android.shealth.tracker.sport_squat_10012";
    public static final String TRACKER_STAR_JUMP = "com.samsung.android.shealth.tracker.sport_star_jump_10009";
    public static final String TRACKER_STEP_MACHINE = "com.samsung.android.shealth.tracker.sport_step_machine_15001";
    public static final String TRACKER_STRESS = "com.samsung.android.shealth.tracker.stress";
    public static final String TRACKER_STRETCHING = "com.samsung.android.shealth.tracker.sport_stretching_10001";
    public static final String TRACKER_SWIMMING = "com.samsung.android.shealth.tracker.sport_swimming_14001";
    public static final String TRACKER_THERMO_HYGROMETER = "com.samsung.android.shealth.tracker.thermohygrometer";
    public static final String TRACKER_TREADMILL = "com.samsung.android.shealth.tracker.sport_treadmill_15005";
    public static final String TRACKER_UV = "com.samsung.android.shealth.tracker.uv";
    public static final String TRACKER_WALKING = "com.samsung.android.shealth.tracker.sport_walking";
    public static final String TRACKER_WATER = "com.samsung.android.shealth.tracker.water";
    public static final String TRACKER_WEIGHT = "com.samsung.android.shealth.tracker.weight";
    public static final String TRACKER_WEIGHT_MACHINE = "com.samsung.android.shealth.tracker.sport_weight_machine_15002";
    public static final String TRACKER_YOGA = "com.samsung.android.shealth.tracker.sport_yoga_9002";
    /**
     * getAvailableTrackers matches the provider's type column against the literal "TRACKER", which
     * has the same text as this constant.
     */
    private static final String TYPE_TRACKER = "TRACKER";
    private boolean mIsInitialized = false;
    /**
     * Application context, assigned only as the last step of the constructor after every check has
     * passed.
     */
    private Context mContext;
    /**
     * Caller's package name, stored before the null or empty check runs.
     */
    private String mPackageName = null;

    /**
     * Each lookup on the supplied context is wrapped so that a NullPointerException from a broken
     * Context, or a null result, surfaces as IllegalArgumentException. The application context is
     * kept in place of the one passed in, so the manager holds the process-wide context instead of
     * a shorter-lived one.
     */
    public PrivateTrackerManager(Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("context is null.");
        }
        try {
            applicationContext = applicationContext.getApplicationContext();
        } catch (NullPointerException e) {
            throw new IllegalArgumentException("context is invalid.");
        }
        if (applicationContext == null) {
            throw new IllegalArgumentException("context is invalid.");
        }
        Resources resources;
        try {
            resources = applicationContext.getResources();
        } catch (NullPointerException e) {
            throw new IllegalArgumentException("context is invalid. - resources is null");
        }
        if (resources == null) {
            throw new IllegalArgumentException("context is invalid. - resources is null");
        }
        String packageName;
        try {
            packageName = applicationContext.getPackageName();
            this.mPackageName = packageName;
        } catch (NullPointerException e) {
            throw new IllegalArgumentException("context is invalid. - package name is null");
        }
        if (packageName == null || packageName.isEmpty()) {
            throw new IllegalArgumentException("context is invalid. - package name is null");
        }
        // A null SharedPreferences is treated as a sign of an unusable context and rejected like
        // the other checks.
        if (applicationContext.getSharedPreferences("sdk_shealth", 4) == null) {
            throw new IllegalArgumentException("context is invalid. - SharedPreferences is null");
        }
        // The result is discarded; only an exception thrown here would stop construction, and it
        // would do so before mContext is set.
        new Shealth().isFeatureEnabled(3);
        this.mContext = applicationContext;
    }

    /**
     * Adds the prefix only when it is missing, so a second call changes nothing: "tracker.water"
     * becomes the full TRACKER_WATER string, and the full string comes back as is.
     */
    private String addDummyPackageName(String str) {
        if (!str.startsWith(DUMMY_PACKAGE_NAME)) {
            StringBuilder sb = new StringBuilder();
            sb.append(DUMMY_PACKAGE_NAME);
            sb.append(str);
            str = sb.toString();
        }
        return str;
    }

    /**
     * Reverses addDummyPackageName with a single replaceFirst, so ids given with or without the
     * prefix both reach the provider in short form.
     */
    private String removeDummyPackageName(String str) {
        return str.replaceFirst(DUMMY_PACKAGE_NAME, "");
    }

    /**
     * Asks the provider to mark the tracker subscribed through ContentResolver.call with the
     * method name "subscribe" and the short id as argument. A null resolver makes this a silent
     * no-op instead of an error.
     */
    private void subscribe(String tracker_id) {
        if (this.mContext == null) {
            throw new IllegalArgumentException("context is invalid");
        }
        if (tracker_id == null || tracker_id.isEmpty()) {
            throw new IllegalArgumentException("context is invalid. - trackerId is null");
        }
        // The second emptiness check catches an id that was only the prefix:
        // "com.samsung.android.shealth." strips to "" and throws.
        String trackerId = removeDummyPackageName(tracker_id);
        if (trackerId != null && !trackerId.isEmpty()) {
            ContentResolver contentResolver = this.mContext.getContentResolver();
            if (contentResolver != null) {
                contentResolver.call(TrackerContract.CONTENT_URI, "subscribe", trackerId, null);
            }
        } else {
            throw new IllegalArgumentException("context is invalid. - trackerId is null");
        }
    }

    /**
     * Same checks and flow as subscribe, but calls the provider method "unsubscribe".
     */
    private void unsubscribe(String tracker_id) {
        if (this.mContext == null) {
            throw new IllegalArgumentException("context is invalid");
        }
        if (tracker_id == null || tracker_id.isEmpty()) {
            throw new IllegalArgumentException("context is invalid. - trackerId is null");
        }
        String trackerId = removeDummyPackageName(tracker_id);
        if (trackerId != null && !trackerId.isEmpty()) {
            ContentResolver contentResolver = this.mContext.getContentResolver();
            if (contentResolver != null) {
                contentResolver.call(TrackerContract.CONTENT_URI, "unsubscribe", trackerId, null);
            }
        } else {
            throw new IllegalArgumentException("context is invalid. - trackerId is null");
        }
    }

    /**
     * Returns an empty list when the feature check fails. Otherwise it queries tracker rows of the
     * target package that have availability of at least 1, leaving out the sport_others and
     * sport_misc entries. libraryOnly adds show_on_library == 1 to the query and also requires
     * non-empty name and icon resources in each row. Rows without an introduction activity or an
     * id are always skipped.
     */
    public ArrayList<TrackerInfo> getAvailableTrackers(boolean libraryOnly) {
        ArrayList<TrackerInfo> arrayList = new ArrayList<>();
        boolean featureEnabled;
        try {
            featureEnabled = new Shealth().isFeatureEnabled(3);
        } catch (IllegalStateException e) {
            return arrayList;
        }
        if (!featureEnabled) {
            return arrayList;
        }
        ContentResolver contentResolver = this.mContext.getContentResolver();
        if (contentResolver == null) {
            // Unlike the feature check, a missing resolver is reported as an exception and not as
            // an empty list.
            throw new IllegalStateException("context is invalid. - contentResolver is null");
        }
        String where;
        String[] selection_args;
        String[] projection = null;
        if (libraryOnly) {
            StringBuilder sb = new StringBuilder();
            sb.append("type =? AND package_name =? AND availability >=? AND tile_controller_id !=? AND tile_controller_id !=? ");
            sb.append(" AND show_on_library == 1");
            where = sb.toString();
        } else {
            where = "type =? AND package_name =? AND availability >=? AND tile_controller_id !=? AND tile_controller_id !=? ";
        }
        // Arguments fill the five placeholders in order: type, package_name, the minimum
        // availability, then the two excluded ids in short form.
        selection_args = new String[]{"TRACKER", "com.sec.android.app.shealth", "1", removeDummyPackageName(TRACKER_SPORT_OTHERS), removeDummyPackageName(TRACKER_SPORT_MISC)};
        Cursor cursor = contentResolver.query(TrackerContract.TrackerInfo.CONTENT_URI, projection, where, selection_args, null);
        if (cursor == null) {
            return arrayList;
        }
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String introduction_activity_name = cursor.getString(cursor.getColumnIndex("introduction_activity_name"));
                String tracker_controller_id = cursor.getString(cursor.getColumnIndex("tile_controller_id"));
                String tracker_display_name_resource = cursor.getString(cursor.getColumnIndex("display_name_resource"));
                String tracker_icon_resource = cursor.getString(cursor.getColumnIndex("icon_resource"));
                // Row filter: intro activity and id must be non-empty in every case; name and icon
                // resources are needed only for libraryOnly, matching the stricter query.
                if (introduction_activity_name != null && !introduction_activity_name.isEmpty() && tracker_controller_id != null && !tracker_controller_id.isEmpty() && (!libraryOnly || (tracker_display_name_resource != null && !tracker_display_name_resource.isEmpty() && tracker_icon_resource != null && !tracker_icon_resource.isEmpty()))) {
                    TrackerInfoImpl info = new TrackerInfoImpl();
                    // The prefix is restored so returned ids equal the public TRACKER_ constants.
                    info.trackerId = addDummyPackageName(tracker_controller_id);
                    info.displayNameResourceName = tracker_display_name_resource;
                    info.iconResourceName = tracker_icon_resource;
                    arrayList.add(new TrackerInfo(this.mContext, info));
                }
                cursor.moveToNext();
            }
            // The cursor is closed both after walking the rows and, below, when the result set was
            // empty.
            cursor.close();
            return arrayList;
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Finds one tracker by id and returns its full row data, or null when the query gives no
     * cursor, no rows or no qualifying row. With library_only the short id must pass
     * Validator.isValidTrackerId first, else IllegalArgumentException is thrown, and the query is
     * limited to rows shown in the library. It does not run the feature check itself; the public
     * callers do that first.
     */
    protected TrackerInfoImpl getTrackerImpl(String tracker_id, boolean library_only) {
        if (tracker_id == null) {
            throw new IllegalArgumentException("tracker id is null");
        }
        String tracker_id2 = removeDummyPackageName(tracker_id);
        if (tracker_id2 == null) {
            throw new IllegalArgumentException("tracker id is null");
        } else if (!library_only || Validator.isValidTrackerId(tracker_id2)) {
            String where;
            String[] selection_args;
            Context context = this.mContext;
            if (context != null) {
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver == null) {
                    throw new IllegalArgumentException("context is invalid. - contentResolver is null");
                } else if (library_only) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("tile_controller_id =? AND package_name =?");
                    sb.append(" AND show_on_library == 1");
                    where = sb.toString();
                } else {
                    where = "tile_controller_id =? AND package_name =?";
                }
                selection_args = new String[]{tracker_id2, "com.sec.android.app.shealth"};
                Cursor cursor = contentResolver.query(TrackerContract.TrackerInfo.CONTENT_URI, null, where, selection_args, null);
                if (cursor == null) {
                    Log.d(TAG, "null result");
                    return null;
                } else if (cursor.moveToFirst()) {
                    TrackerInfoImpl result = null;
                    while (!cursor.isAfterLast()) {
                        String tile_controller_id = cursor.getString(cursor.getColumnIndex("tile_controller_id"));
                        // Each row's id is checked again, ignoring case, against the requested id;
                        // rows that fail this or the field checks are skipped and the scan
                        // continues.
                        if (tile_controller_id != null && tile_controller_id.equalsIgnoreCase(tracker_id2)) {
                            String tracker_display_name_resource = cursor.getString(cursor.getColumnIndex("display_name_resource"));
                            String tracker_icon_resource = cursor.getString(cursor.getColumnIndex("icon_resource"));
                            String introduction_activity_name = cursor.getString(cursor.getColumnIndex("introduction_activity_name"));
                            String subscription_state = cursor.getString(cursor.getColumnIndex("subscription_state"));
                            String subscription_activity_name = cursor.getString(cursor.getColumnIndex("subscription_activity_name"));
                            int tracker_availability = cursor.getInt(cursor.getColumnIndex("availability"));
                            // Same qualifying rule as getAvailableTrackers: intro activity and id
                            // always required, name and icon resources only for library_only.
                            if (introduction_activity_name != null && !introduction_activity_name.isEmpty() && tile_controller_id != null && !tile_controller_id.isEmpty() && (!library_only || (tracker_display_name_resource != null && !tracker_display_name_resource.isEmpty() && tracker_icon_resource != null && !tracker_icon_resource.isEmpty()))) {
                                result = new TrackerInfoImpl();
                                result.trackerId = addDummyPackageName(tile_controller_id);
                                result.displayNameResourceName = tracker_display_name_resource;
                                result.iconResourceName = tracker_icon_resource;
                                result.introductionActivityName = introduction_activity_name;
                                result.subscriptionState = subscription_state;
                                result.subscriptionActivityName = subscription_activity_name;
                                result.availability = tracker_availability;
                                // The first qualifying row wins; later rows with the same id are
                                // ignored.
                                break;
                            }
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();
                    return result;
                } else {
                    cursor.close();
                    Log.d(TAG, "empty result");
                    return null;
                }
            }
            // Reached only when mContext is null, after the id checks have already passed.
            throw new IllegalArgumentException("context is invalid");
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("invalid tracker id : ");
            sb2.append(tracker_id2);
            throw new IllegalArgumentException(sb2.toString());
        }
    }

    /**
     * Wraps getTrackerImpl for callers. It returns null when the feature is off or no qualifying
     * row exists; argument and context errors from getTrackerImpl still propagate as exceptions.
     */
    public TrackerInfo getTrackerInfo(String tracker_id, boolean library_only) {
        boolean featureEnabled;
        try {
            featureEnabled = new Shealth().isFeatureEnabled(3);
        } catch (IllegalStateException e) {
            return null;
        }
        if (!featureEnabled) {
            return null;
        }
        TrackerInfoImpl internalTrackerInfo = getTrackerImpl(tracker_id, library_only);
        if (internalTrackerInfo != null) {
            return new TrackerInfo(this.mContext, internalTrackerInfo);
        }
        Log.d(TAG, "TrackerInfo is invalid.");
        return null;
    }

    /**
     * Resolves the tracker, picks which of its activities to open and starts it from
     * callerActivity. The feature check comes first and returns silently, so bad arguments are not
     * reported while the feature is off. Argument and state errors throw. A missing target package
     * is only logged, and a missing activity only shows a toast.
     */
    public void startActivity(Activity callerActivity, String trackerId, Intent extras, boolean libraryOnly) {
        boolean featureEnabled;
        try {
            featureEnabled = new Shealth().isFeatureEnabled(3);
        } catch (IllegalStateException e) {
            return;
        }
        if (!featureEnabled) {
            return;
        }
        if (trackerId == null) {
            throw new IllegalArgumentException("tracker id is null");
        }
        String trackerId2 = removeDummyPackageName(trackerId);
        if (trackerId2 == null) {
            throw new IllegalArgumentException("tracker id is null");
        }
        // The library-only id check runs here, before any package lookup, so an invalid id fails
        // even when the target app is absent.
        if (libraryOnly && !Validator.isValidTrackerId(trackerId2)) {
            StringBuilder sb = new StringBuilder();
            sb.append("invalid tracker id : ");
            sb.append(trackerId2);
            throw new IllegalArgumentException(sb.toString());
        }
        if (callerActivity == null) {
            throw new IllegalArgumentException("context is invalid");
        }
        if (callerActivity.getBaseContext() == null) {
            throw new IllegalArgumentException("context is invalid");
        }
        PackageManager packageManager = callerActivity.getPackageManager();
        if (packageManager == null) {
            throw new IllegalArgumentException("context is invalid. - packageManager is null");
        }
        try {
            // A NameNotFoundException from this lookup skips every later step and lands in the
            // outer catch, which only logs.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.sec.android.app.shealth", 128);
            if (applicationInfo == null) {
                throw new IllegalArgumentException("context is invalid. - applicationInfo is null");
            }
            if (this.mContext == null) {
                throw new IllegalArgumentException("context is invalid");
            }
            TrackerInfoImpl internalTrackerInfo = getTrackerImpl(trackerId2, libraryOnly);
            if (internalTrackerInfo == null) {
                Log.d(TAG, "TrackerInfo is invalid.");
                throw new IllegalArgumentException("invalid tracker id.");
            }
            // Availability of zero or below blocks the launch; getAvailableTrackers lists only
            // rows with availability of at least 1.
            if (internalTrackerInfo.availability <= 0) {
                throw new IllegalStateException("tracker is not available");
            }
            // Introduction activity by default. For an unsubscribed tracker with an id Validator
            // does not accept, the subscription activity replaces it when one is set.
            String activityName = internalTrackerInfo.introductionActivityName;
            if (internalTrackerInfo.subscriptionState.equalsIgnoreCase("UNSUBSCRIBED")) {
                // Known trackers are subscribed directly; others go through their subscription screen.
                if (Validator.isValidTrackerId(trackerId2)) {
                    subscribe(trackerId2);
                } else if (internalTrackerInfo.subscriptionActivityName != null
                        && !internalTrackerInfo.subscriptionActivityName.isEmpty()) {
                    activityName = internalTrackerInfo.subscriptionActivityName;
                } else {
                    Log.d(TAG, "Subscription is invalid.");
                }
            }
            // The caller's extras intent is changed in place and used as the launch intent, so the
            // caller's object ends up with this action, component and extras.
            Intent newIntent = extras;
            newIntent.setAction(ACTION_SERVICE_LAUNCH);
            // The check comes after the subscription branch, so whichever activity was chosen must
            // be non-empty.
            if (activityName == null || activityName.isEmpty()) {
                throw new IllegalArgumentException("TrackerInfo (Activity Name) is invalid.");
            }
            // Explicit component inside the target package, using the package name reported by the
            // package manager.
            newIntent.setClassName(applicationInfo.packageName, activityName);
            // Extras tell the target who is calling and which tracker, in short form, to open.
            newIntent.putExtra(EXTRA_KEY_CALLING_PACKAGE_NAME, callerActivity.getPackageName());
            newIntent.putExtra(EXTRA_KEY_CALLING_COMPONENT_NAME, callerActivity.getComponentName().getClassName());
            newIntent.putExtra(EXTRA_KEY_TARGET_PACKAGE_NAME, "com.sec.android.app.shealth");
            newIntent.putExtra(EXTRA_KEY_TARGET_TRACKER_ID, trackerId2);
            if (!newIntent.hasExtra(LAUNCH_OPTION_KEY_LANDING_MENU)) {
                newIntent.putExtra(LAUNCH_OPTION_KEY_LANDING_MENU, LAUNCH_OPTION_VALUE_TRACK);
            }
            // When the caller is the target app itself, the built intent is started directly.
            if (callerActivity.getPackageName().equals(applicationInfo.packageName)) {
                Log.d(TAG, "startActivity is called on S Health");
            } else {
                // Other callers start the target's launch intent instead, carrying the built
                // intent under EXTRA_KEY_LAUNCH_INTENT, so the app's entry activity opens first
                // and receives the real destination.
                Intent wrapperIntent = packageManager.getLaunchIntentForPackage(applicationInfo.packageName);
                wrapperIntent.setFlags(268468224);
                wrapperIntent.putExtra(EXTRA_KEY_LAUNCH_INTENT, newIntent);
                wrapperIntent.putExtra(EXTRA_KEY_LAUNCH_BY_SDK, false);
                wrapperIntent.addFlags(268435456);
                newIntent = wrapperIntent;
            }
            try {
                // Only ActivityNotFoundException is caught here; it becomes a short toast on the
                // caller's activity, and any other failure propagates.
                callerActivity.startActivity(newIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(callerActivity, "Activity not found", 0).show();
            }
        } catch (PackageManager.NameNotFoundException e2) {
            Log.d(TAG, "SHealth is not installed");
        }
    }
}
