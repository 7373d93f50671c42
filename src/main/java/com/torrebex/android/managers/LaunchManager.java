package com.torrebex.android.managers;

import android.app.Activity;
import android.content.Context;

import com.torrebex.android.launch.ActivityLauncher;
import com.torrebex.android.partner.PartnerCallback;
import com.torrebex.android.partner.PartnerManager;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.system.AppConfiguration;
import com.torrebex.android.system.PEARServices;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.system.analytics.SystemServicesStarter;

import java.lang.ref.WeakReference;
import java.util.ServiceConfigurationError;

/**
 * Launch Manager
 *
 * A manager to provide launch/resume functionality to the app.
 */
public class LaunchManager implements PartnerCallback {

    public class CriticalServiceRequiresPauseException extends Exception {
    }

    public class CriticalServiceMissingException extends Exception {
        public int code;
    }

    private static final String TAG = "LaunchManager";

    // Singleton
    private static LaunchManager instance = null;

    // Context
    private WeakReference<Context> contextRef;

    private boolean launched;

    private LaunchManager(Context context) {
        this.launched = false;
        // A weak reference keeps an Activity from leaking; contextRef.get() can return null once
        // the context is collected.
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Initialize the launch manager if needed.
     * @param context - the context.
     */
    public static void init(Context context) {

        // Double-checked locking; without a volatile field another thread may see a partly built
        // instance.
        if (instance != null)
            return;

        synchronized(LaunchManager.class) {
            // Only the first context passed to init is kept; later calls are ignored.
            if (instance == null) {
                // create a new instance.
                instance = new LaunchManager(context);
            }
        }
    }

    /**
     * Configure the system.
     *
     * This includes checking that the application is configured correctly,
     * and starting the system services.
     *
     * @param activity The activity that is requesting the system to
     *                 configure and start up
     * @throws ServiceConfigurationError If the application could not be configured.
     */
    public static void configureSystem(Activity activity)
            throws ServiceConfigurationError {

        // check that the app is set up right
        if (!AppConfiguration.configure(activity.getApplicationContext())) {
            throw new ServiceConfigurationError("Could not configure application");
        }

        // attempt to start system services
        Logger.info(TAG, "Configuring the system");
        // A false result from start is only logged, so the app carries on without those services.
        if (!SystemServicesStarter.start(activity)) {
            Logger.warn(TAG, "One or more non-critical system services failed to start");
        }
    }

    /**
     * Get the singleton instance of the launch manager
     */
    public static LaunchManager getInstance() {
        // Returns null until init has been called.
        return instance;
    }

    /**
     * Start the application by launching the home screen.
     *
     * A warning is logged if the PEAR API has not been signed in.
     */
    public void launchHomeScreen() {

        PEARServices.goToHomeScreen();

        // The context may already be gone, so a null may be passed to Analytics.
        Analytics.getInstance(contextRef.get()).start();

        // log if the app is headed for the home screen without signing in
        if (!PEARAPIManager.getInstance().isSignedIn()) {
            Logger.warn(TAG, "Launching home screen without formal authentication");
        }

        ActivityLauncher.startSignedInOrLauncher(contextRef.get());
    }

    /**
     * Sign out of the PEAR API and log out of the system services.
     */
    public void tearDown() {
        PEARAPIManager.getInstance().signOut();
        PEARServices.logout();
        Analytics.stop();
    }

    /**
     * Refresh the system services.
     */
    public void stopMonitoring() {
        PEARServices.refresh();
    }

    /**
     * Register this manager to receive partner connection results.
     */
    public void registerHealthListener() {
        PartnerManager.getInstance().connectAny(this);
    }

    /**
     * Launch the application and all services required to track data.
     */
    public void startApp(Activity activity)
            throws ServiceConfigurationError,
            CriticalServiceMissingException,
            CriticalServiceRequiresPauseException {

        // Services are initialized before the configuration check, so they are already running if
        // configureSystem throws.
        getInstance().resumeSystem();
        configureSystem(activity);

        Logger.warn(TAG, "App built for play by root");

        PEARServices.reset();
    }

    /**
     * Set the system into the paused state
     */
    public void pauseSystem() {
        PEARServices.startServices();
    }

    /**
     * Resume the system services
     */
    public void resumeSystem() {
        PEARServices.init(contextRef.get());
    }


    /**
     * Called with the result of connecting to a health service.
     */
    @Override
    public void onHealthResult(HealthService service, boolean success, int cause) {
        if (success) {
            Logger.info(TAG, "Connected to health : " + service.name());
        }
        // Only the first health result triggers buildActionFilter, whether it succeeded or failed;
        // the flag is not reset and is not synchronized.
        if (!launched) {
            launched = true;
            BootManager.getInstance().buildActionFilter();
        }
    }

    /**
     * Called with the result of connecting to a fitness service.
     */
    @Override
    public void onFitnessResult(FitnessService service, boolean success, int cause) {
        if (success) {
            Logger.info(TAG, "Connected to service : " + service.name());
        }
    }
}
