/*
 * Holds one connector for each fitness partner and each health provider, creates them all in the
 * constructor, and sends app events to them. Fitness calls such as isConnected, isEnabled,
 * connect, disconnect and syncAll switch on FitnessService to pick the matching connector, and
 * health calls switch on HealthService in the same way. Activity results and new intents are
 * passed to several connectors in turn, and logout tears down every one. connectAny reconnects at
 * most one health provider and, on its success paths, calls back only after checkFitBit has
 * answered. getInstance throws until setInstance has stored a manager.
 */
package com.torrebex.android.partner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torrebex.android.managers.LaunchManager;
import com.torrebex.android.managers.PearManager;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.social.fitbit.FitbitConnector;
import com.torrebex.android.billing.GoogleFitProvider;
import com.torrebex.android.mmf.MapMyFitnessManager;
import com.torrebex.android.sync.myfitnesspal.MfpLoginManager;
import com.torrebex.android.sync.strava.StravaManager;
import com.torrebex.android.partners.samsung.SamsungHealthProvider;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import java.net.ConnectException;
import java.nio.channels.AlreadyConnectedException;

import member.android.trxshop.R;

public class PartnerManager extends PearManager<PartnerManager> {

    /**
     * Static instance shared by the app; it is assigned only through setInstance, and volatile
     * makes that write visible to other threads.
     */
    private static volatile PartnerManager instance = null;

    private MapMyFitnessManager mapMyFitness;
    private MfpLoginManager myFitnessPal;
    private StravaManager strava;
    private FitbitConnector fitBit;
    private SamsungHealthProvider samsungHealth;
    private GoogleFitProvider googleFit;

    /**
     * Every connector is built here from the same context, so the other methods can use them
     * without creating them first.
     */
    public PartnerManager(Context context){
        super(context);
        mapMyFitness = new MapMyFitnessManager(context);
        myFitnessPal = new MfpLoginManager(context);
        strava = new StravaManager(context);
        fitBit = new FitbitConnector(context);
        samsungHealth = new SamsungHealthProvider(context);
        googleFit = new GoogleFitProvider(context);
    }

    /**
     * Never creates a manager; it throws IllegalStateException while setInstance has not yet
     * stored one.
     */
    public static PartnerManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must Initialize PartnerManager before using getInstance()");
        }
        return instance;
    }

    /**
     * Each service is checked with its own connector's sign-in test: authorized for strava, logged
     * in for mapMyFitness and myFitnessPal, and connected for fitBit. A null connector gives
     * false.
     */
    public boolean isConnected(PartnerCallback.FitnessService type) {
        boolean result = false;
        switch (type) {
            case Strava:
                result = strava != null && strava.isAuthorized();
                break;
            case MapMyFitness:
                result = mapMyFitness != null &&  mapMyFitness.isLoggedIn();
                break;
            case MyFitnessPal:
                result = myFitnessPal != null && myFitnessPal.isLoggedIn();
                break;
            case FitBit:
                result = fitBit != null && fitBit.isConnected();
                break;
        }

        return result;
    }

    /**
     * True when the partner is offered to connect: its connector is enabled or available.
     */
    public boolean isEnabled(PartnerCallback.FitnessService type) {
        boolean result = false;
        switch (type) {
            case Strava:
                result = strava != null && strava.isEnabled();
                break;
            case MapMyFitness:
                result = mapMyFitness != null &&  mapMyFitness.isEnabled();
                break;
            case MyFitnessPal:
                result = myFitnessPal != null && myFitnessPal.isEnabled();
                break;
            case FitBit:
                // fitBit answers through isAvailable, while the other three connectors use
                // isEnabled.
                result = fitBit != null && fitBit.isAvailable();
                break;
        }

        return result;
    }

    @Override
    protected void onLaunch() {
        super.onLaunch();
        LaunchManager.getInstance().registerHealthListener();
    }

    @Override
    protected void onLogout() {
        // Disconnect and Clear all partners
        super.onLogout();

        if(samsungHealth != null) {
            samsungHealth.clearConnection();
        }

        if(googleFit != null) {
            googleFit.disconnect();
        }

        if(mapMyFitness != null) {
            mapMyFitness.logout();
        }

        if(myFitnessPal != null) {
            myFitnessPal.logout();
        }

        if(strava != null) {
            strava.deauthorize();
        }

        if(fitBit != null) {
            fitBit.disconnect();
        }
    }

    /**
     * Starts a step sync on samsungHealth and a data sync on googleFit, each only if that provider
     * reports connected; both run when both are connected. It relies on the constructor having
     * created both objects.
     */
    public void buildActionFilter(){
        if(samsungHealth.isConnected()){
            samsungHealth.syncSteps();
        }

        if(googleFit.isConnected()){
            googleFit.syncFitData();
        }
    }

    @Override
    protected void setInstance(PartnerManager manager) {
        instance = manager;
    }

    /**
     * Performs the same teardown that onLogout uses, but for one fitness service only.
     */
    public void disconnect(PartnerCallback.FitnessService type) {

        switch (type) {
            case Strava:
                strava.deauthorize();
                break;
            case MyFitnessPal:
                myFitnessPal.logout();
                break;
            case MapMyFitness:
                mapMyFitness.logout();
                break;
            case FitBit:
                fitBit.disconnect();
                break;
        }
    }

    /**
     * Unlike disconnect and connect, it tolerates a null provider and reports it as not connected.
     */
    public boolean isHealthConnected(PartnerCallback.HealthService service){
        boolean result = false;
        switch(service) {
            case SHealth:
                result = samsungHealth != null && samsungHealth.isConnected();
                break;
            case GoogleFit:
                result = googleFit != null && googleFit.isConnected();
                break;
        }
        return result;
    }

    /**
     * Keeps the two health providers exclusive by flags alone: choosing GoogleFit sets googleFit
     * to true and samsungHealth to false, and choosing SHealth does the reverse. No connection is
     * attempted here.
     */
    public void selectHealthProvider(PartnerCallback.HealthService service) {
        switch(service){
            case SHealth:
                if(samsungHealth != null) {
                    samsungHealth.setConnectedFlag(true);
                }
                if(googleFit != null) {
                    googleFit.setFitConnected(false);
                }
                break;
            case GoogleFit:
                if(googleFit != null) {
                    googleFit.setFitConnected(true);
                }
                if(samsungHealth != null) {
                    samsungHealth.setConnectedFlag(false);
                }
                break;
        }
    }

    /**
     * Tears down only the named provider and leaves the other provider's flag as it was.
     */
    public void disconnectHealth(PartnerCallback.HealthService service) {
        switch(service){
            case SHealth:
                if(samsungHealth != null) {
                    samsungHealth.clearConnection();
                }
                break;
            case GoogleFit:
                if(googleFit != null) {
                    googleFit.disconnect();
                }
                break;
        }
    }

    /**
     * Uploads the workout to each fitness partner that passes the same sign-in test as
     * isConnected. Health providers receive workouts through uploadData instead.
     */
    public void syncAll(Workout3 workout) {
        if(mapMyFitness != null && mapMyFitness.isLoggedIn()){
            mapMyFitness.uploadResults(workout);
        }
        if(myFitnessPal != null && myFitnessPal.isLoggedIn()){
            myFitnessPal.uploadResults(workout);
        }

        if(strava != null && strava.isAuthorized()){
            strava.uploadActivity(workout);
        }

        if(fitBit != null && fitBit.isConnected()){
            fitBit.onSync(workout);
        }
    }

    /**
     * Starts the chosen partner's sign-in flow on the activity and turns its PartnerListener
     * result into onFitnessResult for the same type, always with result 0. A null callback is
     * allowed and simply receives nothing.
     */
    public void connect(Activity activity, final PartnerCallback.FitnessService type, final PartnerCallback callback) {

        switch (type) {
            case Strava:
                strava.authorize(activity, new PartnerListener() {
                    @Override
                    public void onSuccess() {
                        if(callback != null){
                            callback.onFitnessResult(type, true, 0);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if(callback != null){
                            callback.onFitnessResult(type, false, 0);
                        }
                    }
                });
                break;
            case MyFitnessPal:
                myFitnessPal.login(activity, new PartnerListener() {
                    @Override
                    public void onSuccess() {
                        if(callback != null){
                            callback.onFitnessResult(type, true, 0);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if(callback != null){
                            callback.onFitnessResult(type, false, 0);
                        }
                    }
                });
                break;
            case MapMyFitness:
                mapMyFitness.login(activity, new PartnerListener() {
                    @Override
                    public void onSuccess() {
                        if(callback != null){
                            callback.onFitnessResult(type, true, 0);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if(callback != null){
                            callback.onFitnessResult(type, false, 0);
                        }
                    }
                });
                break;
            case FitBit:
                fitBit.authorize(activity, new PartnerListener() {
                    @Override
                    public void onSuccess() {
                        // After a fitBit sign-in, a step fetch is started and its outcome is
                        // discarded; success is reported straight away without waiting for that
                        // fetch.
                        checkFitBit(new StatusCallback() {
                            @Override
                            public void onResult(boolean connected) {
                            }
                        });
                        if (callback != null) {
                            callback.onFitnessResult(type, true, 0);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if(callback != null){
                            callback.onFitnessResult(type, false, 0);
                        }
                    }
                });
                break;
        }
    }

    /**
     * For SHealth, an existing connection leads to a permission request, and any other failure is
     * shown to the user in an InfoDialog with the exception message. GoogleFit failures are only
     * printed.
     */
    public void connectHealth(Activity activity, PartnerCallback.HealthService service, PartnerCallback callback) {
        switch(service) {
            case SHealth:
                try {
                    samsungHealth.connect(activity, callback, true);
                } catch (AlreadyConnectedException e) {
                    samsungHealth.requestPermissions(activity, callback);
                } catch (Exception e) {
                    e.printStackTrace();

                    InfoDialog dialog = new InfoDialog(activity,
                            R.string.sign_on_error_title,
                            R.string.samsung_health_connect_error, e.getMessage());
                    dialog.show();
                }
                break;
            case GoogleFit:
                try {
                    googleFit.connect(activity, callback, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reconnects without an activity. samsungHealth is tried when it has a connect pending,
     * googleFit is tried when it can sync, and otherwise neither is tried. On success paths the
     * callback's success flag comes from checkFitBit, not from the provider. For example, if
     * samsungHealth reports success=true but fitBit is not connected, the callback receives
     * success=false with the provider's service and result.
     */
    public void connectAny(final PartnerCallback callback) {
        if(samsungHealth != null && samsungHealth.isConnectPending()) {
            // Attempt to connect
            try {
                // No activity is passed, so this attempt cannot start a screen of its own.
                samsungHealth.connect(null, new PartnerCallback() {
                    @Override
                    public void onHealthResult(HealthService service, boolean success, int result) {
                        checkFitBit(new StatusCallback() {
                            @Override
                            public void onResult(boolean connected) {
                                callback.onHealthResult(service, connected, result);
                            }
                        });
                    }

                    @Override
                    public void onFitnessResult(FitnessService applicationId, boolean success, int result) {}

                }, false);
            } catch (AlreadyConnectedException e) {
                // When the provider is already connected, this path only logs, and the callback is
                // not invoked.
                Log.d(PartnerManager.class.getSimpleName(),"Samsung Health already connected");
            } catch (ConnectException e) {
                // A failed connect is reported at once with success false and result 0, without
                // any fitBit check.
                Log.i(PartnerManager.class.getSimpleName(),"Samsung Health connection failed: " + e.getMessage());
                if (callback != null) {
                    callback.onHealthResult(PartnerCallback.HealthService.SHealth, false, 0);
                }
            }
        } else{
            if(googleFit != null && googleFit.canSync()) {
                try {
                    googleFit.connect(null, new PartnerCallback() {
                        @Override
                        public void onHealthResult(HealthService service, boolean success, int result) {
                            checkFitBit(new StatusCallback() {
                                @Override
                                public void onResult(boolean connected) {
                                    callback.onHealthResult(service, connected, result);
                                }
                            });
                        }

                        @Override
                        public void onFitnessResult(FitnessService applicationId, boolean success, int result) {}

                    }, false);
                } catch (AlreadyConnectedException e) {
                    Log.d(PartnerManager.class.getSimpleName(),"Google fit already connected");
                } catch (ConnectException e) {
                    Log.i(PartnerManager.class.getSimpleName(),"Google fit connection failed: " + e.getMessage());
                    if (callback != null) {
                        callback.onHealthResult(PartnerCallback.HealthService.GoogleFit, false, 0);
                    }
                }
            } else {
                // When no health provider can connect, the fitBit fetch still runs, and SHealth is
                // then reported as failed whatever fitBit returns.
                checkFitBit(new StatusCallback() {
                    @Override
                    public void onResult(boolean connected) {
                        callback.onHealthResult(PartnerCallback.HealthService.SHealth, false, 0);
                    }
                });
            }
        }
    }

    /**
     * When fitBit is connected, this passes on the result of its step fetch. Otherwise it answers
     * false at once without fetching, so callers always get a result even without fitBit.
     */
    private void checkFitBit(final StatusCallback callback) {
        if(fitBit != null && fitBit.isConnected()) {
            fitBit.fetchStepsActivity(new BooleanCallback() {

                @Override
                public void onResult(boolean connected) {
                    callback.onResult(connected);
                }
            });
        } else {
            callback.onResult(false);
        }
    }

    /**
     * Writes the workout to each connected health provider, so both receive it when both are
     * connected. It uses both objects directly, relying on the constructor having created them.
     */
    public void uploadData(Workout3 workout) {
        if(samsungHealth.isConnected()){
            samsungHealth.writeExercise(workout);
        }

        if(googleFit.isConnected()){
            googleFit.uploadWorkout(workout);
        }
    }

    /**
     * The same intent goes to myFitnessPal, fitBit and strava without any filtering here, and
     * mapMyFitness is not given intents.
     */
    public void onNewIntent(Intent intent) {
        if(myFitnessPal != null) {
            myFitnessPal.handleIntent(intent);
        }
        if(fitBit != null) {
            fitBit.handleIntentCallback(intent);
        }
        if (strava != null) {
            strava.handleIntent(intent);
        }
    }

    /**
     * Request codes are not matched here. Each of the five connectors receives every result, and
     * samsungHealth is not among them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(mapMyFitness != null) {
            mapMyFitness.onLoginResult(requestCode, resultCode, data);
        }
        if(myFitnessPal != null) {
            myFitnessPal.onActivityResult(requestCode, resultCode, data);
        }
        if(strava != null) {
            strava.onActivityResult(requestCode, resultCode, data);
        }
        if(fitBit != null) {
            fitBit.handleAuthResult(requestCode, resultCode, data);
        }
        if(googleFit != null) {
            googleFit.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * One-shot boolean channel used only by checkFitBit and its callers inside this class.
     */
    private interface StatusCallback {
        void onResult(boolean val);
    }
}
