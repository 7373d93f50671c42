package com.samsung.android.sdk.shealth.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * This class provides methods designed to manage tracker data
 * <pre>
 * - To get the tracker information.
 * - To start the specified tracker.
 * </pre>
 *
 * @see TrackerInfo
 * @see Tracker
 */

public final class TrackerManager {

    /**
     * This is the string constant representing blood glucose tracker.
     */
    public static final String TRACKER_BLOOD_GLUCOSE = "com.samsung.android.shealth.tracker.bloodglucose";

    /**
     * This is the string constant representing blood pressure tracker.
     */
    public static final String TRACKER_BLOOD_PRESSURE = "com.samsung.android.shealth.tracker.bloodpressure";

    /**
     * This is the string constant representing caffeine tracker.
     */
    public static final String TRACKER_CAFFEINE = "com.samsung.android.shealth.tracker.caffeine";

    /**
     * This is the string constant representing food tracker.
     */
    public static final String TRACKER_FOOD = "com.samsung.android.shealth.tracker.food";

    /**
     * This is the string constant representing heart rate tracker.
     */
    public static final String TRACKER_HEART_RATE = "com.samsung.android.shealth.tracker.heartrate";

    /**
     * This is the string constant representing pedometer.
     */
    public static final String TRACKER_PEDOMETER = "com.samsung.android.shealth.tracker.pedometer";

    /**
     * This is the string constant representing sleep tracker.
     */
    public static final String TRACKER_SLEEP = "com.samsung.android.shealth.tracker.sleep";

    /**
     * This is the string constant representing spo2 tracker.
     */
    public static final String TRACKER_SPO2 = "com.samsung.android.shealth.tracker.spo2";

    /**
     * This is the string constant representing stress tracker.
     */
    public static final String TRACKER_STRESS = "com.samsung.android.shealth.tracker.stress";

    /**
     * This is the string constant representing thermo-hygrometer tracker.
     */
    public static final String TRACKER_THERMO_HYGROMETER = "com.samsung.android.shealth.tracker.thermohygrometer";

    /**
     * This is the string constant representing UV tracker.
     */
    public static final String TRACKER_UV = "com.samsung.android.shealth.tracker.uv";

    /**
     * This is the string constant representing water tracker.
     */
    public static final String TRACKER_WATER = "com.samsung.android.shealth.tracker.water";

    /**
     * This is the string constant representing weight tracker
     */
    public static final String TRACKER_WEIGHT = "com.samsung.android.shealth.tracker.weight";

    /**
     * This is the string constant representing dancing tracker.
     */
    public static final String TRACKER_DANCING = "com.samsung.android.shealth.tracker.sport_dancing_8002";

    /**
     * This is the string constant representing pilates tracker.
     */
    public static final String TRACKER_PILATES = "com.samsung.android.shealth.tracker.sport_pilates_9001";

    /**
     * This is the string constant representing yoga tracker.
     */
    public static final String TRACKER_YOGA = "com.samsung.android.shealth.tracker.sport_yoga_9002";

    /**
     * This is the string constant representing stretching tracker.
     */
    public static final String TRACKER_STRETCHING = "com.samsung.android.shealth.tracker.sport_stretching_10001";

    /**
     * This is the string constant representing aerobic tracker.
     */
    public static final String TRACKER_AEROBIC = "com.samsung.android.shealth.tracker.sport_aerobic_12001";

    /**
     * This is the string constant representing hula-hooping tracker.
     */
    public static final String TRACKER_HULA_HOOPING = "com.samsung.android.shealth.tracker.sport_hula_hooping_10003";

    /**
     * This is the string constant representing skipping tracker.
     */
    public static final String TRACKER_SKIPPING = "com.samsung.android.shealth.tracker.sport_skipping_10002";

    /**
     * This is the string constant representing push-up tracker.
     */
    public static final String TRACKER_PUSH_UP = "com.samsung.android.shealth.tracker.sport_push_up_10004";

    /**
     * This is the string constant representing pull-up tracker.
     */
    public static final String TRACKER_PULL_UP = "com.samsung.android.shealth.tracker.sport_pull_up_10005";

    /**
     * This is the string constant representing sit-up tracker.
     */
    public static final String TRACKER_SIT_UP = "com.samsung.android.shealth.tracker.sport_sit_up_10006";

    /**
     * This is the string constant representing circuit training tracker.
     */
    public static final String TRACKER_CIRCUIT_TRAINING = "com.samsung.android.shealth.tracker.sport_circuit_training_10007";

    /**
     * This is the string constant representing mountain climber tracker.
     */
    public static final String TRACKER_MOUNTAIN_CLIMBER = "com.samsung.android.shealth.tracker.sport_mountain_climber_10008";

    /**
     * This is the string constant representing star jump tracker.
     */
    public static final String TRACKER_STAR_JUMP = "com.samsung.android.shealth.tracker.sport_star_jump_10009";

    /**
     * This is the string constant representing burpee test tracker.
     */
    public static final String TRACKER_BURPEE_TEST = "com.samsung.android.shealth.tracker.sport_burpee_test_10010";

    /**
     * This is the string constant representing bench press tracker.
     */
    public static final String TRACKER_BENCH_PRESS = "com.samsung.android.shealth.tracker.sport_bench_press_10011";

    /**
     * This is the string constant representing squat tracker.
     */
    public static final String TRACKER_SQUAT = "com.samsung.android.shealth.tracker.sport_squat_10012";

    /**
     * This is the string constant representing lunge tracker.
     */
    public static final String TRACKER_LUNGE = "com.samsung.android.shealth.tracker.sport_lunge_10013";

    /**
     * This is the string constant representing leg press tracker.
     */
    public static final String TRACKER_LEG_PRESS = "com.samsung.android.shealth.tracker.sport_leg_press_10014";

    /**
     * This is the string constant representing leg extension tracker.
     */
    public static final String TRACKER_LEG_EXTENSION = "com.samsung.android.shealth.tracker.sport_leg_extension_10015";

    /**
     * This is the string constant representing leg curl tracker.
     */
    public static final String TRACKER_LEG_CURL = "com.samsung.android.shealth.tracker.sport_leg_curl_10016";

    /**
     * This is the string constant representing back extension tracker.
     */
    public static final String TRACKER_BACK_EXTENSION = "com.samsung.android.shealth.tracker.sport_back_extension_10017";

    /**
     * This is the string constant representing lat pull down tracker.
     */
    public static final String TRACKER_LAT_PULL_DOWN = "com.samsung.android.shealth.tracker.sport_lat_pull_down_10018";

    /**
     * This is the string constant representing deadlift tracker.
     */
    public static final String TRACKER_DEADLIFT = "com.samsung.android.shealth.tracker.sport_deadlift_10019";

    /**
     * This is the string constant representing shoulder press tracker.
     */
    public static final String TRACKER_SHOULDER_PRESS = "com.samsung.android.shealth.tracker.sport_shoulder_press_10020";

    /**
     * This is the string constant representing front raise tracker.
     */
    public static final String TRACKER_FRONT_RAISE = "com.samsung.android.shealth.tracker.sport_front_raise_10021";

    /**
     * This is the string constant representing lateral raise tracker.
     */
    public static final String TRACKER_LATERAL_RAISE = "com.samsung.android.shealth.tracker.sport_lateral_raise_10022";

    /**
     * This is the string constant representing crunch tracker.
     */
    public static final String TRACKER_CRUNCH = "com.samsung.android.shealth.tracker.sport_crunch_10023";

    /**
     * This is the string constant representing leg raise tracker.
     */
    public static final String TRACKER_LEG_RAISE = "com.samsung.android.shealth.tracker.sport_leg_raise_10024";

    /**
     * This is the string constant representing plank tracker.
     */
    public static final String TRACKER_PLANK = "com.samsung.android.shealth.tracker.sport_plank_10025";

    /**
     * This is the string constant representing arm curl tracker.
     */
    public static final String TRACKER_ARM_CURL = "com.samsung.android.shealth.tracker.sport_arm_curl_10026";

    /**
     * This is the string constant representing arm extension tracker.
     */
    public static final String TRACKER_ARM_EXTENSION = "com.samsung.android.shealth.tracker.sport_arm_extension_10027";

    /**
     * This is the string constant representing cycling tracker.
     */
    public static final String TRACKER_CYCLING = "com.samsung.android.shealth.tracker.sport_cycling";

    /**
     * This is the string constant representing hiking tracker.
     */
    public static final String TRACKER_HIKING = "com.samsung.android.shealth.tracker.sport_hiking";

    /**
     * This is the string constant representing running tracker.
     */
    public static final String TRACKER_RUNNING = "com.samsung.android.shealth.tracker.sport_running";

    /**
     * This is the string constant representing walking tracker.
     */
    public static final String TRACKER_WALKING = "com.samsung.android.shealth.tracker.sport_walking";

    /**
     * This is the string constant representing step machine tracker.
     */
    public static final String TRACKER_STEP_MACHINE = "com.samsung.android.shealth.tracker.sport_step_machine_15001";

    /**
     * This is the string constant representing weight machine tracker.
     */
    public static final String TRACKER_WEIGHT_MACHINE = "com.samsung.android.shealth.tracker.sport_weight_machine_15002";

    /**
     * This is the string constant representing exercise bike tracker.
     */
    public static final String TRACKER_EXERCISE_BIKE = "com.samsung.android.shealth.tracker.sport_exercise_bike_15003";

    /**
     * This is the string constant representing rowing machine tracker.
     */
    public static final String TRACKER_ROWING_MACHINE = "com.samsung.android.shealth.tracker.sport_rowing_machine_15004";

    /**
     * This is the string constant representing treadmill tracker.
     */
    public static final String TRACKER_TREADMILL = "com.samsung.android.shealth.tracker.sport_treadmill_15005";

    /**
     * This is the string constant representing elliptical trainer tracker.
     */
    public static final String TRACKER_ELLIPTICAL_TRAINER = "com.samsung.android.shealth.tracker.sport_elliptical_trainer_15006";

    /**
     * This is the string constant representing swimming tracker.
     */
    public static final String TRACKER_SWIMMING = "com.samsung.android.shealth.tracker.sport_swimming_14001";

    /**
     * Every public method forwards to this one instance, which is created once per TrackerManager.
     * The field has package access and is not final, so other code in this package can read or
     * replace it. If it were replaced with null, each later call would fail with a
     * NullPointerException.
     */
    PrivateTrackerManager mPrivateTrackerManager;


    /**
     * Constructor.
     * This constructor initializes TrackerManager on the application context.
     *  @param context Application context.
     *  @throws IllegalArgumentException <br>
     *  This exception is thrown in one of the following cases. <br>
     *  1. The context is null. <br>
     *  2. SDK version required to use S Health SDK, was not satisfied.
     */
    public TrackerManager(Context context) throws IllegalArgumentException {
        // This is the only statement in the constructor, so the null-context and version
        // exceptions listed above can only come from the delegate's constructor. If it throws, no
        // TrackerManager is created. Code added before this line would run before those checks.
        mPrivateTrackerManager = new PrivateTrackerManager(context);
    }

    /**
     * Gets the tracker information for the specified tracker type.
     *
     * @param trackerType The tracker type to get the information.
     * @return The tracker information.
     * @see TrackerInfo
     * @throws IllegalArgumentException in one of the following cases.<br>
     * 1. trackerType is invalid. <br>
     * 2. WrappedSdkFrame is not available.
     */
    public TrackerInfo getTrackerInfo(String trackerType) throws IllegalArgumentException {
        // This method only forwards the call. Any validation of trackerType and any
        // IllegalArgumentException listed above comes from the delegate, not from this class. The
        // constant true is a fixed argument that callers of this method cannot change.
        return mPrivateTrackerManager.getTrackerInfo(trackerType, true);
    }

    /**
     * Launches the tracker to collect data or view the tracker data.
     * This method launches the specific tracker without the intention to get the result
     * from the launched tracker activity.
     *
     * @param activity The caller activity for the intent.
     * @param trackerType The type of tracker.
     *                   Available tracker types: include constant string and namespace/string.
     * @throws IllegalArgumentException in one of the following cases.<br>
     *    1. activity is null. <br>
     *    2. trackerType is invalid.
     * @throws IllegalStateException WrappedSdkFrame is not available.
     */
    public void startActivity(Activity activity, String trackerType) throws IllegalArgumentException , IllegalStateException {
        // A new, empty Intent is built on every call, so no extras or flags carry over from one
        // launch to the next. This method does not ask for a result from the launched tracker, and
        // the caller cannot add extras through it.
        Intent intent = new Intent();
        // The tracker type is passed through unchanged, so the check that rejects a null activity
        // or an unknown type happens inside this delegated call rather than in this class. The
        // trailing true is the same flag getTrackerInfo passes. Keep both public methods passing
        // the same value unless their behaviour is meant to differ.
        mPrivateTrackerManager.startActivity(activity, trackerType, intent, true);
    }
}
