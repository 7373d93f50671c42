/*
 * Runs the splash screen that starts the app's services and then sends the user either to
 * onboarding or, after location and calendar permission requests, to the home screen. onCreate
 * initialises LaunchManager and, unless startup fails or pauses, posts onAppStarted after 500 ms;
 * onAppStarted logs an event and calls checkMigrationAndProceed. That check goes to
 * requestLocationPermission when isOnboardingComplete holds, and otherwise starts
 * OnBoardingActivity, first trying a TRX token login when a migration is pending. A secure result
 * from onboarding runs the same check again, so onboarding repeats until it counts as complete.
 * Location and then calendar are requested in turn, each step continuing in
 * onRequestPermissionsResult, and completeLaunch ends the chain.
 */
package com.torrebex.android.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.CalendarManager;
import com.torrebex.android.managers.LaunchManager;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.model.UserProfile;
import com.torrebex.android.auth.callback.ExternalLoginCallback;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.PEARSecureIntent;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.PermissionChecker;
import com.torrebex.android.sensors.SensorDevice;
import com.torrebex.android.sensors.SensorDeviceManager;
import com.torrebex.android.system.LocalizedContextWrapper;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.system.intents.IntentLauncher;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;
import com.torrebex.android.ui.widgets.dialogs.AlertBoxDialog;

import java.util.ServiceConfigurationError;

import member.android.trxshop.R;

public class LauncherActivity extends Activity {

    final static private String TAG = "LaunchActivity";

    /**
     * Holds the Handler made by scheduleDelayedStart; it stays null when onCreate returns early or
     * runs with saved state.
     */
    Handler handler = null;

    /**
     * Onboarding counts as complete only when the user is signed in, an account profile exists,
     * its weight is positive, and the stored currentOnBoardingState equals the ordinal of
     * ON_BOARDING_DONE.
     */
    private boolean isOnboardingComplete() {
        PEARAPIManager pearapi = PEARAPIManager.getInstance();
        if (pearapi.isSignedIn()) {
            UserProfile user = AccountManager.getInstance().getAccount();

            //if the account data is blank
            if (user == null) {
                return false;
            }

            // A weight of zero or less counts as unfinished setup, so that profile goes back
            // through onboarding.
            if (user.getWeight() <= 0) {
                return false;
            }

            // The stored value is compared as an enum ordinal, so reordering the OnBoardingPage
            // constants changes which saved states count as done.
            int onboardingValue = LocalSettingsManager.getInstance().getInt("currentOnBoardingState", 0);
            if (onboardingValue != AccountSetupViewModel.OnBoardingPage.ON_BOARDING_DONE.ordinal()) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Reached from the delayed start and from a RESULT_OK result for request code 10; it logs the
     * start event and then decides where to route.
     */
    private void onAppStarted() {
        Analytics.trackEvent("Application Started", false);
        checkMigrationAndProceed();
    }

    /**
     * First step of the permission chain: with fine location already granted it enables the
     * Location sensor type and goes straight to the calendar step, otherwise the answer arrives in
     * onRequestPermissionsResult under code 1001.
     */
    private void requestLocationPermission() {
        if (PermissionChecker.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            SensorDeviceManager.getInstance().setTypeEnabled(SensorDevice.ConnectionType.Location, true);
            requestCalendarPermission();
        } else {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
        }
    }

    /**
     * Final step of the chain, reached whether or not either permission was granted; it calls
     * StoreManager.startPurchase with this activity, then asks LaunchManager for the home screen
     * with a fade transition.
     */
    private void completeLaunch() {
        StoreManager.getInstance().startPurchase(LauncherActivity.this);
        LaunchManager.getInstance().launchHomeScreen();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Uses request code 43234, and onActivityResult acts on that code only when the returned data
     * passes PEARSecureIntent.isSecure.
     */
    private void startOnboarding() {
        Intent intent = PEARSecureIntent.createFor(LauncherActivity.this, OnBoardingActivity.class);
        startActivityForResult(intent, 43234);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void checkMigrationAndProceed() {
        if (isOnboardingComplete()) {
            requestLocationPermission();
        } else if (LocalSettingsManager.getInstance().isTrxMigrationPending()) {
            // Migrate the old external (TRX) user before onboarding
            AccountManager.getInstance().loginWithTrxToken(new ExternalLoginCallback() {
                @Override
                public void report(boolean success, ExternalLoginResult result) {
                    // On a failed login the user sees an error dialog, and only its OK button
                    // records the migration as done through completeTrxMigration and moves on to
                    // onboarding.
                    if (!success) {
                        final AlertBoxDialog dialog = new AlertBoxDialog(LauncherActivity.this, R.string.sign_on_migration_error);
                        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.error(TAG, "Could not migrate old external user (TRX)");
                                LocalSettingsManager.getInstance().completeTrxMigration();
                                startOnboarding();
                            }
                        });
                        dialog.show();
                    } else {
                        startOnboarding();
                    }
                }
            });
        } else {
            startOnboarding();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 10 is handled before the secure check, so its data never goes to
        // PEARSecureIntent.isSecure; any result other than RESULT_OK leaves the splash screen
        // without continuing.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                onAppStarted();
            }
        } else if (PEARSecureIntent.isSecure(data)) {
            switch(requestCode) {
                case 43234:
                    checkMigrationAndProceed();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // if we are not root, see if we need to exit
        if (isTaskRoot() == false) {
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && (getIntent().getAction() != null) && (getIntent().getAction().equals(Intent.ACTION_MAIN))) {
                Logger.error(TAG, "LauncherActivity not root, exiting!");
                finish();
                return;
            }
        }
        setContentView(R.layout.splash_screen);

        // Startup runs only on a fresh create; after recreation with saved state the splash layout
        // is shown, but no services start and no delayed start is posted.
        if (savedInstanceState == null) {
            LaunchManager.init(new LocalizedContextWrapper(getApplicationContext()));
            try {
                // startApp can stop startup in three ways: a ServiceConfigurationError or a
                // missing critical service shows a dialog that finishes the activity, and a pause
                // request returns without scheduling anything.
                LaunchManager.getInstance().startApp(LauncherActivity.this);
            } catch (ServiceConfigurationError e) {
                showStartupError(R.string.critical_startup_error, e.getMessage());
                return;
            } catch (LaunchManager.CriticalServiceMissingException missingServiceException) {
                // The exception carries its own string resource id in code, which becomes the
                // dialog message.
                showStartupError(missingServiceException.code, missingServiceException.getMessage());
                return;
            } catch (LaunchManager.CriticalServiceRequiresPauseException pauseForResultException ){
                // Startup is paused; it continues from onActivityResult
                return;
            }

            // Schedule the launch of the onboarding / calendar / home screen
            scheduleDelayedStart();

            // Launch any pending intents
            new IntentLauncher(LauncherActivity.this, true).launchPending((IntentLauncher.CompletionListener) null);

            Logger.info(TAG, "onCreate");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for later reads; the startup flow is not run again here.
        setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001: {
                // An empty grant array, as for a cancelled request, leaves the Location setting
                // unchanged, but the chain still moves on to the calendar.
                if (grantResults.length > 0) {
                    boolean locationGranted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    SensorDeviceManager.getInstance().setTypeEnabled(SensorDevice.ConnectionType.Location, locationGranted);
                }

                // In the onboarding flow we can now request the calendar permission
                requestCalendarPermission();
                break;
            }
            case 2002: {
                if (grantResults.length > 0) {
                    // Only the first result, READ_CALENDAR, is checked, because it comes first in
                    // the array that requestCalendarPermission asks for.
                    boolean calendarGranted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    CalendarManager.getInstance().onPermissionChanged(calendarGranted);
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Logger.debug(TAG, "Calendar permission granted!");
                    }
                }
                // We complete launch now
                completeLaunch();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Checks only WRITE_CALENDAR, but when it is missing asks for both READ_CALENDAR and
     * WRITE_CALENDAR under code 2002.
     */
    private void requestCalendarPermission() {
        if (PermissionChecker.hasPermission(this, Manifest.permission.WRITE_CALENDAR)) {
            CalendarManager.getInstance().onPermissionChanged(true);
            completeLaunch();
        } else {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 2002);
        }
    }

    private void scheduleDelayedStart() {

        // new Handler() binds to the looper of the calling thread, here the UI thread, so
        // onAppStarted runs on the main thread 500 ms later.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onAppStarted();
            }
        }, 500);
    }

    private void showStartupError(int resourceId, String details) {
        // With null details the plain string is used; otherwise details fills the resource's
        // format argument, so a "%s" in the message is replaced by the exception text.
        String message = (details == null) ? getString(resourceId) : getString(resourceId, details);
        final AlertBoxDialog dialog = new AlertBoxDialog(this, message);
        dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Finishing here means the app cannot get past a startup error from this screen.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
