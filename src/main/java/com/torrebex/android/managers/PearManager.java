/*
 * Base class for the app's singleton managers and the registry that creates them. createManagers
 * builds every class in managerNames, in insertion order, through its public Context constructor,
 * then passes each object to its own setInstance so the subclass's static getInstance can return
 * it. Each manager registers a receiver on LocalBroadcastManager for a fixed set of lifecycle
 * actions. The static send methods broadcast those actions, and the receiver maps each one to an
 * overridable hook such as onLaunch or onDestroy. Calling createManagers again first destroys the
 * existing managers synchronously.
 */
package com.torrebex.android.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torrebex.android.partner.PartnerManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.managers.workout.WorkoutSessionManager;
import com.torrebex.android.sensors.SensorDataManager;
import com.torrebex.android.sensors.SensorDeviceManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class PearManager<T> extends BroadcastHelper {
    /**
     * LinkedHashMap keeps insertion order, so managers are constructed in this order. A manager
     * whose constructor calls another's getInstance must come after it. The value is the log tag
     * given to that manager and need not match the class name.
     */
    private static final Map<Class, String> managerNames = new LinkedHashMap<Class, String>() {{
        put(LocalSettingsManager.class, "LocalSettingsManager");
        put(BootManager.class, "BootManager");
        put(PartnerManager.class, "PartnerManager");
        put(AccountManager.class, "AccountManager");
        put(CalendarManager.class, "DeviceCalendarManager");
        put(ScheduleManager.class, "CalendarManager");
        put(AppDataManager.class, "AppDataManager");
        put(PlanManager.class, "LibraryManager");
        put(WorkoutHistoryManager.class, "HistoryManager");
        put(UrlManager.class, "PromptManager");
        put(FirstBeatManager.class, "FirstBeatManager");
        put(ZoneProfileManager.class, "ZoneProfilesManager");
        put(WorkoutSessionManager.class, "WorkoutSessionManager");
        put(AudioPlayerManager.class, "AudioManager");
        put(StoreManager.class, "StoreManager");
        put(InAppMessageManager.class, "InAppMessageManager");
        put(SensorDeviceManager.class, "SensorDeviceManager");
        put(SensorDataManager.class, "SensorDataManager");
        put(TransferManager.class, "TransferManager");
        put(ChatManager.class, "CommunicationManager");
    }};
    /**
     * Static and shared by every manager: set true once all managers are created, and set false by
     * any manager's onDestroy.
     */
    private static boolean configured = false;

    public static void createManagers(Context ctx) {
        if (configured) {
            // sendDestroy delivers synchronously, so the old managers have run onDestroy and
            // cleared their instances before new ones are built.
            sendDestroy(ctx);
        }

        for (Map.Entry<Class, String> entry : managerNames.entrySet()) {
            String key = entry.getValue();
            Logger.info("PEARManager", "Creating manager: " + key);

            try {
                // getConstructor finds only public constructors, so each registered class needs a
                // public constructor taking a Context.
                Constructor<?> ctor = entry.getKey().getConstructor(Context.class);
                ctor.setAccessible(true);
                PearManager manager = (PearManager) ctor.newInstance(ctx);
                // The constructor does not publish the instance; getInstance works only after this
                // call.
                manager.setInstance(manager);
                // Set after construction, so anything the constructor logs uses the default tag
                // "PEARManager".
                manager.logTag = key;
            } catch (Exception e) {
                Logger.info("PEARManager", "Could not create manager: " + key);

                // The first failure stops the loop: managers built earlier stay registered and
                // configured stays false. The innermost cause is attached, e.g. the real exception
                // wrapped in the InvocationTargetException from newInstance.
                throw new IllegalStateException("Initialize " + key + " failed", rootCause(e));
            }
        }

        configured = true;
        com.torrebex.android.system.Logger.setCustomBoolean("PEARManager.configured", true);
    }

    public static boolean isConfigured() {
        return configured;
    }

    private final static String LAUNCH = "com.torrebex.android.pear.managers.pearmanager.launch";
    private final static String INIT = "com.torrebex.android.pear.managers.pearmanager.init";
    private final static String DESTROY = "com.torrebex.android.pear.managers.pearmanager.destroy";
    private final static String LOGOUT = "com.torrebex.android.pear.managers.pearmanager.logout";
    private final static String SUSPEND = "com.torrebex.android.pear.managers.pearmanager.suspend";
    private final static String WORKOUT_START = "com.torrebex.android.pear.managers.pearmanager.workout.start";
    private final static String WORKOUT_END = "com.torrebex.android.pear.managers.pearmanager.workout.end";
    private final static String WORKOUT_SAVE = "com.torrebex.android.pear.managers.pearmanager.workout.save";
    private final static String RESUME = "com.torrebex.android.pear.managers.pearmanager.resume";

    protected abstract void setInstance(T i);

    protected String logTag = "PEARManager";

    /**
     * Weak, like BroadcastHelper's own copy; getContext() returns null once the Context is
     * collected.
     */
    private final WeakReference<Context> contextRef;

    protected Context getContext() {
        return contextRef.get();
    }

    /**
     * Actions are compared case-insensitively, and an action matching none of the constants is
     * ignored.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DESTROY.equalsIgnoreCase(action)) {
                onDestroy();
            } else if (LAUNCH.equalsIgnoreCase(action)) {
                onLaunch();
            } else if (LOGOUT.equalsIgnoreCase(action)) {
                onLogout();
            } else if (RESUME.equalsIgnoreCase(action)) {
                onResume();
            } else if (INIT.equalsIgnoreCase(action)) {
                onInit();
            } else if (SUSPEND.equalsIgnoreCase(action)) {
                onSuspend();
            } else if (WORKOUT_START.equalsIgnoreCase(action)) {
                onWorkoutStart();
            } else if (WORKOUT_END.equalsIgnoreCase(action)) {
                onWorkoutEnd();
            } else if (WORKOUT_SAVE.equalsIgnoreCase(action)) {
                onWorkoutSave();
            }
        }
    };

    protected PearManager(Context context) {
        super(context);
        contextRef = new WeakReference<Context>(context);
        // Registration happens in the base constructor, so each subclass receives lifecycle
        // broadcasts as soon as it is built, before setInstance runs.
        LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, buildActionFilter());
    }

    private static IntentFilter buildActionFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(INIT);
        filter.addAction(DESTROY);
        filter.addAction(LAUNCH);
        filter.addAction(LOGOUT);
        filter.addAction(RESUME);
        filter.addAction(SUSPEND);
        filter.addAction(WORKOUT_START);
        filter.addAction(WORKOUT_END);
        filter.addAction(WORKOUT_SAVE);

        return filter;
    }

    protected void onDestroy() {
        Logger.info(logTag, "PEAR Manager onDestroy()");

        // After this the manager receives no more lifecycle actions. Subclasses must call
        // super.onDestroy() to keep this step.
        LocalBroadcastManager.getInstance(contextRef.get()).unregisterReceiver(actionReceiver);
        actionReceiver = null;

        // The flag is shared, so isConfigured() turns false as soon as the first manager handles
        // DESTROY.
        configured = false;
        com.torrebex.android.system.Logger.setCustomBoolean("PEARManager.configured", false);
    }

    protected void onInit() {
        Logger.debug(logTag, "onInit()");
    }

    protected void onLaunch() {
        Logger.debug(logTag, "onLaunch()");
    }

    protected void onLogout() {
        Logger.debug(logTag, "onLogout()");
    }

    protected void onResume() {
        Logger.debug(logTag, "onResume()");
    }

    protected void onSuspend() {
        Logger.debug(logTag, "onSuspend()");
    }

    protected void onWorkoutStart() {
        Logger.debug(logTag, "onWorkoutStart()");
    }

    protected void onWorkoutEnd() {
        Logger.debug(logTag, "onWorkoutEnd()");
    }

    protected void onWorkoutSave() {
        Logger.debug(logTag, "onWorkoutSave()");
    }

    /**
     * Follows getCause() to the end of the chain, e.g. InvocationTargetException wrapping
     * RuntimeException wrapping IOException returns the IOException.
     */
    private static Throwable rootCause(Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
            return rootCause(cause);
        }

        return e;
    }

    /**
     * Every send method except sendDestroy queues the broadcast, so the hooks run later on the
     * main thread, not inside this call.
     */
    public static void sendLaunch(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(LAUNCH));
    }

    public static void sendLogout(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(LOGOUT));
    }

    public static void sendResume(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(RESUME));
    }

    public static void sendSuspend(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(SUSPEND));
    }

    public static void sendWorkoutSave(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(WORKOUT_SAVE));
    }

    public static void sendWorkoutStart(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(WORKOUT_START));
    }

    public static void sendWorkoutEnd(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(WORKOUT_END));
    }

    /**
     * Synchronous, so every registered manager has run onDestroy when this returns; createManagers
     * depends on that.
     */
    public static void sendDestroy(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(DESTROY));
    }

    public static void sendInit(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(INIT));
    }
}
