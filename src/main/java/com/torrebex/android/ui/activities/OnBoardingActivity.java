/*
 * Runs the sign-in and sign-up flow by swapping fragments in one container: it picks a starting
 * page from stored settings, then moves forward page by page. The current page is stored as an
 * enum ordinal under "currentOnBoardingState", so a relaunched activity resumes from it, while the
 * view model supplies the live state used for advancing and for back handling. Facebook login
 * results go from onActivityResult into the callback manager and then to whichever form fragment
 * signUpMode names. Finishing stores the done state, fulfils the plan library where the path needs
 * it, and returns a result to the caller.
 */
package com.torrebex.android.ui.activities;

import android.accounts.AccountsException;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.torrebex.android.auth.callback.ExternalLoginCallback;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.ExtrasListener;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.model.UserProfile;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.PEARSecureIntent;
import com.torrebex.android.social.facebook.FacebookConnector;
import com.torrebex.android.partner.PartnerManager;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.system.services.ActionDataStore;
import com.torrebex.android.ui.fragments.LoginEmailDoneFragment;
import com.torrebex.android.ui.fragments.LoginEmailFragment;
import com.torrebex.android.ui.fragments.LoginEmailSentFragment;
import com.torrebex.android.ui.fragments.LoginFragment;
import com.torrebex.android.ui.fragments.onboarding.OnBoardingGoalsFragment;
import com.torrebex.android.ui.fragments.onboarding.OnBoardingLandingFragment;
import com.torrebex.android.ui.fragments.onboarding.OnBoardingLevelFragment;
import com.torrebex.android.ui.fragments.onboarding.OnBoardingPlanReviewFragment;
import com.torrebex.android.ui.fragments.onboarding.OnBoardingRacePaceFragment;
import com.torrebex.android.ui.fragments.onboarding.OnBoardingSequenceFragment;
import com.torrebex.android.ui.fragments.onboarding.SignUpAccountFragment;
import com.torrebex.android.ui.fragments.onboarding.SignUpBiometricsFragment;
import com.torrebex.android.ui.fragments.onboarding.SignUpExternalFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import java.util.ArrayList;
import java.util.Map;

import member.android.trxshop.R;

import org.json.JSONObject;

public class OnBoardingActivity extends PEARBaseActivity<AccountSetupViewModel>
{

    /**
     * Null until startFacebookLogin runs; onActivityResult and requestFacebookPermissions both
     * check for null before relying on it.
     */
    private CallbackManager callbackManager;
    /**
     * Set by the two Facebook buttons; true sends Facebook results to SignUpAccountFragment and
     * false to LoginFragment, and the fragment in the container is cast to that type.
     */
    private boolean signUpMode;

    public enum OnBoardingOutcome
    {
        SUCCESS,
        SIGN_UP,
        PASSWORD,
    }

    /**
     * Takes a pending email stored under "pml" in the shared ActionDataStore and requests a
     * password reset for it. It runs from onResume and whenever new extras arrive. The key is
     * removed while holding the activity's lock, so each stored value is consumed once even if
     * both paths run.
     */
    private void processPendingEmail()
    {
        synchronized (this) {
            Map<String, Object> extras = ActionDataStore.getInstance().getValues();
            if (extras.containsKey("pml")) {
                String email = (String) extras.get("pml");
                ActionDataStore.getInstance().removeValue("pml");
                // A key that is present but null is still removed, and no request is sent for it.
                if (email != null) {
                    viewModel.requestPasswordReset(email, new ExternalLoginCallback() {
                        @Override
                        public void report(boolean success, ExternalLoginResult type) {
                            // A successful reset request counts as a finished onboarding and
                            // closes the activity; the result type is not looked at.
                            if (success)
                                handleOutcome(OnBoardingOutcome.SUCCESS);
                            else
                                showMessage("Email Error", "There is a problem with the provided email, please verify and try again.");
                        }
                    });
                }
            }

        }
    }

    /**
     * Requests the email and public_profile read permissions; the outcome comes back through
     * onActivityResult to the callback registered in startFacebookLogin.
     */
    private void requestFacebookPermissions()
    {
        ArrayList<String> permissionNeeds = new ArrayList<>();
        permissionNeeds.add("email");
        permissionNeeds.add("public_profile");
        // Registers the callback before the login starts, so the result has a receiver.
        if (callbackManager == null) {
            startFacebookLogin();
        }
        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
    }

    private void showWelcomeScreen()
    {
        replaceFragment(new OnBoardingLandingFragment(), R.id.onboarding_fragment_container, true);
        Analytics.logEvent("App Welcome");
    }

    /**
     * Chooses the first page on launch. Each later check overrides the earlier ones, so the
     * priority is biometrics, then race pace, then pending TRX migration, then the stored state.
     * Example: if migration is pending and race_onboarding_needed is 1, race pace is shown; if the
     * account also has a plan and weight 0, biometrics is shown instead.
     */
    private void resumeOnBoardingState()
    {
        Integer state = LocalSettingsManager.getInstance().getInt("currentOnBoardingState", 0);
        AccountSetupViewModel.OnBoardingPage nextPage = AccountSetupViewModel.OnBoardingPage.ON_BOARDING_DONE;
        // Negative or too large stored values leave ON_BOARDING_DONE, which the switch below turns
        // into the welcome screen.
        if (state >= 0 && state < AccountSetupViewModel.OnBoardingPage.values().length) {
            nextPage = AccountSetupViewModel.OnBoardingPage.values()[state];
        }

        // if migration from TRX is needed, show the external screen
        if (LocalSettingsManager.getInstance().isTrxMigrationPending()) {
            nextPage = AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_EXTERNAL;
        }
        // if a race pace is needed, then use that
        if (LocalSettingsManager.getInstance().getInt("race_onboarding_needed", 0) > 0) {
            nextPage = AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_RACE_PACE;
        }

        // if biometrics are missing, ask for them
        UserProfile account = AccountManager.getInstance().getAccount();
        // Only an account that has a plan but no positive weight is sent back to biometrics.
        if (account != null && account.getPlan() != null && account.getWeight() <= 0) {
            nextPage = AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_BIOMETRICS;
        }


        // Only three pages are resumed directly. Any other page, including stored mid-flow pages
        // such as goals or level, starts again at the welcome screen.
        switch (nextPage) {
            case ON_BOARDING_PAGES_EXTERNAL:
                showExternalScreen();
                break;
            case ON_BOARDING_PAGES_BIOMETRICS:
                showBiometricsScreen();
                break;
            case ON_BOARDING_PAGES_RACE_PACE:
                showRacePaceScreen();
                break;
            default:
                showWelcomeScreen();
        }
    }

    /**
     * Returns a fixed result code with an intent from PEARSecureIntent to the launching activity,
     * then closes.
     */
    void finishOnBoarding() {
        Intent data = PEARSecureIntent.create();
        setResult(43234, data);
        finish();
    }

    // advances the state of the onboarding process
    public void advanceOnBoardingState()
    {
        // Stays null for the pages that finish asynchronously, so no fragment is shown for them.
        OnBoardingSequenceFragment nextFragment = null;
        switch (viewModel.getOnBoardingState()) {
            // The external and sign-up pages both lead to biometrics, and leaving either one marks
            // the TRX migration as complete.
            case ON_BOARDING_PAGES_EXTERNAL:
            case ON_BOARDING_PAGES_SIGN_UP:
                // mark the TRX migration as completed
                LocalSettingsManager.getInstance().completeTrxMigration();
                // Stores the next page before showing it, so a relaunch through
                // resumeOnBoardingState can land on biometrics.
                LocalSettingsManager.getInstance().setInt("currentOnBoardingState", AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_BIOMETRICS.ordinal());
                nextFragment = new SignUpBiometricsFragment();
                Analytics.logEvent("SignUp Biometrics");
                break;
            // Ends the sign-up path. The done state is stored first, then the library is fulfilled
            // behind a progress dialog. The activity finishes on either callback, but only success
            // sets on_boarding_finished.
            case ON_BOARDING_PAGES_BIOMETRICS:
                LocalSettingsManager.getInstance().setInt("currentOnBoardingState", AccountSetupViewModel.OnBoardingPage.ON_BOARDING_DONE.ordinal());
                Analytics.logEvent("SignUp Done");
                Analytics.logSignUpCompleted();
                showProgressDialog(null, null);
                PlanManager.getInstance().fulfillLibrary(null, new PlanManager.SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.i("OnBoardingActivity", "Library fulfilled");
                        LocalSettingsManager.getInstance().setInt("on_boarding_finished", 1);
                        dismissProgressDialog();
                        finishOnBoarding();
                    }
                }, new PlanManager.FailureCallback() {
                    @Override
                    public void onFailure() {
                        Logger.e("OnBoardingActivity", "Library NOT fulfilled");
                        dismissProgressDialog();
                        finishOnBoarding();
                    }
                });

                break;
            // The plan path runs race pace, goals, level and plan review, each step storing the
            // page that follows it.
            case ON_BOARDING_PAGES_RACE_PACE:
                LocalSettingsManager.getInstance().setInt("currentOnBoardingState", AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_GOALS.ordinal());
                nextFragment = new OnBoardingGoalsFragment();
                break;
            case ON_BOARDING_PAGES_GOALS:

                LocalSettingsManager.getInstance().setInt("currentOnBoardingState", AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_LEVEL.ordinal());
                nextFragment = new OnBoardingLevelFragment();
                break;
            case ON_BOARDING_PAGES_LEVEL:
                LocalSettingsManager.getInstance().setInt("currentOnBoardingState", AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_PLAN_REVIEW.ordinal());
                nextFragment = new OnBoardingPlanReviewFragment();
                break;
            // Clears race_onboarding_needed so a later launch no longer routes to race pace. On
            // success, finishing waits until AccountManager calls the refresh listener set here,
            // whatever its success flag. On failure the activity finishes at once.
            case ON_BOARDING_PAGES_PLAN_REVIEW:
                LocalSettingsManager.getInstance().setInt("currentOnBoardingState", AccountSetupViewModel.OnBoardingPage.ON_BOARDING_DONE.ordinal());
                showProgressDialog(null, null);
                LocalSettingsManager.getInstance().remove("race_onboarding_needed");
                PlanManager.getInstance().fulfillLibrary(null, new PlanManager.SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.i("OnBoardingActivity", "Library fulfilled");
                        AccountManager.getInstance().setRefreshListener(new AccountManager.AccountRefreshListener() {
                            @Override
                            public void accountRefreshed(boolean success, UserProfile account) {
                                finishOnBoarding();
                            }
                        });
                    }
                }, new PlanManager.FailureCallback() {
                    @Override
                    public void onFailure() {
                        Logger.e("OnBoardingActivity", "Library NOT fulfilled");
                        dismissProgressDialog();
                        finishOnBoarding();
                    }
                });
                break;
            default:
                break;
        }

        // Skips the fragment transaction when the activity is already finishing or destroyed.
        if (nextFragment != null && !this.isDestroyed() && !this.isFinishing())
            replaceFragment(nextFragment, R.id.onboarding_fragment_container, true);
    }


    /**
     * Installs a fresh callback manager and Facebook login callback. onActivityResult forwards to
     * it only once it exists, and it is set up when the view model reports race pace skipped or
     * before the first Facebook login request.
     */
    void startFacebookLogin() {
        // Creates a new manager on each call; onActivityResult forwards only to the most recent
        // one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.i("OnBoardingActivity", "Facebook Login Success");
                try {
                    // Passes the Facebook result to FacebookConnector. Its success callback sends
                    // the JSON params to the sign-up form, or tells the login form to retry with
                    // success.
                    FacebookConnector.getInstance().login(OnBoardingActivity.this, loginResult, new PEARAPIManager.SuccessCallback() {
                        @Override
                        public void onSuccess(JSONObject params) {
                            // push the successful login into the register form
                            Fragment signUpAccountFragment = getFragmentManager().findFragmentById(R.id.onboarding_fragment_container);
                            if (signUpMode) {
                                ((SignUpAccountFragment) signUpAccountFragment).onFacebookProfile(params, true);
                            }
                            else {
                                ((LoginFragment) signUpAccountFragment).onRetry(true);
                            }
                        }
                    });
                } catch (AccountsException e) {
                    // This failure is only printed; neither form is notified.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                // report the failed login to the current form
                Logger.d("OnBoardingActivity", "Login Canceled");
                Fragment signUpAccountFragment = getFragmentManager().findFragmentById(R.id.onboarding_fragment_container);
                if (signUpMode) {
                    ((SignUpAccountFragment) signUpAccountFragment).onFacebookProfile(null, false);
                }
                else {
                    ((LoginFragment) signUpAccountFragment).onRetry(false);
                }
            }

            @Override
            public void onError(FacebookException error) {
                Logger.e("OnBoardingActivity", "Facebook Login failure");
                // Shows the Facebook error text in a dialog, then notifies the current form as a
                // cancel would.
                new InfoDialog(OnBoardingActivity.this, "Error", error.getMessage()).show();

                // report the failed login to the current form
                Fragment signUpAccountFragment = getFragmentManager().findFragmentById(R.id.onboarding_fragment_container);
                if (signUpMode) {
                    ((SignUpAccountFragment) signUpAccountFragment).onFacebookProfile(null, false);
                }
                else {
                    ((LoginFragment) signUpAccountFragment).onRetry(false);
                }
            }
        });
    }

    public void showBiometricsScreen() {
        Analytics.logEvent("SignUp Biometrics");
        replaceFragment(new SignUpBiometricsFragment(), R.id.onboarding_fragment_container, true);
    }

    public void showExternalScreen() {
        Analytics.logEvent("SignUp External");
        replaceFragment(new SignUpExternalFragment(), R.id.onboarding_fragment_container, true);
    }

    public void showRacePaceScreen() {
        replaceFragment(new OnBoardingRacePaceFragment(), R.id.onboarding_fragment_container, true);
    }

    /**
     * Forwards every result to Facebook, once set up, and to PartnerManager, whichever flow
     * started the request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
        PartnerManager.getInstance().onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    public void onBackPressed()
    {
        // Back on sign-on or sign-up returns to the welcome screen, and back on the landing page
        // moves the task to the background. Every other page ignores it, so back cannot unwind
        // those steps here.
        switch (viewModel.getOnBoardingState()) {
            case ON_BOARDING_PAGES_SIGN_ON:
            case ON_BOARDING_PAGES_SIGN_UP:
                showWelcomeScreen();
                break;
            case ON_BOARDING_PAGES_LANDING:
                moveTaskToBack(true);
                break;
            case ON_BOARDING_DONE:
            case ON_BOARDING_PAGES_BIOMETRICS:
            case ON_BOARDING_PAGES_EXTERNAL:
            case ON_BOARDING_PAGES_GOALS:
            case ON_BOARDING_PAGES_PLAN_REVIEW:
            case ON_BOARDING_PAGES_RACE_PACE:
            case ON_BOARDING_PAGES_LEVEL:
            default:
                break;
        }
    }

    public void onBuyTicket(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.buy_ticket_url))));
    }

    // handle the welcome screen button that goes into the facebook access process
    public void onClickButtonFacebookSignIn(View view) {
        // False sends the Facebook result to LoginFragment, so a login form is expected in the
        // container.
        signUpMode = false;
        requestFacebookPermissions();
    }

    // handle the welcome screen button that goes into the facebook access process
    public void onClickButtonFacebookSignUp(View view) {
        Analytics.logEvent("SignUp Facebook");
        signUpMode = true;
        requestFacebookPermissions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.onboarding_activity);
        setLogTag("OnBoardingActivity");

        // Must be created before isRacePaceSkipped is read and before any fragment uses it.
        viewModel = new AccountSetupViewModel(this);

        // check to see if we have to resume from some place else
        resumeOnBoardingState();
        if (viewModel.isRacePaceSkipped()) {
            startFacebookLogin();
        }

        initViews();

        // Extras that arrive while the activity exists are checked for a pending email at once;
        // onResume handles values stored before that.
        ActionDataStore.getInstance().registerReceiver(new ExtrasListener() {
            @Override
            public void onExtrasReceived(Bundle extras) {
                processPendingEmail();
            }
        }, this);
    }

    // intercept the back key
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Depends on enum order: for any page whose ordinal comes after race pace, the back key
        // calls goBack and is consumed. Earlier pages get the default key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (viewModel.getOnBoardingState().ordinal() > AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_RACE_PACE.ordinal())) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {

        super.onResume();

        processPendingEmail();
    }

    // display the email login screen
    public void onShowEmailLoginScreen(View view) {
        replaceFragment(new LoginEmailFragment(), R.id.onboarding_fragment_container, true);
    }

    // display login screen
    public void onShowInitialLoginScreen(View view) {
        // Ignores its view and shows the same login fragment as onShowLoginScreen.
        onShowLoginScreen(null);
    }

    // display done screen
    public void onShowLoginEmailDoneScreen(View view) {
        replaceFragment(new LoginEmailDoneFragment(), R.id.onboarding_fragment_container, true);
    }

    // display sent screen
    public void onShowLoginEmailSentScreen(View view) {
        replaceFragment(new LoginEmailSentFragment(), R.id.onboarding_fragment_container, true);
    }

    // display the login screen
    public void onShowLoginScreen(View view) {
        replaceFragment(new LoginFragment(), R.id.onboarding_fragment_container, true);
    }

    // display the register screen
    public void onShowSignUpScreen(View view) {

        Analytics.logSignUpStarted();

        replaceFragment(new SignUpAccountFragment(), R.id.onboarding_fragment_container, true);
    }

    /**
     * SUCCESS stores the done state and finishes; SIGN_UP opens the sign-up form; PASSWORD changes
     * nothing here.
     */
    public void handleOutcome(OnBoardingOutcome outcome) {
        if (outcome == OnBoardingOutcome.SUCCESS) {
            LocalSettingsManager.getInstance().setInt("currentOnBoardingState", AccountSetupViewModel.OnBoardingPage.ON_BOARDING_DONE.ordinal());
            finishOnBoarding();
        }
        else if (outcome == OnBoardingOutcome.SIGN_UP) {
            onShowSignUpScreen(null);
        }
    }


}
