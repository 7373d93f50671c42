/*
 * Supplies shared behaviour for activities. It wraps the base context for fonts and localisation,
 * restarts app services through LaunchManager when onCreate finds them unconfigured, and installs
 * the container layout. It holds an optional typed view model, exposes it to fragments through
 * getViewModel when it is a BaseViewModel, and switches that model's active state in onStart and
 * onStop. Lifecycle hooks also drive the application's inactivity timeout and analytics. Helpers
 * show info and progress dialogs, open or close screens through ActivityLauncher, and add or
 * replace fragments while recording back stack ids.
 */
package com.torrebex.android.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torrebex.android.launch.ActivityLauncher;
import com.torrebex.android.managers.PearManager;
import com.torrebex.android.managers.LaunchManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.system.AppConfiguration;
import com.torrebex.android.system.LocalizedContextWrapper;
import com.torrebex.android.system.PEARApplication;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.BaseViewModel;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;
import com.torrebex.android.ui.widgets.dialogs.ProgressDialog;

import java.util.ArrayList;

import leakcanary.AppWatcher;
import leakcanary.ObjectWatcher;

import member.android.trxshop.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * T is the view model type; it is treated as a BaseViewModel only where an instanceof check
 * passes, so any type can be used.
 */
public class PEARBaseActivity<T> extends Activity implements
        BaseFragment.ViewModelHost {

    public String logTag = "PEARActivity";
    private ProgressDialog progressDialog;
    private FrameLayout overlayContainer;
    /**
     * Holds the ids that commit returns for transactions put on the back stack. It is null until
     * onCreate runs, so the fragment helpers need onCreate to have run first.
     */
    private ArrayList<Integer> backStackIds;
    /**
     * True between onResume and onPause; it is set after super.onResume and cleared after
     * super.onPause.
     */
    protected boolean resumed;
    protected T viewModel;

    @Override
    public BaseViewModel getViewModel() {
        // Returns null when no model is set or the model is not a BaseViewModel, so callers must
        // handle a null result.
        return (viewModel instanceof BaseViewModel) ? (BaseViewModel) viewModel : null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context first and LocalizedContextWrapper wraps that result,
        // so the localising wrapper is the outermost layer.
        super.attachBaseContext(new LocalizedContextWrapper(CalligraphyContextWrapper.wrap(newBase)));
    }

    public void showMessage(String title, String message) {
        // Showing a dialog on a finishing activity's window can fail, so the message is dropped in
        // that case.
        if (!this.isFinishing()) {
            InfoDialog infoDialog = new InfoDialog(this, title, message);
            infoDialog.show();
        }
    }

    public void showProgressDialog(String title, String message) {
        // A second call replaces the tracked dialog; the earlier one stays on screen unless it is
        // dismissed separately.
        progressDialog = new ProgressDialog(this);
        if (title != null) {
            progressDialog.setTitleText(title);
        }
        if (message != null) {
            progressDialog.setMessage(message);
        }
        // Touches outside the dialog do not close it, so it stays until dismissProgressDialog or
        // onDestroy.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public void goBack() {
        FragmentManager fragmentManager = getFragmentManager();
        // The pop runs asynchronously, and backStackIds is not updated here.
        fragmentManager.popBackStack();
    }

    public void showHome() {
        ActivityLauncher.launchHome(this);
    }

    protected void setContainerLayout() {
        setContentView(R.layout.pear_container);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes isProgressShowing return false and makes repeated calls
            // harmless.
            progressDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returningIntent) {
        Logger.debug(logTag, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, returningIntent);

        // Only this request code sends the play broadcast; any other result only goes to the
        // superclass.
        if (requestCode == 4873) {
            // Resume music playback
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "play");
            sendBroadcast(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Verify that all of our services are started. If they aren't,
        // restart services here.
        if (!PearManager.isConfigured() || !AppConfiguration.isConfigured()) {
            // Describe where this launch came from
            String sourceType = ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) ?
                    " from task switcher" :
                    ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) ?
                            " from background" :
                            (getCallingActivity() != null) ?
                                    " from activity: " + getCallingActivity().getClassName() :
                                    "";
            Logger.error(logTag, this.getClass().getSimpleName() + " was launched without system"
                    + sourceType + ", restarting.");
            //Reload the system
            Logger.error(logTag, "recreating the PEAR services");
            // Services are re-initialised with the application context, then started with this
            // activity.
            LaunchManager.init(this.getApplicationContext());
            try {
                LaunchManager.getInstance().startApp(this);
            } catch (LaunchManager.CriticalServiceMissingException e) {
                e.printStackTrace();
                Logger.error(logTag, e.getLocalizedMessage());
            } catch (LaunchManager.CriticalServiceRequiresPauseException e) {
                e.printStackTrace();
                Logger.error(logTag, e.getLocalizedMessage());
            }
        }

        String screenName = this.getClass().getSimpleName();
        Logger.info("App", screenName + " created");
        // The screen name is the runtime class name, so each subclass is tracked under its own
        // name.
        Analytics.trackScreen(screenName);

        setActionBarVisible(false);

        // Created before setContainerLayout, so the fragment helpers can record ids from this
        // point on.
        backStackIds = new ArrayList<Integer>();
        setContainerLayout();

    }

    @Override
    protected void onDestroy() {
        // Only dismissed, not cleared, because the activity is going away.
        if (progressDialog != null) progressDialog.dismiss();
        if (viewModel != null) {
            // Hands the model to LeakCanary's object watcher, which reports it if it stays
            // reachable after the activity is gone.
            ObjectWatcher objectWatcher = AppWatcher.INSTANCE.getObjectWatcher();
            objectWatcher.watch(viewModel, viewModel.getClass().getSimpleName());
        }
        Logger.debug(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.debug(logTag, "onPause");
        ((PEARApplication) getApplication()).startTimeout();
        Analytics.onActivityPause(this);
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        Logger.debug(logTag, "onResume");
        super.onResume();

        if (overlayContainer != null) {
            ((ViewGroup) overlayContainer.getParent()).removeView(overlayContainer);
            overlayContainer = null;
        }

        // The expiry state is read before the timeout is cancelled, and only an expired timeout
        // stops LaunchManager monitoring.
        boolean forceRebinding = ((PEARApplication) getApplication()).isTimeoutExpired();
        ((PEARApplication) getApplication()).cancelTimeout();
        if (forceRebinding) {
            // The timeout expired while the app was in the background.
            LaunchManager.getInstance().stopMonitoring();
        }
        Analytics.onActivityResume(this);


        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.debug(logTag, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Logger.debug(logTag, "onStart");
        super.onStart();

        // Only an inactive BaseViewModel is resumed, so an active model is not resumed twice;
        // onStop mirrors this by pausing only an active one.
        if (viewModel instanceof BaseViewModel && !((BaseViewModel) viewModel).active) {
            ((BaseViewModel) viewModel).onResume();
        }
    }

    @Override
    protected void onStop() {
        Logger.debug(logTag, "onStop");
        super.onStop();
        Analytics.onActivityStop(this);

        if (viewModel instanceof BaseViewModel && ((BaseViewModel) viewModel).active) {
            ((BaseViewModel) viewModel).onPause();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public boolean isProgressShowing() {
        // True from showProgressDialog until dismissProgressDialog clears the field.
        return progressDialog != null;
    }

    private void setActionBarVisible(Boolean visible) {
        // getActionBar returns null when the window has no action bar, and then this does nothing.
        if (getActionBar() != null) {
            if (visible) {
                getActionBar().show();
            } else {
                getActionBar().hide();
            }
        }
    }

    // ----------------------------------------------------------------------------------
    // Navigation methods
    // ----------------------------------------------------------------------------------

    public void closeScreen() {
        // The dialog is closed before leaving, so it is not left on the window of a finishing
        // activity.
        dismissProgressDialog();
        ActivityLauncher.close(this);
        this.finish();
    }

    public void navigateTo(Class<?> clazz) {
        navigateTo(clazz, null);
    }

    public void navigateTo(Class<?> clazz, Bundle bundle) {
        dismissProgressDialog();
        ActivityLauncher.launch(this, clazz, bundle);
    }


    // ----------------------------------------------------------------------------------
    // Fragment related methods
    // ----------------------------------------------------------------------------------

    protected void addFragment(Fragment fragment) {
        addFragment(fragment, true);
    }

    protected void addFragment(Fragment fragment, boolean markInBackStack) {
        // A null fragment is logged and dropped instead of being committed.
        if (fragment == null) {
            Logger.error(logTag, "No fragment to add");
            return;
        }

        // The dialog is dismissed but the field is kept, so isProgressShowing still returns true
        // afterwards.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Uses add rather than replace, so fragments already in the container stay underneath the
        // new one.
        fragmentTransaction.add(R.id.pear_fragment_container, fragment);
        if (markInBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        // commit returns the back stack entry id only when the transaction was added to the back
        // stack, and a negative value otherwise, so ids are kept only for marked transactions.
        int backStackId = fragmentTransaction.commit();
        if (markInBackStack) {
            backStackIds.add(backStackId);
        }
    }

    protected void replaceFragment(Fragment fragment, int containerId,
                                   boolean markInBackStack) {
        // Once the activity is finishing, no transaction is committed.
        if (!this.isFinishing()) {

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes any fragments already in containerId before adding this one.
            fragmentTransaction.replace(containerId, fragment);
            if (fragment instanceof FragmentMarker) {
                FragmentMarker fragmentMarker = (FragmentMarker) fragment;
            }
            if (markInBackStack) {
                fragmentTransaction.addToBackStack(null);
            }
            int backStackId = fragmentTransaction.commit();
            if (markInBackStack) {
                backStackIds.add(backStackId);
            }
        }

    }

    public void showMessage(int titleId, int messageId) {
        if (!this.isFinishing()) {
            InfoDialog infoDialog = new InfoDialog(this, titleId, messageId);
            infoDialog.show();
        }
    }

    public void showMessage(int titleId, int messageId, int decoratorId) {
        if (!this.isFinishing()) {
            InfoDialog infoDialog = new InfoDialog(this, titleId, messageId);
            infoDialog.setDecorator(decoratorId);
            infoDialog.show();
        }
    }

    protected void setViewEnabledRecursive(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Walks depth-first, so every descendant gets the same flag; for example, disabling a
            // form layout disables each nested button.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setViewEnabledRecursive(viewGroup.getChildAt(i), enabled);
            }
        }
    }

    protected void initViews() {
    }

    public interface FragmentMarker {
    }

}
